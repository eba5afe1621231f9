/*
 * Plain data holder for a place entry with an address, a photo, a serial name and description, a
 * numeric id and a type string. It has only getters and setters and, unlike ChatPlaceListEntity,
 * is not Serializable.
 */
package com.zenberio.chat.ui.entity;

public class ChatPlaceEntity {
    private String address;
    private String photo;
    private String serialDescr;
    private String serialName;
    private int serialid;
    /**
     * Kept as a String rather than an int, so comparisons need equals instead of ==.
     */
    private String type;

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSerialDescr() {
        return serialDescr;
    }

    public String getSerialName() {
        return serialName;
    }

    public int getSerialid() {
        return serialid;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSerialDescr(String serialDescr) {
        this.serialDescr = serialDescr;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setSerialid(int serialid) {
        this.serialid = serialid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
