/*
 * Plain bean with two strings, name and info, shown as given; both stay null until their setters
 * run.
 */
package com.zenberio.chat.ui.entity;

/**
 * One row of the "claimed" list: who claimed and what.
 */
public class HandFeeEntity {

    private String name;
    private String info;

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }
}
