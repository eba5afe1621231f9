/*
 * Holds one entry of a conversation list: the owning user, the friend's id, name and photo, a
 * message's content, send time and sender, and an unread count. Every field is stored through
 * plain setters with no checks. toString prints every field except messageRecordId.
 */
package com.zenberio.chat.model.entity;

public class MessageRecord {

    /**
     * userid	用户id
     * messageRecordId	消息记录id
     * friendid	用户的好友
     * friendName	用户的好友昵称
     * friendPhoto	用户的好友头像
     * content	消息内容
     * sendTime	发送时间
     * senderid	发送者id
     * unReadNum	未读数量
     */
    private long userid;
    private long messageRecordId;
    private long friendid;
    private String friendName;
    private String friendPhoto;
    private String content;
    private String sendTime;
    /**
     * senderid is stored apart from userid and friendid, and this class does not check that it
     * equals either one.
     */
    private long senderid;
    /**
     * A primitive int, so an absent unread count reads as 0.
     */
    private int unReadNum;

    public String getContent() {
        return content;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public long getFriendid() {
        return friendid;
    }

    public long getMessageRecordId() {
        return messageRecordId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getSenderid() {
        return senderid;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public long getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFriendPhoto(String friendPhoto) {
        this.friendPhoto = friendPhoto;
    }

    public void setFriendid(long friendid) {
        this.friendid = friendid;
    }

    public void setMessageRecordId(long messageRecordId) {
        this.messageRecordId = messageRecordId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderid(long senderid) {
        this.senderid = senderid;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "MessageRecord{" +
                "userid=" + userid +
                ", friendid=" + friendid +
                ", friendName='" + friendName + '\'' +
                ", friendPhoto='" + friendPhoto + '\'' +
                ", content='" + content + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", senderid=" + senderid +
                ", unReadNum=" + unReadNum +
                '}';
    }
}
