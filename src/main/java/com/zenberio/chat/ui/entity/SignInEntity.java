/*
 * Holds only msg, a string that callers compare as text to tell the sign-in outcome.
 */
package com.zenberio.chat.ui.entity;

/**
 * Reply of the daily sign-in (/api/fee/sign); msg "已经签到" means already signed in today.
 */
public class SignInEntity {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
