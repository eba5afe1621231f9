/*
 * Sets FLAG_SECURE on an activity's window while the static showScreenshot is false.
 */
package com.zenberio.chat.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen capture protection. The server setting "screenshot.show" turns it off.
 */
public class ScreenshotUtils {

    /** True when the server allows screenshots. */
    public static boolean showScreenshot = false;

    /** Marks the screen secure (no screenshots or recordings) unless screenshots are allowed. */
    public static void setup(Activity activity) {
        // Call this for each activity. Nothing here clears the flag, so a window already marked
        // stays secure if showScreenshot later turns true.
        if (!showScreenshot) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
