/*
 * Holds the list of the user's own published dates as plain beans with getters and setters, and
 * nothing here checks or converts values. Each DataBean pairs a date's text fields and view counts
 * with its comment list, whose items are DateBeanCommentEntity.
 */
package com.zenberio.chat.ui.entity;

import java.util.List;

/**
 * The dates the user published (/api/user/appointment/list/user), each with its comments.
 */
public class ChatPeopleIsMeEntity {

    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String detail;
        /**
         * Stays null unless set; the bean never substitutes an empty list.
         */
        private List<DateBeanCommentEntity> commentList;
        /**
         * The date type code as text; ChatManagerActivity turns it into an int.
         */
        private String type;
        private String address;
        private String photoBg;
        /**
         * looked and maxLooked are separate ints that both start at 0, and no limit or relation
         * between them is kept here.
         */
        private int looked;
        private int maxLooked;
        /**
         * time and createTime stay raw strings; nothing here parses them, so a format change
         * passes straight through.
         */
        private String time;
        private String createTime;

        public String getAddress() {
            return address;
        }

        public List<DateBeanCommentEntity> getCommentList() {
            return commentList;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDetail() {
            return detail;
        }

        public int getLooked() {
            return looked;
        }

        public int getMaxLooked() {
            return maxLooked;
        }

        public String getPhotoBg() {
            return photoBg;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCommentList(List<DateBeanCommentEntity> commentList) {
            this.commentList = commentList;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setLooked(int looked) {
            this.looked = looked;
        }

        public void setMaxLooked(int maxLooked) {
            this.maxLooked = maxLooked;
        }

        public void setPhotoBg(String photoBg) {
            this.photoBg = photoBg;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
