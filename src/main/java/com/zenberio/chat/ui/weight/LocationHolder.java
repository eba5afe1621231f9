/*
 * Holds one shared static address string, which is null until assigned.
 */
package com.zenberio.chat.ui.weight;

/**
 * The user's located address (set by MyDateService), as the profile screen shows it.
 */
public class LocationHolder {

    public static String address;
}
