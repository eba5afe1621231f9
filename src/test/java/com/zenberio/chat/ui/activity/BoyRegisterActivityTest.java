/*
 * Drives male registration from the start screen through the form, then checks that the backend
 * records the device, that the user id and name land in preferences, and that a later start with a
 * blank stored id still reaches home with the same id. The loop runs the whole path for two
 * devices so that each must get its own id. A second test covers the form's refusals, which show
 * as toasts.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** ST3: register as a man, then the next start logs in. */
public class BoyRegisterActivityTest extends AppTest {

    @Test
    public void registeredDeviceStartsAtHome() {
        server.db.put("switch", "关");
        String first = null;
        for (String deviceId : new String[]{"phone-a", "phone-b"}) {
            device(app, deviceId);
            BoyRegisterActivity register = next(Robolectric.buildActivity(StartActivity.class).setup().get(), BoyRegisterActivity.class);
            register(register, "Agus", "30");
            opens(register, HomeActivity.class);
            assertEquals("Agus", PreferenceUtils.getString(app, "userName", ""));
            assertEquals(deviceId, server.user(deviceId).getString("imei"));
            String userId = PreferenceUtils.getString(app, "userid", "");
            // On the first pass first is null, so this only rejects a null id; on the second pass
            // it requires phone-b to get an id different from phone-a's.
            assertNotEquals(first, userId);
            first = userId;
            // Blanking the stored id makes the next start find the user without it, and the
            // assertion after it checks that the same id comes back.
            PreferenceUtils.put(app, "userid", "");
            opens(Robolectric.buildActivity(StartActivity.class).setup().get(), HomeActivity.class);
            assertEquals(userId, PreferenceUtils.getString(app, "userid", ""));
        }
    }

    @Test
    public void emptyFieldsAndATakenDeviceAreRefused() {
        BoyRegisterActivity register = Robolectric.buildActivity(BoyRegisterActivity.class).setup().get();
        // An empty age gives its toast at once, so the toast is read without waiting.
        register(register, "Agus", "");
        assertEquals("Mohon isi informasi yang benar", ShadowToast.getTextOfLatestToast());
        register(register, "Agus", "30");
        // The filled form's refusal arrives asynchronously, so the toast is polled for instead of
        // read at once.
        waitUntil("the refusal", () -> "Koneksi server tidak normal".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen the activity starts, without starting it: home would start more. */
    private static void opens(Activity from, Class<?> screen) {
        // A one-element array lets the lambda hand back the intent it found, since lambdas capture
        // only effectively final locals.
        Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
    }

    private static void register(BoyRegisterActivity register, String name, String age) {
        ((EditText) register.findViewById(R.id.boy_name)).setText(name);
        ((EditText) register.findViewById(R.id.boy_age)).setText(age);
        register.findViewById(R.id.boy_register_ok).performClick();
        // Idling the main looper runs what the click posted before the caller checks toasts or
        // started screens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
