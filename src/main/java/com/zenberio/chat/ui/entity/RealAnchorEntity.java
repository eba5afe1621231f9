/*
 * Describes a response made of an int code and a list of records, each a nested DataBean that
 * links a userid to an anchorid and a virtualAnchorid, with an online-state string and a
 * creation-time string. The list is held and returned by reference and stays null until setData is
 * called, so callers need to check for null before iterating.
 */
package com.zenberio.chat.ui.entity;

import java.util.List;

public class RealAnchorEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer instance; it has the same
     * fields as RealAnchorIdEntity.DataBean but is a separate type, so values must be copied field
     * by field to move between them.
     */
    public static class DataBean {

        private int anchorid;
        private String createTime;
        private int id;
        private String onlineState;
        private int userid;
        private int virtualAnchorid;

        public int getAnchorid() {
            return anchorid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getOnlineState() {
            return onlineState;
        }

        public int getUserid() {
            return userid;
        }

        public int getVirtualAnchorid() {
            return virtualAnchorid;
        }

        public void setAnchorid(int anchorid) {
            this.anchorid = anchorid;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOnlineState(String onlineState) {
            this.onlineState = onlineState;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setVirtualAnchorid(int virtualAnchorid) {
            this.virtualAnchorid = virtualAnchorid;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", userid=" + userid +
                    ", anchorid=" + anchorid +
                    ", virtualAnchorid=" + virtualAnchorid +
                    ", createTime='" + createTime + '\'' +
                    ", onlineState='" + onlineState + '\'' +
                    '}';
        }
    }
}
