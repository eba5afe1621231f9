/*
 * Carries one message exchanged over a socket: a record id, a chosen option, content, a type, a
 * delay and an anchorid. The type field is a free String; the TYPE_ constants name the values used
 * for it, but nothing here stops other values being set.
 */
package com.zenberio.chat.ui.entity.message;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape and a field change
 * breaks reading older serialized forms.
 */
public class SocketPayload implements Serializable {

    /**
     * Compare type against these with equals rather than ==, since a deserialized or built string
     * is a different object from the constant.
     */
    public static final String TYPE_INIT = "init";
    public static final String TYPE_KEYWORD = "keyword";
    public static final String TYPE_CHOOSE = "choose";
    public static final String TYPE_HI_SIMPLE = "hi_simple";
    public static final String TYPE_HI = "hi";
    public static final String TYPE_LIKE = "like";
    public static final String TYPE_PING = "ping";
    public static final String TYPE_INIT_DEFAULT = "init_default";

    private Long recordId;
    private String option;
    private String content;
    private String type;
    private Integer delay;
    private Long anchorid;

    public Long getAnchorid() {
        return anchorid;
    }

    public String getContent() {
        return content;
    }

    public Integer getDelay() {
        return delay;
    }

    public String getOption() {
        return option;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getType() {
        return type;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
