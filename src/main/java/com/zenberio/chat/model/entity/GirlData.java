/*
 * Wraps one page of GirlBean results with a state string, a message and a total page count, all
 * stored and returned as given.
 */
package com.zenberio.chat.model.entity;

import java.util.List;

public class GirlData {

    private List<GirlBean> data;
    private String state;
    private String msg;
    /**
     * Reads 0 when never set. The class does not compare it with any page index or with the size
     * of data.
     */
    private int totalPage;

    public List<GirlBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setData(List<GirlBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
