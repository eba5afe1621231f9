/*
 * Drives the report screen end to end under Robolectric. The screen is reached from a profile's
 * popup menu, gets images from the camera or the RxPicker gallery, and is committed with text.
 * Commits go through AnchorDetailActivityTest.click so ButterKnife's debounce never drops a
 * repeated click. Attached images are counted through the report_rv adapter and refusals through
 * toasts. The delayed jump to HomeActivity is read from the shadow's started-activity queue.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caimuhao.rxpicker.RxPickerActivity;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** AN6: report a user with text and up to four images, and the report's checks. */
public class Activity_ReportTest extends AppTest {

    @Test
    public void reportFromTheProfileWithACameraPhoto() {
        loggedIn();
        AnchorDetailActivity sinta = AnchorDetailActivityTest.open("1001", "voice");
        AnchorDetailActivityTest.click(sinta.findViewById(R.id.show_menu));
        // The menu is a PopupWindow, so it is found through the application shadow's latest popup
        // and not through the profile's view tree.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_report).performClick();
        Activity_Report report = next(sinta, Activity_Report.class);

        report.findViewById(R.id.report_add_image).performClick();
        // Add-image opens a dialog offering camera or gallery, and its buttons are taken from the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent camera = shadowOf(report).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture target must be a content Uri under the app's FileProvider authority and not
        // a plain file path.
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.zenberio.chat.FileProvider/"));
        // No camera runs here. RESULT_OK with a null data intent is what a camera returns when
        // EXTRA_OUTPUT was given, and the screen then attaches that one photo.
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.report_rv)).getAdapter().getItemCount());

        ((EditText) report.findViewById(R.id.report_editv)).setText("Mengirim pesan kasar");
        AnchorDetailActivityTest.click(report.findViewById(R.id.report_commit));
        // A valid commit shows report_ll and clears the text box at once. The start of
        // HomeActivity comes later, so it is waited for.
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_ll).getVisibility());
        assertEquals("", ((EditText) report.findViewById(R.id.report_editv)).getText().toString());
        // peek leaves the intent queued so the next line can still take it.
        waitUntil("the way home", () -> shadowOf(report).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensOnceAfterSureAndNotAfterLeaving() {
        // One committed screen is confirmed with report_sure. The second is left through back and
        // then driven through pause, stop and destroy while its commit is still pending.
        Activity_Report sure = committed(Robolectric.buildActivity(Activity_Report.class).setup()).get();
        sure.findViewById(R.id.report_sure).performClick();
        ActivityController<Activity_Report> left = committed(Robolectric.buildActivity(Activity_Report.class).setup());
        left.get().findViewById(R.id.back).performClick();
        left.pause().stop().destroy();
        List<String> started = new ArrayList<>();
        // The 2500 ms window outlasts the commit's two-second wait. Each poll drains both screens'
        // queues.
        long end = System.currentTimeMillis() + 2500;
        waitUntil("the commits' two seconds", () -> {
            for (Activity screen : List.of(sure, left.get())) {
                // getNextStartedActivity removes each intent as it reads it, so no start is
                // counted twice.
                for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
            }
            return System.currentTimeMillis() > end;
        });
        // Exactly one start in total: from the confirmed screen, and none from the screen that was
        // left and destroyed.
        assertEquals(List.of(HomeActivity.class.getName()), started);
    }

    /**
     * Returns the controller, not the activity, so a caller can still drive lifecycle steps after
     * the commit.
     */
    private static ActivityController<Activity_Report> committed(ActivityController<Activity_Report> report) {
        ((EditText) report.get().findViewById(R.id.report_editv)).setText("Mengirim pesan kasar");
        AnchorDetailActivityTest.click(report.get().findViewById(R.id.report_commit));
        return report;
    }

    @Test
    public void emptyAndTooLongTextsAreRefused() {
        Activity_Report report = Robolectric.buildActivity(Activity_Report.class).setup().get();
        AnchorDetailActivityTest.click(report.findViewById(R.id.report_commit));
        // An empty box gives the first toast and 200 characters give the second, so the length
        // limit lies below 200.
        assertEquals("Silahkan isi isinya, terima kasih atas kerjasamanya", toast());
        ((EditText) report.findViewById(R.id.report_editv)).setText("x".repeat(200));
        AnchorDetailActivityTest.click(report.findViewById(R.id.report_commit));
        assertEquals("Anda telah mengisi terlalu banyak konten", toast());
        // The commit button stays visible after both refusals, so the screen never reached its
        // committed state.
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_commit).getVisibility());
    }

    @Test
    public void galleryAddsUpToFourImagesAndAFifthIsRefused() throws Exception {
        // Four one-byte jpg files in DCIM on the shadow external storage give the gallery exactly
        // four entries.
        File pictures = new File(Environment.getExternalStorageDirectory(), "DCIM");
        pictures.mkdirs();
        for (int i = 0; i < 4; i++) Files.write(new File(pictures, i + ".jpg").toPath(), new byte[] {1});
        Activity_Report report = Robolectric.buildActivity(Activity_Report.class).setup().get();
        report.findViewById(R.id.report_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        RxPickerActivity picker = next(report, RxPickerActivity.class);
        // The picker's views are found by position: the content root's first child is the bar and
        // its second is the grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Each cell is clicked with its adapter view and with position and id both equal to the
        // index, selecting all four.
        for (int i = 0; i < 4; i++) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        // The bar's last child is used as the confirm button that hands the selection back to the
        // report screen.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(4, ((RecyclerView) report.findViewById(R.id.report_rv)).getAdapter().getItemCount());

        // With four images attached, add-image shows the add_photo_four toast and no source
        // dialog.
        AnchorDetailActivityTest.click(report.findViewById(R.id.report_add_image));
        assertEquals(report.getString(R.string.add_photo_four), toast());
    }
}
