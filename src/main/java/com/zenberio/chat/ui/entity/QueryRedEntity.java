/*
 * Holds a response with an int code and a boolean data flag, which default to 0 and false until
 * they are set.
 */
package com.zenberio.chat.ui.entity;

public class QueryRedEntity {

    private int code;
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean isData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
