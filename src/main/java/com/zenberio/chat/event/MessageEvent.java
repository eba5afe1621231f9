/*
 * Adds no fields or behaviour; its own type lets an EventBus subscriber declare MessageEvent as
 * its parameter.
 */
package com.zenberio.chat.event;

/**
 * A BusEvent posted inside a screen; code 200029 means a voice recording finished and data is
 * the file's path.
 */
public class MessageEvent extends BusEvent {

    public MessageEvent(int code, Object data) {
        super(code, data);
    }
}
