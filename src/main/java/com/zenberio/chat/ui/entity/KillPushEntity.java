/*
 * Holds a content string, a user id string and two independent completion flags. The
 * three-argument constructor sets isOver but leaves iskillOver false, and toString prints only
 * content and userid.
 */
package com.zenberio.chat.ui.entity;

public class KillPushEntity {
    private String content;
    /**
     * The user id is a String here, while other entities in this package hold it as a number, so
     * convert it before comparing.
     */
    private String userid;
    private boolean iskillOver;
    /**
     * Starts false; it is independent of iskillOver, which changes only through setIskillOver.
     */
    private boolean isOver = false;

    public KillPushEntity() {
    }

    public KillPushEntity(String content, String userid, boolean isOver) {
        this.content = content;
        this.userid = userid;
        this.isOver = isOver;
    }

    public String getContent() {
        return content;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isIskillOver() {
        return iskillOver;
    }

    public boolean isOver() {
        return isOver;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIskillOver(boolean iskillOver) {
        this.iskillOver = iskillOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "KillPushEntity{" +
                "content='" + content + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
