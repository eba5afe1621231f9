package com.zenberio.chat.ui.weight;

/**
 * The user's address as the profile screens show it.
 */
public class LocationHolder {

    public static String address;
}
