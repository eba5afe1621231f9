/*
 * Carries one chat event: a type string, message content, the sender's photo, name and id, a
 * friend id and an unread count. Sender and friend ids are Strings here, unlike the long ids in
 * Message and MessageRecord, so moving values between them needs parsing.
 */
package com.zenberio.chat.model.entity;

public class EventBean {

    private String type;
    private String content;
    private String senderPhoto;
    private String senderName;
    private String senderid;
    private String friendid;
    /**
     * A primitive int, so the count reads 0 when never set.
     */
    private int unreadNum;

    public String getContent() {
        return content;
    }

    public String getFriendid() {
        return friendid;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getType() {
        return type;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
