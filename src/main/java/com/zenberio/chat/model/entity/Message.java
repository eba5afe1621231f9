/*
 * Holds one chat message between two users identified by long ids, with the send time and content
 * as text. It includes a toString that prints all five fields.
 */
package com.zenberio.chat.model.entity;

public class Message {

    /**
     * messageid	消息id
     * senderid	发送人id
     * receiverid	接收人id
     * sendTime	发送时间
     * content	内容
     */

    private long messageid;
    private long senderid;
    private long receiverid;
    /**
     * sendTime is neither parsed nor validated; it is stored and returned exactly as set.
     */
    private String sendTime;
    private String content;

    public String getContent() {
        return content;
    }

    public long getMessageid() {
        return messageid;
    }

    public long getReceiverid() {
        return receiverid;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getSenderid() {
        return senderid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageid(long messageid) {
        this.messageid = messageid;
    }

    public void setReceiverid(long receiverid) {
        this.receiverid = receiverid;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderid(long senderid) {
        this.senderid = senderid;
    }

    @Override
    public String toString() {
        return "Message{" +
                "messageid=" + messageid +
                ", senderid=" + senderid +
                ", receiverid=" + receiverid +
                ", sendTime='" + sendTime + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
