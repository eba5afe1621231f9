package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK 1.x: what a client is told about its connection and about
 * messages from peers.
 */
public interface RtmClientListener {

    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();
}
