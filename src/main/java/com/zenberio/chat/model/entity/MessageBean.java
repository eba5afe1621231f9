/*
 * Represents one chat line in a conversation: the account, the text, whether the local side sent
 * it, the send time, a background value and a read-mark flag. It is Serializable. It has a
 * no-argument constructor and one that sets four of the six fields.
 */
package com.zenberio.chat.model.entity;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private String account;
    private String message;
    /**
     * Stays 0 unless setBackground is called, because the four-argument constructor does not set
     * it.
     */
    private int background;
    private boolean beSelf;
    private String sendTime;
    /**
     * Starts false and is reached through isShowRead() and setShowRead. toString does not print
     * it.
     */
    private boolean isShowRead;

    public MessageBean() {

    }

    public MessageBean(String account, String message, boolean beSelf, String sendTime) {
        this.account = account;
        this.message = message;
        this.beSelf = beSelf;
        this.sendTime = sendTime;
    }

    public String getAccount() {
        return account;
    }

    public int getBackground() {
        return background;
    }

    public String getMessage() {
        return message;
    }

    public String getSendTime() {
        return sendTime;
    }

    public boolean isBeSelf() {
        return beSelf;
    }

    public boolean isShowRead() {
        return isShowRead;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setBeSelf(boolean beSelf) {
        this.beSelf = beSelf;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setShowRead(boolean showRead) {
        isShowRead = showRead;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "account='" + account + '\'' +
                ", message='" + message + '\'' +
                ", background=" + background +
                ", beSelf=" + beSelf +
                ", sendTime='" + sendTime + '\'' +
                '}';
    }
}
