/*
 * Holds one talk or comment entry: the writer's name and photo, a count, a date string, the
 * message, and whether the entry is the user's own. Neither constructor sets msg or isSelf, so
 * those two always come from their setters.
 */
package com.zenberio.chat.ui.entity;

public class CommentTalkEntity {
    private boolean isSelf;
    private int talkCount;
    private String talkName;
    private String talkPhoto;
    /**
     * Stored as text, and nothing here parses it or checks its format.
     */
    private String date;
    private String msg;

    public CommentTalkEntity() {
    }

    /**
     * Leaves msg null and isSelf false; set them afterwards when the entry needs a message or
     * belongs to the user.
     */
    public CommentTalkEntity(int talkCount, String talkName, String talkPhoto, String date) {
        this.talkCount = talkCount;
        this.talkName = talkName;
        this.talkPhoto = talkPhoto;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public String getTalkName() {
        return talkName;
    }

    public String getTalkPhoto() {
        return talkPhoto;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public void setTalkPhoto(String talkPhoto) {
        this.talkPhoto = talkPhoto;
    }

    @Override
    public String toString() {
        return "CommentTalkEntity{" +
                "isSelf=" + isSelf +
                ", talkCount=" + talkCount +
                ", talkName='" + talkName + '\'' +
                ", talkPhoto='" + talkPhoto + '\'' +
                ", date='" + date + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
