/*
 * Bean for one comment, holding the author's name and photo, the text, the creation time and the
 * client-side commentCount. It must be Serializable because DynamicListEntity.DataBean, which is
 * passed as an extra, holds a list of these, and a non-serializable element would make writing it
 * fail.
 */
package com.zenberio.chat.ui.entity;

import java.io.Serializable;

/**
 * A comment on a date or a post. commentCount is not in the JSON: the screen numbers the comments
 * itself.
 */
public class DateBeanCommentEntity implements Serializable {

    private String createTime;
    private String name;
    private String content;
    private String photo;
    /**
     * Starts at 0 and changes only through setCommentCount.
     */
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
