/*
 * Holds one shared static city name, which is null until some code assigns it.
 */
package com.zenberio.chat.ui.weight;

/**
 * The floating window over the home list; cityName is the city it names ("附近", nearby, until
 * the user is located).
 */
public class FloatWindowManager {

    public static String cityName;
}
