/*
 * Declares nine private fields for a sender, a receiver, a time, a read flag and a last message.
 * The class has no accessors for them.
 */
package com.zenberio.chat.model.entity;

public class MsgRecordBean {
    private long senderId;
    private String senderPhoto;
    private String senderName;
    private long receiverId;
    private String receiverPhoto;
    private String receiverName;
    private String time;
    private String isRead;
    private String lastMsg;
}
