/*
 * Has the same shape as RealAnchorEntity, except that data is a single DataBean rather than a
 * list. data stays null until it is set, so getData can return null.
 */
package com.zenberio.chat.ui.entity;

public class RealAnchorIdEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the DataBean in RealAnchorEntity, this one does not override toString, so logging it
     * prints the default class name and hash.
     */
    public static class DataBean {

        private int anchorid;
        private String createTime;
        private int id;
        /**
         * Free text; nothing here limits it to a fixed set of values.
         */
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
    }
}
