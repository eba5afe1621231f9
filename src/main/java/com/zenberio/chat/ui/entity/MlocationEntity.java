/*
 * Plain bean holding a place's name and address strings; both stay null until set, and nothing
 * here validates them.
 */
package com.zenberio.chat.ui.entity;

/**
 * A place found near the user's location.
 */
public class MlocationEntity {

    private String name;
    private String address;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }
}
