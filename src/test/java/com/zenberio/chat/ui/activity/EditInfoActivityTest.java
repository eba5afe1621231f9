/*
 * Covers profile editing. The open helper builds the screen with the extras NavMyFragment passes
 * for user 2000001, and choose taps a row and then an item in the picker dialog the row shows. A
 * picked file goes through ACTION_OPEN_DOCUMENT, is uploaded, and becomes the photo on the backend
 * and in preferences; an empty pick result gives the damaged-picture toast. Height, emotion state
 * and labels are saved to the backend, while weight, career and hobby stay in preferences. Another
 * test checks the default weight and the stored career without label extras.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** ME13: edit the profile, started with the extras NavMyFragment gives. */
public class EditInfoActivityTest extends AppTest {

    private EditInfoActivity open() {
        loggedIn();
        Intent intent = new Intent(app, EditInfoActivity.class).putExtra("photo", "http://avatars.example/u/2000001.png")
                .putExtra("name", "Budi").putExtra("userid", "2000001").putExtra("height", "172").putExtra("address", "Jakarta")
                .putExtra("label", "Musik,Film,").putExtra("emotionState", "Lajang");
        return Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
    }

    @Test
    public void pickedPhotoIsUploadedAndBecomesTheProfilePhoto() throws Exception {
        EditInfoActivity edit = open();
        File picture = new File(app.getExternalCacheDir(), "me.png");
        // The bytes start with the PNG signature's first four bytes; nothing here needs them to
        // decode as an image.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        choose(edit, R.id.photo, 0);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Answers the picker with the file's URI and RESULT_OK, as a document provider would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JSONObject me = server.user("2000001");
        // Upload and save are asynchronous, so the backend's photo is polled until it becomes a
        // files URL on the fake media host.
        waitUntil("photo saved", () -> me.getString("photo").startsWith("http://media.example/files/"));
        assertEquals(me.getString("photo"), PreferenceUtils.getString(app, "photoUrl", ""));
        // The path after the host is the key under which the fake server stored the upload, and
        // those bytes must equal the ones written.
        assertArrayEquals(bytes, server.files.get(me.getString("photo").substring("http://media.example".length())));
    }

    @Test
    public void profileWithoutLabelsShowsWeightCareerAndHobby() {
        loggedIn();
        // Career is seeded in preferences before the screen opens, because no extra carries it.
        PreferenceUtils.put(app, "mCareer", "Programmer");
        Intent intent = new Intent(app, EditInfoActivity.class).putExtra("name", "Budi").putExtra("userid", "2000001").putExtra("height", "172");
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        // With no weight stored and none passed in, the screen shows 59kg.
        assertEquals("59kg", ((TextView) edit.findViewById(R.id.weight)).getText().toString());
        assertEquals("Programmer", ((TextView) edit.findViewById(R.id.career)).getText().toString());
    }

    @Test
    public void damagedPictureIsRefused() {
        EditInfoActivity edit = open();
        choose(edit, R.id.photo, 0);
        // A null result intent with RESULT_OK is the damaged case: there is no URI to read.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("图片损坏，请重新选择", toast());
    }

    @Test
    public void fieldsGoToTheBackendOrStayOnThePhone() {
        EditInfoActivity edit = open();
        // Height item 30 gives 170, emotion item 1 Pacaran, weight item 25 60kg, career item 6
        // Programmer and hobby item 0 Kebugaran, as the assertions below read back.
        choose(edit, R.id.ll_tall, 30);
        choose(edit, R.id.ll_emotion, 1);
        choose(edit, R.id.ll_weight, 25);
        choose(edit, R.id.ll_career, 6);
        choose(edit, R.id.ll_hobby, 0);
        edit.findViewById(R.id.ll_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label dialog's content view holds a form whose first child is the multi-choice list
        // and whose second child is the confirm view.
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ListView labels = (ListView) form.getChildAt(0);
        labels.setItemChecked(0, true);
        // Checking items 0 and 4 yields Humoris,Ceria, with a trailing comma, the same format as
        // the label extra.
        labels.setItemChecked(4, true);
        form.getChildAt(1).performClick();
        JSONObject me = server.user("2000001");
        // Only label, height and emotion state are polled on the backend; the other three fields
        // are checked in preferences.
        waitUntil("saved", () -> "Humoris,Ceria,".equals(me.getString("label")) && "170".equals(me.getString("height"))
                && "Pacaran".equals(me.getString("emotionState")));
        assertEquals("60kg", PreferenceUtils.getString(app, "mWeight", ""));
        assertEquals("Programmer", PreferenceUtils.getString(app, "mCareer", ""));
        assertEquals("Kebugaran", PreferenceUtils.getString(app, "mHobby", ""));
    }

    /** Taps the row and the picker list's item. */
    private static void choose(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker's list is the first child of the dialog's content view, and performItemClick
        // passes the item as both position and id with no item view.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, item, item);
    }
}
