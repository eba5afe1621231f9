/*
 * Serializable data holder for one place item in a list: ids, names, a description, a photo, two
 * flags, a count and a string array, with plain getters and setters. The isMe and isCheck flags
 * live on each item, so every list entry carries its own values, and both start false.
 */
package com.zenberio.chat.ui.entity;

import java.io.Serializable;
import java.util.Arrays;

public class ChatPlaceListEntity implements Serializable {
    private int itemid;
    private String descr;
    private String serialName;
    private String itemName;
    private String photo;
    private boolean isMe;
    private int placeNum;
    /**
     * The array is stored and returned by reference, so writing into the array that getButy
     * returns changes this entity; it stays null until setButy is called.
     */
    private String[] buty;
    private boolean isCheck;
    /**
     * Public, unlike the other fields, so it can be written directly as well as through setImNum.
     */
    public int imNum;

    public String[] getButy() {
        return buty;
    }

    public String getDescr() {
        return descr;
    }

    public int getImNum() {
        return imNum;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemid() {
        return itemid;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPlaceNum() {
        return placeNum;
    }

    public String getSerialName() {
        return serialName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setButy(String[] buty) {
        this.buty = buty;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setImNum(int imNum) {
        this.imNum = imNum;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlaceNum(int placeNum) {
        this.placeNum = placeNum;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    /**
     * Uses Arrays.toString for buty so the output shows the array's elements rather than its
     * identity hash; a null array prints as null.
     */
    @Override
    public String toString() {
        return "ChatPlaceListEntity{" + "itemid=" + itemid + ", descr='" + descr + '\'' + ", serialName='" + serialName + '\'' + ", itemName='" + itemName + '\'' + ", photo='" + photo + '\'' + ", isMe=" + isMe + ", placeNum=" + placeNum + ", buty=" + Arrays.toString(buty) + ", isCheck=" + isCheck + ", imNum=" + imNum + '}';
    }
}
