/*
 * Immutable event holding the sender's numeric userid and a text; only the userid has a getter.
 */
package com.zenberio.chat.ui.entity;

/**
 * EventBus event naming the user a new call or message came from; an open chat with anyone else
 * closes itself.
 */
public class EventBusEntity {

    private int userid;
    private String text;

    public EventBusEntity(int userid, String text) {
        this.userid = userid;
        this.text = text;
    }

    public int getUserid() {
        return userid;
    }
}
