/*
 * Has getters only and no constructor with arguments, so every field stays at its default (0 or
 * null) unless it is filled by reflection, as a JSON parser does.
 */
package com.zenberio.chat.model.entity;

/**
 * A timed anchor push. content "视频" starts a video call from the anchor; any other content is
 * sent as a chat message. phone holds the anchor's photo url.
 */
public class PushBean {

    private long anchorId;
    private String name;
    private String phone;
    private String content;

    public long getAnchorId() {
        return anchorId;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
