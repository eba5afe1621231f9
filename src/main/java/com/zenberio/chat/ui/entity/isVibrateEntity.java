/*
 * Immutable event pairing a vibrate flag with the sender's userid, which is kept as a String.
 * Comparing it with EventBusEntity's int userid needs a conversion.
 */
package com.zenberio.chat.ui.entity;

/**
 * EventBus event from the chat service: whether a message from userid should vibrate.
 */
public class isVibrateEntity {

    private boolean isVibrate;
    private String userid;

    public isVibrateEntity(boolean isVibrate, String userid) {
        this.isVibrate = isVibrate;
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isVibrate() {
        return isVibrate;
    }
}
