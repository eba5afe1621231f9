/*
 * code and data are final and set only by the constructor; this class never assigns extra.
 */
package com.zenberio.chat.event;

/**
 * An EventBus event: a code saying what happened, its data and an optional extra.
 */
public class BusEvent {

    private final int code;
    private final Object data;
    private Object extra;

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }
}
