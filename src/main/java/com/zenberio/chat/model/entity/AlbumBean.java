/*
 * Holds one photo record from a user's album. Equality is defined by the photo link alone, so
 * hash-based collections treat two records with the same photoUrl as one entry.
 */
package com.zenberio.chat.model.entity;

import java.io.Serializable;
import java.util.Objects;

public class AlbumBean implements Serializable{

    private long userid;// 用户id
    private long photoid;// 照片id
    private String submitTime;// 照片提交时间
    private String photoUrl;// 照片链接
    private String isLandscape;// 是否是横版

    @Override
    public boolean equals(Object o) {
        if (o instanceof AlbumBean) {
            return this.photoUrl.equals(((AlbumBean)o).getPhotoUrl());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.photoUrl);
    }

    public String getIsLandscape() {
        return this.isLandscape;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public long getPhotoid() {
        return this.photoid;
    }

    public String getSubmitTime() {
        return this.submitTime;
    }

    public long getUserid() {
        return this.userid;
    }

    public void setIsLandscape(String isLandscape) {
        this.isLandscape = isLandscape;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhotoid(long photoid) {
        this.photoid = photoid;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
