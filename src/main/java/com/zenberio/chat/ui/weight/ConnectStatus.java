/*
 * Names the five states of a connection, from connecting through canceled.
 */
package com.zenberio.chat.ui.weight;

public enum  ConnectStatus {

    Connecting,Open,Closing,Closed,Canceled
}
