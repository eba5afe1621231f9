/*
 * Holds a single message count, read and written only through its getter and setter.
 */
package com.zenberio.chat.ui.entity;

public class MessageNumBean {

    private int MessageNum;


    public int getMessageNum() {
        return MessageNum;
    }

    public void setMessageNum(int MessageNum) {
        this.MessageNum = MessageNum;
    }
}
