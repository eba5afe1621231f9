/*
 * Binds a phone number to the logged-in account. An empty submit leaves the screen open. A number
 * is then saved on the server's user record and in the phone preference, a toast is shown, and the
 * screen finishes.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ST7: bind a phone number to the account. */
public class BindPhoneActivityTest extends AppTest {

    @Test
    public void numberIsStoredWithTheAccount() {
        loggedIn();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        bind.findViewById(R.id.bind_ok).performClick();
        // The looper is idled so any posted work from the empty submit has run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.phone)).setText("081234567890");
        bind.findViewById(R.id.bind_ok).performClick();
        assertEquals("Berhasil", toast());
        assertEquals("081234567890", server.user("2000001").getString("phone"));
        assertEquals("081234567890", PreferenceUtils.getString(app, "phone", ""));
        // The finish follows the toast rather than happening with it, so it is polled.
        waitUntil("finish", bind::isFinishing);
    }
}
