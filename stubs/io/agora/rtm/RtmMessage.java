package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK 1.x: a text message between peers.
 */
public class RtmMessage {

    private String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
