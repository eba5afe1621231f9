/*
 * Builds the black list screen, waits until a placeholder row's text is drawn, checks that the
 * adapter holds thirty rows, then taps back and checks that the screen is finishing.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ME10: the black list shows its thirty placeholder rows. */
public class BlackListActivityTest extends AppTest {

    @Test
    public void showsThePlaceholderRows() {
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = black.findViewById(R.id.rv_black_list);
        // Waiting for a drawn row before counting keeps the count from racing the list's first
        // load.
        waitUntil("rows", () -> texts(list).contains("神仙姐姐1-0"));
        assertEquals(30, list.getAdapter().getItemCount());
        black.findViewById(R.id.back).performClick();
        // Idling the main looper runs whatever the back click posted, so isFinishing reflects the
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(black.isFinishing());
    }
}
