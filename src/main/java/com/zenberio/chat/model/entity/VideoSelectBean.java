/*
 * Holds a chosen video's id, owner id and address as a mutable bean; its id property is videoId
 * with a capital I, unlike the videoid property of Video.
 */
package com.zenberio.chat.model.entity;

public class VideoSelectBean {
    private long videoId;

    public long getUserid() {

        return userid;

    }

    public long getVideoId() {

        return videoId;

    }

    public String getVideoUrl() {

        return videoUrl;

    }

    public void setUserid(long userid) {

        this.userid = userid;

    }

    public void setVideoId(long videoId) {

        this.videoId = videoId;

    }

    public void setVideoUrl(String videoUrl) {

        this.videoUrl = videoUrl;

    }

    private long userid;
    private String videoUrl;
}
