/*
 * Opens the commission screen, subscribes the test to the default EventBus, taps confirm, and
 * checks that one CommissionAcceptedEvent arrived, that the success toast showed and that the
 * screen is finishing.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.event.bus.CommissionAcceptedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

/** ME7: accepting a commission tells the app and closes. */
public class CommissionActivityTest extends AppTest {
    private int accepted;

    @Subscribe
    public void onAccepted(CommissionAcceptedEvent event) {
        accepted++;
    }

    @Test
    public void acceptingPostsTheEventAndCloses() {
        CommissionActivity commission = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        // Registering after setup counts only events from the click; the finally block unregisters
        // even if the click throws, so the shared bus keeps no stale subscriber.
        EventBus.getDefault().register(this);
        try {
            commission.findViewById(R.id.btnConfirmationShould).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event is counted before unregistering, so the click delivers it exactly once and
        // synchronously.
        assertEquals(1, accepted);
        assertEquals("Berhasil diterima", toast());
        assertTrue(commission.isFinishing());
    }
}
