/*
 * init only calls LocationHelper.start, so calling it again simply repeats that start call.
 */
package com.zenberio.chat.config;

import android.content.Context;

import com.zenberio.chat.ui.weight.LocationHelper;

/**
 * Start-up work of the chat screen: its map and location texts need the location updates running.
 */
public class AppInitConfig {

    public static void init(Context context) {
        LocationHelper.start();
    }
}
