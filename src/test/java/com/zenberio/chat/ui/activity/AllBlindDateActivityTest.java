/*
 * Opens an anchor's date list from the profile and accepts a date. A date is listed only when
 * preferences hold its text under content_ plus nickname plus _ plus time, so the test seeds that
 * key first. fromProfile waits until the profile has cached its date query under nickname plus
 * AppQuery, because that decides whether the date card is shown. Accepting sends the location text
 * to the anchor and marks the row.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;

/** AN7: an anchor's dates, opened from the profile's date card, accepted once. */
public class AllBlindDateActivityTest extends AppTest {

    @Test
    public void acceptAnAnchorsDateOnce() {
        loggedIn();
        // The location must be set, because accepting sends LocationConfig.getLocation() as a
        // message.
        LocationConfig.init(28, "Jakarta", "malam");
        PreferenceUtils.put(app, "content_Sinta_2024-05-02 19:00:00", "Makan malam bersama");
        AllBlindDateActivity dates = fromProfile("1001");
        RecyclerView list = dates.findViewById(R.id.allBinDingRv);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertTrue(texts(row).containsAll(java.util.List.of("Sinta", "Makan malam bersama")));
        row.findViewById(R.id.btnMyCommissioned).performClick();
        waitUntil("the greeting", () -> AnchorDetailActivityTest.messages("2000001", "1001").contains(LocationConfig.getLocation()));
        // The row is fetched again through getChildAt(0) because the list may rebind it after the
        // change.
        waitUntil("the accepted mark", () -> "Sudah setuju".equals(((TextView) list.getChildAt(0).findViewById(R.id.btnMyCommissioned)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.btnMyCommissioned).performClick();
        // ChatListData still holds one entry after the second click, so accepting twice adds no
        // second chat.
        assertEquals(1, JSON.parseArray(PreferenceUtils.getString(app, "ChatListData", "")).size());

        assertEquals("dates the app holds no text for stay out", 0,
                ((RecyclerView) fromProfile("1002").findViewById(R.id.allBinDingRv)).getAdapter().getItemCount());
    }

    /** Opens the anchor's profile and its date card (or, with no card, its arrow) as a user does. */
    private AllBlindDateActivity fromProfile(String id) {
        AnchorDetailActivity anchor = AnchorDetailActivityTest.open(id, "voice");
        waitUntil("the dates", () -> PreferenceUtils.getString(app, anchor.anchor.getNickName() + "AppQuery", null) != null);
        View card = anchor.findViewById(R.id.ll_appoint);
        // If the date card is hidden, the right arrow is clicked to reach the same screen.
        AnchorDetailActivityTest.click(card.getVisibility() == View.VISIBLE ? card : anchor.findViewById(R.id.ivChatRight));
        return next(anchor, AllBlindDateActivity.class);
    }
}
