/*
 * Plain holder for one ranking row, with a getter and setter for each of consume, name and photo;
 * consume is an int, so amounts are whole numbers.
 */
package com.zenberio.chat.model.entity;

/**
 * One row of the consumption ranking (/api/rank/list).
 */
public class Rank {

    private int consume;
    private String name;
    private String photo;

    public int getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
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
}
