/*
 * A plain holder whose uid, name and photoUrl are filled through setters after construction; until
 * then uid is 0 and both strings are null.
 */
package com.zenberio.chat.model.entity;

/**
 * One related user (follower, fan, "liked me", "viewed me") in a relation list, as the
 * attention, fans, beliked and lookme lists return it.
 */
public class CommonBean {

    private long uid;
    private String name;
    private String photoUrl;

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
