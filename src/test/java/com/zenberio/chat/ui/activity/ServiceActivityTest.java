package com.zenberio.chat.ui.activity;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.HashMap;

/** ME9: the "contact" screen gives each video without a thumbnail its first frame, uploaded. */
public class ServiceActivityTest extends AppTest {

    @Test
    public void videoWithoutThumbnailGetsItsFirstFrame() {
        loggedIn();
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        ShadowMediaMetadataRetriever.addFrame("http://media.example/v/1000003.mp4", new HashMap<>(), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Robolectric.buildActivity(ServiceActivity.class).setup();
        JSONObject video = (JSONObject) server.db.getJSONArray("videos").get(0);
        waitUntil("thumbnail", () -> "Y".equals(video.getString("isThumbnailExist")));
        waitUntil("stored", () -> server.files.containsKey(video.getString("thumbnailUrl").substring("http://media.example".length())));
    }
}
