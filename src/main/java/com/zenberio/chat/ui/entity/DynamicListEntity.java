/*
 * Holds the user's own posts; each DataBean carries text, a photo URL, a creation time, a comment
 * count and the comments themselves. Only DataBean is Serializable, so single posts can travel
 * between screens while the wrapper cannot.
 */
package com.zenberio.chat.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's own posts (/api/user/dynamic/info/list), each with its comments.
 */
public class DynamicListEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable because a post is handed to its detail screen as an intent extra.
     */
    public static class DataBean implements Serializable {

        private String content;
        private String photoUrl;
        private String createTime;
        /**
         * commentNum is a value separate from commentList's size, and nothing here keeps the two
         * in step.
         */
        private int commentNum;
        /**
         * Its elements must stay Serializable for the post to go into an intent, and
         * DateBeanCommentEntity is.
         */
        private List<DateBeanCommentEntity> commentList;

        public List<DateBeanCommentEntity> getCommentList() {
            return commentList;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setCommentList(List<DateBeanCommentEntity> commentList) {
            this.commentList = commentList;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
