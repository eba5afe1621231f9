/*
 * Checks, under the landscape qualifier, that a back key-up on the video list only requests
 * portrait orientation and leaves the screen open.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.zenberio.chat.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** ME15: the video list screen; back in landscape turns it upright instead of leaving. */
public class VideoListActivityTest extends AppTest {

    @Test
    @Config(qualifiers = "land")
    public void backInLandscapeTurnsUpright() {
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Only the key-up event is sent, so the checks below show that onKeyUp alone changes the
        // orientation.
        videos.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, videos.getRequestedOrientation());
        assertFalse(videos.isFinishing());
    }
}
