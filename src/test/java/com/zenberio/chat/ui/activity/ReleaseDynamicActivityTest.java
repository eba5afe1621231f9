/*
 * Covers publishing a post on ReleaseDynamicActivity, from choosing a topic chip and taking a
 * camera photo to seeing the post in the user's list and the home feed. The main test holds the
 * fake server's lock while it publishes, so the photo upload is still pending and the first
 * publish must be refused. Publishing only succeeds once the server has stored the upload and the
 * screen has its photoUrl. The other tests cover a camera result that arrives after the screen is
 * recreated, and a publish with no text, which must leave the server's three seeded posts as they
 * are.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.fragment.NavDynamicFragment;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** DY5: publishing a post with text and a photo from the camera. */
public class ReleaseDynamicActivityTest extends AppTest {

    /**
     * FileProvider keeps the storage roots it found first for the whole process; each test here
     * has its own external storage folder, as a fresh phone would.
     */
    @Test
    public void postWithCameraPhotoIsPublishedAndListed() throws Exception {
        loggedIn();
        ReleaseDynamicActivity release = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup().get();
        RecyclerView chips = release.findViewById(R.id.topic_rv);
        // Three topic chips load. Tapping the third one copies its topic name, "Kuliner", into the
        // text box, which the next assertion checks before the text is replaced.
        waitUntil("the topic chips", () -> chips.getChildCount() == 3);
        chips.getChildAt(2).findViewById(R.id.item_release_tv).performClick();
        EditText text = release.findViewById(R.id.edtTextInfo);
        assertEquals("Kuliner", text.getText().toString());
        text.setText("Makan malam enak");

        release.findViewById(R.id.ivAddImg).performClick();
        // The add-image tap shows a chooser dialog, and its camera button must fire an
        // image-capture intent carrying the FileProvider output URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent camera = shadowOf(release).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its picture to the file behind the FileProvider URI (external-path ".").
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI path starts with the provider's "/external/" root. Stripping that root leaves
        // the file's path relative to external storage, where three bytes are written as the
        // picture.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", "")).toPath(), new byte[]{1, 2, 3});
        // Holding the server's lock keeps its answers back until the block ends, so the publish
        // tap below is made while the upload is still unanswered.
        synchronized (server) {
            // The upload waits for the backend: a post published now would go without its photo.
            shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
            // Idling the main looper lets the activity handle the camera result and start the
            // upload before publish is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            release.findViewById(R.id.tvPublishDynamic).performClick();
            assertEquals("Foto sedang diunggah, harap tunggu ...", toast());
        }
        // First the uploaded bytes must appear in the server's files under "/files/", then the
        // activity's private photoUrl field must be set from the reply; publishing before both
        // would drop the photo.
        waitUntil("the upload", () -> server.files.keySet().stream().anyMatch(p -> p.startsWith("/files/")));
        waitUntil("the upload's answer", () -> ReflectionHelpers.getField(release, "photoUrl") != null);

        release.findViewById(R.id.tvPublishDynamic).performClick();
        DynamicListActivity mine = next(release, DynamicListActivity.class);
        // The seeded database holds three posts, so the new one is appended at index 3.
        JSONObject post = server.db.getJSONArray("dynamics").getJSONObject(3);
        assertEquals("Makan malam enak", post.getString("content"));
        assertTrue(post.getString("photoUrl").startsWith("http://media.example/files/"));
        assertTrue(server.user("2000001").getBooleanValue("dynamicReleased"));
        assertEquals("the first post earns 10 coins", 1010, server.user("2000001").getIntValue("coin"));
        // The local photo list kept in preferences ends with the taken picture's ".jpg" name.
        assertTrue(PreferenceUtils.getString(app, "dynamicPhotoList", "").endsWith(".jpg"));
        RecyclerView rows = mine.findViewById(R.id.dynamicRecycler);
        waitUntil("my post", () -> rows.getChildCount() == 1);
        assertTrue(texts(rows).contains("Makan malam enak"));
        // The reward dialog shown over the list reports the 10 coins.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Koin +10"));

        // Back to home: the posts tab shows it first.
        mine.findViewById(R.id.back).performClick();
        HomeActivity home = next(mine, HomeActivity.class);
        home.findViewById(R.id.item_tab3).performClick();
        RecyclerView feed = null;
        // The feed list belongs to the NavDynamicFragment that tab 3 shows, so the fragments are
        // searched for it.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) if (tab instanceof NavDynamicFragment) feed = tab.getView().findViewById(R.id.rv_msg);
        // Copied into a new variable because the lambda below needs an effectively final
        // reference.
        RecyclerView posts = feed;
        waitUntil("the feed", () -> posts.getChildCount() > 0);
        assertTrue(texts(posts.getChildAt(0)).contains("Makan malam enak"));
    }

    @Test
    public void cameraPhotoSurvivesTheScreenBeingRecreated() {
        // The camera is opened on the first instance, the screen is recreated, and the result goes
        // straight to the new instance. Its image list can only get one item if the pending
        // photo's location was kept across recreation.
        loggedIn();
        ActivityController<ReleaseDynamicActivity> controller = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup();
        controller.get().findViewById(R.id.ivAddImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        ReleaseDynamicActivity recreated = controller.recreate().get();
        recreated.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) recreated.findViewById(R.id.showImgRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void emptyTextIsNotPublished() {
        loggedIn();
        ReleaseDynamicActivity release = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup().get();
        // Publishing with the text box still empty must show a toast and send nothing, so the
        // server keeps its three posts.
        release.findViewById(R.id.tvPublishDynamic).performClick();
        assertEquals("Tulis sesuatu dulu", toast());
        // Lets ButterKnife take clicks again (it waits for the looper), also in the next test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, server.db.getJSONArray("dynamics").size());
    }
}
