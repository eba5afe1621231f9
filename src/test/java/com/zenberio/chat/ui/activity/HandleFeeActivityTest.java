/*
 * Opens the phone-credit promo screen and waits for its claim list to fill from the server. It
 * then checks that the promo button opens VIPActivity, and that destroying the screen removes its
 * pending scroll callback from the handler.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** ME6: the phone-credit promo lists who claimed, and its button leads to VIP. */
public class HandleFeeActivityTest extends AppTest {

    @Test
    public void listsClaimsAndLeadsToVip() {
        HandleFeeActivity promo = Robolectric.buildActivity(HandleFeeActivity.class).setup().get();
        View list = promo.findViewById(R.id.freeRecycler);
        // The rows load asynchronously; the wait ends when a seeded claimant's name in brackets
        // appears.
        waitUntil("rows", () -> texts(list).contains("[一夜奈良山]"));
        promo.findViewById(R.id.fee_handle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(promo, VIPActivity.class);
    }

    @Test
    public void backStopsTheScroll() {
        ActivityController<HandleFeeActivity> screen = Robolectric.buildActivity(HandleFeeActivity.class).setup();
        HandleFeeActivity promo = screen.get();
        promo.findViewById(R.id.back).performClick();
        // The back click alone is not what is checked: only after the full pause, stop and destroy
        // run must scrollRunnable no longer be queued.
        screen.pause().stop().destroy();
        assertFalse("the list still scrolls", promo.handler.hasCallbacks(promo.scrollRunnable));
    }
}
