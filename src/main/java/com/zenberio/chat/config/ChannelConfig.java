/*
 * getChannel returns the compile-time CHANNEL constant, not the assignable AppConfig.channel
 * field.
 */
package com.zenberio.chat.config;

/**
 * The distribution channel the app reports to the server.
 */
public class ChannelConfig {

    public static String getChannel() {
        return AppConfig.CHANNEL;
    }
}
