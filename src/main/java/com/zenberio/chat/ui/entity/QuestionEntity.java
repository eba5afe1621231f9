/*
 * Pairs a content string with an int user id, and toString prints both.
 */
package com.zenberio.chat.ui.entity;

public class QuestionEntity {
    private String content;
    /**
     * An int here, whereas ChatPeopleEntity holds userid as a long, so values beyond the int range
     * do not fit.
     */
    private int userid;

    public String getContent() {
        return content;
    }

    public int getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "QuestionEntity{" +
                "content='" + content + '\'' +
                ", userid=" + userid +
                '}';
    }
}
