/*
 * Walks the three-page registration pager forward to the last page, checks that its "next" with
 * nothing filled in gives the correct-information toast, then walks back to the first page. The
 * click helper finds the wanted page by its title because the pager can hold neighbouring pages as
 * children too, so a child index is not a page index.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ST4: register as a woman, three pages; the last page's "next" asks for correct information. */
public class GirlRegisterActivityTest extends AppTest {

    @Test
    public void pagesForwardAndBackAndTheLastAsksForCorrectInformation() {
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        select.findViewById(R.id.girl).performClick();
        GirlRegisterActivity register = next(select, GirlRegisterActivity.class);
        ViewPager pager = register.mViewPager;
        click(pager, 0, R.id.girl_next);
        click(pager, 1, R.id.girl_next);
        assertEquals(2, pager.getCurrentItem());
        click(pager, 2, R.id.girl_next);
        assertEquals("Mohon isi informasi yang benar", toast());
        click(pager, 2, R.id.register_back);
        click(pager, 1, R.id.register_back);
        assertEquals(0, pager.getCurrentItem());
    }

    /** Clicks a button of the page the pager shows, which must be the given one (its title says "(n/3)"). */
    private static void click(ViewPager pager, int page, int id) {
        // Checking the current page first makes a click that failed to move the pager fail at the
        // step where it happened.
        assertEquals(page, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // texts() yields the page's strings with its title first; the suffix uses page + 1, so
            // page 2 matches "(3/3)".
            if (texts(pager.getChildAt(i)).get(0).endsWith("(" + (page + 1) + "/3)")) pager.getChildAt(i).findViewById(id).performClick();
        }
        // Idling runs the page change the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
