/*
 * Holds one circle post: author and post ids, text content, optional image and video links, like
 * and comment counts, topic data, the author's name and photo, and a file type. It is
 * Serializable, so a whole post can pass through Java serialization. The yes/no values isLike and
 * isAttention are text, while isShow is the only boolean. All setters store values without checks.
 */
package com.zenberio.chat.model.entity;

import java.io.Serializable;

public class DynamicBean implements Serializable {

    private long userid;
    private long dynamicid;
    private String content;
    private String createTime;
    /**
     * 图片地址url
     */
    private String photoUrl;
    /**
     * 视频地址url
     */
    private String videoUrl;
    /**
     * 赞数量
     */
    private int likeNum;
    /**
     * 评论数量
     */
    private int commentNum;
    /**
     * 是否已点赞
     */
    private String isLike;
    /**
     * topicId is an int, while userid and dynamicid are longs. The like and comment counts are
     * ints that read 0 when never set.
     */
    private int topicId;
    private String nickName;
    /**
     * 头像url
     */
    private String photo;
    /**
     * 是否已关注
     */
    private String isAttention;
    /**
     * The topic name is stored apart from topicId; nothing here keeps the two in step.
     */
    private String topicName;

    /**
     * 文件类型
     */
    private String fileType;

    /**
     * Follows the is-prefixed boolean pattern: the getter is isShow() and the setter is setShow(),
     * so bean tools see a property named show. It starts false.
     */
    private boolean isShow;

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDynamicid() {
        return dynamicid;
    }

    public String getFileType() {
        return fileType;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getUserid() {
        return userid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicid(long dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * The parameter is named show, so the field can be assigned without this.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
