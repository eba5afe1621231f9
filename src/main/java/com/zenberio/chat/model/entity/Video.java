/*
 * Holds one video record as a mutable bean: two long ids, the video and thumbnail addresses, a
 * submit time and two flags, with plain accessors and a toString that prints every field.
 */
package com.zenberio.chat.model.entity;

public class Video {

    public String getIsDynamic() {

        return isDynamic;

    }

    public String getIsThumbnailExist() {

        return isThumbnailExist;

    }

    public String getSubmitTime() {

        return submitTime;

    }

    public String getThumbnailUrl() {

        return thumbnailUrl;

    }

    public long getUserid() {

        return userid;

    }

    public String getVideoUrl() {

        return videoUrl;

    }

    public long getVideoid() {

        return videoid;

    }

    public void setIsDynamic(String isDynamic) {

        this.isDynamic = isDynamic;

    }

    public void setIsThumbnailExist(String isThumbnailExist) {

        this.isThumbnailExist = isThumbnailExist;

    }

    public void setSubmitTime(String submitTime) {

        this.submitTime = submitTime;

    }

    public void setThumbnailUrl(String thumbnailUrl) {

        this.thumbnailUrl = thumbnailUrl;

    }

    public void setUserid(long userid) {

        this.userid = userid;

    }

    public void setVideoUrl(String videoUrl) {

        this.videoUrl = videoUrl;

    }

    public void setVideoid(long videoid) {

        this.videoid = videoid;

    }

    @Override

    public String toString() {

        // Prints all seven fields, quoting the String ones; a null value prints as null.
        return "Video{" + "videoid=" + videoid + ", userid=" + userid + ", videoUrl='" + videoUrl + '\'' + ", isDynamic='" + isDynamic + '\'' + ", submitTime='" + submitTime + '\'' + ", thumbnailUrl='" + thumbnailUrl + '\'' + ", isThumbnailExist='" + isThumbnailExist + '\'' + '}';

    }

    private long videoid;
    private long userid;
    private String videoUrl;
    /**
     * isDynamic and isThumbnailExist are flags kept as text rather than booleans; AlbumActivity's
     * upload sends isDynamic as the string N, so compare them with equals, not as true or false.
     */
    private String isDynamic;
    private String submitTime;
    private String thumbnailUrl;
    private String isThumbnailExist;
}
