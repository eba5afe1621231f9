/*
 * Walks through the settings screen: the cache size label, clearing the cache through a confirm
 * dialog, the version dialog and the two terms links. A 20 KB file in the app's cache dir makes
 * the size nonzero, and it must be gone once clearing is confirmed. The main looper is idled after
 * each tap before the next one, because the screen's click handling waits for the looper before it
 * takes another click. The terms and privacy links open the same TermsActivity and differ only in
 * the isProtocol extra, "yes" or "no".
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** ME2: settings: cache size and clearing, version, terms. */
public class SettingActivityTest extends AppTest {

    @Test
    public void clearsTheCacheAndOpensVersionAndTerms() throws Exception {
        File cached = new File(app.getCacheDir(), "image.jpg");
        // A file of 20 × 1024 bytes, so the label can't read "0KB" until clearing is confirmed.
        Files.write(cached.toPath(), new byte[20 * 1024]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.cache_size);
        assertNotEquals("0KB", size.getText().toString());
        setting.findViewById(R.id.ll_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing only happens once the dialog's ok button is tapped, and then the label drops to
        // "0KB".
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());

        setting.findViewById(R.id.ll_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(texts(version.getWindow().getDecorView()).contains("Anda sudah memakai versi terbaru"));
        // The version dialog says the app is up to date, and its ok button must dismiss it.
        version.findViewById(R.id.ok).performClick();
        assertFalse(version.isShowing());

        setting.findViewById(R.id.protocol).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yes", next(setting, TermsActivity.class).getIntent().getStringExtra("isProtocol"));
        setting.findViewById(R.id.privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no", next(setting, TermsActivity.class).getIntent().getStringExtra("isProtocol"));
    }
}
