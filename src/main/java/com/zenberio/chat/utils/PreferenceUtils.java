/*
 * Reads and writes strings, ints and booleans in one private SharedPreferences file. get and put
 * pick the typed method by the type of the default or value, and putValue does the same as put, so
 * all three names reach one store.
 */
package com.zenberio.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's one preference file. A get returns the given default when the key is
 * absent (for strings the default object itself).
 */
public class PreferenceUtils {

    /**
     * StartApp reads this same file name to print what the app stored.
     */
    private static final String FILE_NAME = "chat";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    /**
     * A key stored with another type throws ClassCastException on the typed get, so each key must
     * keep the same type in every put and get.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes the file in the background, so a get right after
        // sees the value. A null string removes the key.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putValue(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }
}
