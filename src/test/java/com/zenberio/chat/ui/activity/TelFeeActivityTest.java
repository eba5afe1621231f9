/*
 * Checks the phone-credit reward screen, which unlocks after 20 days of check-ins in a row. open
 * seeds that many consecutive dates ending today into the user's server-side "signs" list and
 * waits for the "(n/20)" label. claim types a phone number, taps the claim button and idles the
 * main looper so the result is handled. The claim button goes from "Ambil" to "Diterima" on
 * success. A new screen shows it as "menerima" with the saved phone number filled in. A refused
 * claim or a short streak leaves "Ambil" in place and stores no entry in the server's "telfees".
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/** ME5: the phone-credit reward after 20 days of check-ins, and its rules page. */
public class TelFeeActivityTest extends AppTest {

    private TelFeeActivity open(int days) {
        loggedIn();
        JSONArray signs = server.user("2000001").getJSONArray("signs");
        // The dates run back from today with no gaps: with days = 3 they are today, yesterday and
        // the day before.
        for (int i = 0; i < days; i++) signs.add(LocalDate.now().minusDays(i).toString());
        TelFeeActivity fee = Robolectric.buildActivity(TelFeeActivity.class).setup().get();
        TextView level = fee.findViewById(R.id.sign_level);
        // The label only matches once the server's count has loaded, so callers get a screen that
        // already knows the streak.
        waitUntil("check-ins", () -> level.getText().toString().equals("Login berturut-turut（" + days + "/20）"));
        return fee;
    }

    private static void claim(TelFeeActivity fee, String phone) {
        ((EditText) fee.findViewById(R.id.phone)).setText(phone);
        fee.findViewById(R.id.tel_obtain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void claimsWithAPhoneAfterTwentyDays() {
        TelFeeActivity fee = open(20);
        // An empty phone number must not be claimed, so the button keeps its "Ambil" text.
        claim(fee, "");
        TextView button = fee.findViewById(R.id.tel_obtain);
        assertEquals("Ambil", button.getText().toString());
        claim(fee, "081234567");
        assertEquals("Diterima", button.getText().toString());
        waitUntil("claim stored", () -> server.db.getJSONArray("telfees") != null && server.db.getJSONArray("telfees").size() == 1);
        // A successful claim also saves the phone number in local preferences, which the reopened
        // screen shows.
        assertEquals("081234567", PreferenceUtils.getString(app, "phone", ""));

        TelFeeActivity again = Robolectric.buildActivity(TelFeeActivity.class).setup().get();
        waitUntil("claimed", () -> ((TextView) again.findViewById(R.id.tel_obtain)).getText().toString().equals("menerima"));
        assertEquals("081234567", ((EditText) again.findViewById(R.id.phone)).getText().toString());
        again.findViewById(R.id.return_desc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rules page's second text starts with the 20-day rule.
        assertTrue(texts(next(again, ReturnDescActivity.class).getWindow().getDecorView()).get(1).startsWith("1. Login berturut-turut selama 20 hari"));
    }

    @Test
    public void aRefusedClaimCanBeTriedAgain() {
        TelFeeActivity fee = open(20);
        // The screen already shows 20/20, but the server's record is wiped, so the server refuses
        // the claim. The button must come back to "Ambil" and stay clickable for another try.
        server.user("2000001").getJSONArray("signs").clear();
        claim(fee, "081234567");
        TextView button = fee.findViewById(R.id.tel_obtain);
        waitUntil("the button back", () -> button.getText().toString().equals("Ambil"));
        assertTrue(button.isClickable());
        assertTrue(server.db.getJSONArray("telfees").isEmpty());
    }

    @Test
    public void fewerDaysCannotClaim() {
        // Three days is short of 20, so the tap sends no claim and the button text stays the same.
        TelFeeActivity fee = open(3);
        claim(fee, "081234567");
        assertEquals("Ambil", ((TextView) fee.findViewById(R.id.tel_obtain)).getText().toString());
        assertTrue(server.db.getJSONArray("telfees").isEmpty());
    }
}
