package io.agora.rtc;

/**
 * Stand-in for the Agora RTC SDK's Constants.
 */
public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
