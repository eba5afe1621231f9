/*
 * Carries one outgoing chat message as a mutable bean of seven Strings, covering the sender, the
 * content and its type, an address and a state, with plain accessors and a toString.
 */
package com.zenberio.chat.model.send;

public class SendMessageBean {

    public String getAddress() {

        return address;

    }

    public String getContent() {

        return content;

    }

    public String getSenderName() {

        return senderName;

    }

    public String getSenderPhoto() {

        return senderPhoto;

    }

    public String getSenderid() {

        return senderid;

    }

    public String getState() {

        return state;

    }

    public String getType() {

        return type;

    }

    public void setAddress(String address) {

        this.address = address;

    }

    public void setContent(String content) {

        this.content = content;

    }

    public void setSenderName(String senderName) {

        this.senderName = senderName;

    }

    public void setSenderPhoto(String senderPhoto) {

        this.senderPhoto = senderPhoto;

    }

    public void setSenderid(String senderid) {

        this.senderid = senderid;

    }

    public void setState(String state) {

        this.state = state;

    }

    public void setType(String type) {

        this.type = type;

    }

    @Override

    public String toString() {

        // Prints all seven fields in declaration order, each quoted; null values print as null.
        return "SendMessageBean{" + "senderid='" + senderid + '\'' + ", senderPhoto='" + senderPhoto + '\'' + ", senderName='" + senderName + '\'' + ", content='" + content + '\'' + ", type='" + type + '\'' + ", address='" + address + '\'' + ", state='" + state + '\'' + '}';

    }

    /**
     * Every field, including the sender id, is a String, so numeric ids such as UserBean's long
     * userid must be converted before being set.
     */
    private String senderid;
    private String senderPhoto;
    private String senderName;
    private String content;
    private String type;
    private String address;
    private String state;
}
