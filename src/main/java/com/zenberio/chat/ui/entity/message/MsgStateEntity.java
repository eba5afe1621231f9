/*
 * Pairs a user id with a state, both kept as plain Strings with no checks or conversion.
 */
package com.zenberio.chat.ui.entity.message;

public class MsgStateEntity {

    private String userid;
    private String state;

    public String getState() {
        return state;
    }

    public String getUserid() {
        return userid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Prints state before userid, the reverse of field order, with each value quoted so a null
        // shows as 'null'.
        return "MsgStateEntity{" +
                "state='" + state + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
