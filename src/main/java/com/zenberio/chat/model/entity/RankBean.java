/*
 * Holds one ranking row: rank number, photo, type, consume amount and name.
 */
package com.zenberio.chat.model.entity;

public class RankBean {

    /**
     * All five fields are public and also have getters and setters, so a direct write and a setter
     * call change the same value. No range is enforced on rankNo or consume.
     */
    public int rankNo;// 排名
    public String photo;
    public int type;
    public int consume;
    public String name;

    public int getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public int getType() {
        return type;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
