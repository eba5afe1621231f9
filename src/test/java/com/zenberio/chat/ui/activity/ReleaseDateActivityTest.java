/*
 * Publishes a date through ReleaseDateActivity. Each field is filled by tapping it and picking an
 * item from the list dialog it opens with pick(). The photo comes from a camera intent whose
 * output file the test writes itself, and then from a ClipImageActivity crop. Publishing must
 * store a fourth appointment on the server, credit the first-date bonus and open
 * ChatPeopleDetailActivity. The new date must then head the dates tab of HomeActivity and appear
 * in ChatManagerActivity. Other tests cover the seven-day option without a time, the camera result
 * arriving after the screen is recreated, and the refusal of an incomplete form.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.fragment.ChatPeopleFragment;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** DT2: publishing a date, its photo cropped by ClipImageActivity. */
public class ReleaseDateActivityTest extends AppTest {

    /** Picks the item at {@code position} of the list dialog showing now. */
    private static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView());
        // Waits until the row at position exists, since the dialog's list lays out its rows after
        // showing.
        waitUntil("the list", () -> list.getChildCount() > position);
        // The click goes to the row's timell view, not to the row itself.
        list.getChildAt(position).findViewById(R.id.timell).performClick();
    }

    private static RecyclerView find(android.view.View view) {
        // Depth-first search that returns the first RecyclerView found, or null when the tree has
        // none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void dateWithCroppedPhotoIsPublishedAndListed() throws Exception {
        loggedIn();
        PreferenceUtils.put(app, "photoUrl", "http://avatars.example/u/2000001.png");
        ReleaseDateActivity release = Robolectric.buildActivity(ReleaseDateActivity.class).setup().get();
        release.findViewById(R.id.llType).performClick();
        pick(0);
        ((EditText) release.findViewById(R.id.tvAddress)).setText("Kafe Senja");
        release.findViewById(R.id.tvDate).performClick();
        pick(1);
        release.findViewById(R.id.tvTime).performClick();
        pick(4);
        release.findViewById(R.id.tvAA).performClick();
        pick(0);
        ((EditText) release.findViewById(R.id.edtInfo)).setText("Nonton film baru");

        release.findViewById(R.id.ivPhotoCamara).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent camera = shadowOf(release).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera URI's path starts with "/external/". Stripping that prefix maps it under
        // external storage, where an 80×40 JPEG is written so a real photo exists.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", "")))) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the activity must rely on the output URI it chose itself.
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(release).getNextStartedActivity();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        // Hands the crop screen's own result code and intent back to the release screen.
        shadowOf(release).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        assertNotNull(((ImageView) release.findViewById(R.id.ivPhotoCamara)).getDrawable());

        release.findViewById(R.id.tvPublish).performClick();
        ChatPeopleDetailActivity detail = next(release, ChatPeopleDetailActivity.class);
        // Index 3 because the store holds three appointments before publishing, as the
        // incomplete-form test asserts.
        JSONObject date = server.db.getJSONArray("appointments").getJSONObject(3);
        assertEquals(AppUtils.getTypeCode(AppUtils.getTypeList().get(0)), date.getIntValue("type"));
        assertEquals("Kafe Senja", date.getString("address"));
        assertEquals("Nonton film baru", date.getString("detail"));
        // Date option 1 joined by two spaces to the label that time option 4 yields.
        assertEquals(AppUtils.getDateOptions().get(1) + "  Malam", date.getString("time"));
        assertTrue("the cropped photo, not the avatar", new File(date.getString("photoBg")).exists());
        assertTrue(server.user("2000001").getBooleanValue("appointmentReleased"));
        // A starting balance of 1000 plus the 10-coin bonus gives 1010.
        assertEquals("the first date earns 10 coins", 1010, server.user("2000001").getIntValue("coin"));
        assertEquals("Kafe Senja", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Koin +10"));

        // The dates tab lists it first, and my dates hold it.
        PreferenceUtils.put(app, "appointment.show", "on");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.item_tab2).performClick();
        RecyclerView dates = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The dates page is a child fragment of a top-level fragment, so both fragment
            // managers are searched.
            for (Fragment page : f.getChildFragmentManager().getFragments()) if (page instanceof ChatPeopleFragment) dates = page.getView().findViewById(R.id.appointRecycler);
        }
        RecyclerView list = dates;
        waitUntil("the dates", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        // Budi is the publisher, and the new date must be the first row.
        assertEquals("Budi", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        ChatManagerActivity mine = Robolectric.buildActivity(ChatManagerActivity.class).setup().get();
        RecyclerView created = mine.findViewById(R.id.managerRecycler);
        waitUntil("my date", () -> created.getAdapter().getItemCount() == 1);
    }

    @Test
    public void sevenDayDateIsPublishedWithoutATime() {
        loggedIn();
        ReleaseDateActivity release = Robolectric.buildActivity(ReleaseDateActivity.class).setup().get();
        release.findViewById(R.id.llType).performClick();
        pick(0);
        ((EditText) release.findViewById(R.id.tvAddress)).setText("Kafe Senja");
        release.findViewById(R.id.tvDate).performClick();
        // Option 7 is the seven-day choice. Picking option 1 in between must make the time field
        // visible again.
        pick(7);
        release.findViewById(R.id.tvDate).performClick();
        pick(1);
        assertEquals(android.view.View.VISIBLE, release.findViewById(R.id.tvTime).getVisibility());
        release.findViewById(R.id.tvDate).performClick();
        pick(7);
        ((EditText) release.findViewById(R.id.edtInfo)).setText("Nonton film baru");
        release.findViewById(R.id.tvPublish).performClick();
        next(release, ChatPeopleDetailActivity.class);
        // With no time chosen, the two-space separator is still appended, leaving the trailing
        // spaces.
        assertEquals("Berlaku selama tujuh hari  ", server.db.getJSONArray("appointments").getJSONObject(3).getString("time"));
    }

    @Test
    public void cameraPhotoSurvivesTheScreenBeingRecreated() {
        loggedIn();
        ActivityController<ReleaseDateActivity> controller = Robolectric.buildActivity(ReleaseDateActivity.class).setup();
        controller.get().findViewById(R.id.ivPhotoCamara).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        // Recreating the activity after the camera launch and then delivering request 100 to the
        // new instance must still start the crop, so the photo target has to survive the
        // recreation.
        ReleaseDateActivity recreated = controller.recreate().get();
        recreated.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(ClipImageActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFieldsAreNotPublished() {
        loggedIn();
        ReleaseDateActivity release = Robolectric.buildActivity(ReleaseDateActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.edtInfo)).setText("Nonton film baru");
        release.findViewById(R.id.tvPublish).performClick();
        // Only the detail is filled in, so publishing must fail with this toast and leave the
        // store at three appointments.
        assertEquals("Harap isi informasi yang sesuai", toast());
        assertEquals(3, server.db.getJSONArray("appointments").size());
    }
}
