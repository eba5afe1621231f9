/*
 * Checks that ServiceActivity makes a thumbnail for each of the server's videos marked "N" in
 * isThumbnailExist, using the video's first frame. Robolectric's ShadowMediaMetadataRetriever is
 * given a frame, or an exception, for each video URL. A DCIM folder is made in external storage
 * before the screen starts. Success means the video record turns "Y" and its thumbnailUrl path,
 * without the host, is among the server's stored files. The second test checks that a video whose
 * frame can't be read stays "N" and does not take a frame meant for another video.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;

/** ME9: the "contact" screen gives each video without a thumbnail its first frame, uploaded. */
public class ServiceActivityTest extends AppTest {

    @Test
    public void videoWithoutThumbnailGetsItsFirstFrame() {
        loggedIn();
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        // Registers an 8×8 bitmap as the frame at time 1 for the seeded video of user 1000003.
        ShadowMediaMetadataRetriever.addFrame("http://media.example/v/1000003.mp4", new HashMap<>(), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Robolectric.buildActivity(ServiceActivity.class).setup();
        JSONObject video = (JSONObject) server.db.getJSONArray("videos").get(0);
        waitUntil("thumbnail", () -> "Y".equals(video.getString("isThumbnailExist")));
        // The thumbnail URL is stripped of its host so it can be looked up by path in the server's
        // file map.
        waitUntil("stored", () -> server.files.containsKey(video.getString("thumbnailUrl").substring("http://media.example".length())));
    }

    @Test
    public void anUnreadableVideoGetsNoOtherVideosFrame() {
        loggedIn();
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        JSONArray videos = server.db.getJSONArray("videos");
        // Videos 3 and 4 are appended after the seeded ones and become indexes 2 and 3. Both start
        // with "N" and an empty thumbnailUrl.
        for (int id : new int[] {3, 4}) {
            videos.add(new JSONObject().fluentPut("videoid", id).fluentPut("userid", 1000003).fluentPut("isThumbnailExist", "N")
                    .fluentPut("videoUrl", "http://media.example/v/" + id + ".mp4").fluentPut("thumbnailUrl", ""));
        }
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame("http://media.example/v/1000003.mp4", new HashMap<>(), 1, frame);
        // Reading video 3 throws, while video 4 has a usable frame.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("http://media.example/v/3.mp4", new HashMap<>()),
                new IllegalArgumentException("unreachable"));
        ShadowMediaMetadataRetriever.addFrame("http://media.example/v/4.mp4", new HashMap<>(), 1, frame);
        Robolectric.buildActivity(ServiceActivity.class).setup();
        waitUntil("the last video's thumbnail", () -> "Y".equals(videos.getJSONObject(3).getString("isThumbnailExist")));
        // Once video 4, the last one, is done, video 3 must still be "N", so the failure was not
        // covered by some other video's frame.
        assertEquals("N", videos.getJSONObject(2).getString("isThumbnailExist"));
    }
}
