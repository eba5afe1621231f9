/*
 * Seeds the album from two sources: a local path in the dynamicPhotoList preference and a row in
 * the fake server's photos table. It then follows the grid's adapter count through adding,
 * previewing and deleting. Adding goes through the ImageGridActivity picker and deleting through
 * ImagePreviewDelActivity. Robolectric does not pass results between these screens, so
 * returnResult copies each closing screen's code and intent back to the album. The second test
 * makes the upload fail and checks that the photo shown at once is taken out again.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.imagepicker.ImagePreviewDelActivity;
import com.zenberio.chat.utils.PreferenceUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** ME14: the album: the posts' photos and the server's, add through the picker, preview and delete. */
public class AlbumActivityTest extends AppTest {

    @Test
    public void addsPreviewsAndDeletesPhotos() throws Exception {
        loggedIn();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The preference is a comma-separated list with a trailing comma. This one path plus the
        // server row make the two photos the grid waits for.
        PreferenceUtils.put(app, "dynamicPhotoList", picture.getPath() + ",");
        server.db.getJSONArray("photos").add(new com.alibaba.fastjson.JSONObject()
                .fluentPut("photoid", 7).fluentPut("userid", 2000001).fluentPut("photoUrl", "http://avatars.example/u/2000001.png"));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // The grid fills after the server answers, so the count is polled.
        waitUntil("two photos", () -> grid.getAdapter().getItemCount() == 2);

        album.findViewById(R.id.photo_add).performClick();
        // The source dialog's list is the first child of its content view, and item 1 is the entry
        // that opens the picker.
        ListView sources = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sources.performItemClick(null, 1, 1);
        ImageGridActivity picker = next(album, ImageGridActivity.class);
        GridView images = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        images.performItemClick(null, 0, 0);
        returnResult(album, picker);
        // The upload counts as stored when the server's photos table reaches 8 rows. Only then is
        // the grid's third entry checked.
        waitUntil("uploaded", () -> server.db.getJSONArray("photos").size() == 8);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The RecyclerView has no real window, so it is measured and laid out by hand to create
        // clickable child views. Child 1 is the second cell.
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        grid.getChildAt(1).performClick();
        ImagePreviewDelActivity preview = next(album, ImagePreviewDelActivity.class);
        // The delete control is found by position: the third child of the second child of the
        // preview's root layout.
        View delete = ((ViewGroup) ((ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getChildAt(2);
        delete.performClick();
        // Handing back the preview's result makes the album drop the deleted photo, bringing the
        // count back to 2.
        returnResult(album, preview);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void aPhotoTheServerDidNotStoreLeavesTheGrid() throws Exception {
        loggedIn();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        server.db.getJSONArray("photos").add(new com.alibaba.fastjson.JSONObject()
                .fluentPut("photoid", 7).fluentPut("userid", 2000001).fluentPut("photoUrl", "http://avatars.example/u/2000001.png"));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        waitUntil("the server's photo", () -> grid.getAdapter().getItemCount() == 1);
        server.db = null; // the server answers with an error page
        ImageItem beach = new ImageItem();
        beach.path = picture.getPath();
        // Calls onActivityResult directly with request 100, result 1004 and an extra_result_items
        // list, skipping the picker screen.
        album.onActivityResult(100, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(List.of(beach))));
        // The picked photo is shown at once, before the upload answers, and is removed once the
        // upload fails.
        assertEquals(2, grid.getAdapter().getItemCount());
        waitUntil("the photo taken out", () -> grid.getAdapter().getItemCount() == 1);
    }

    /** Hands the closing screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
