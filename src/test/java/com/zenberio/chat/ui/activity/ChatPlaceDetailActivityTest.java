/*
 * Exercises the venue list of a series and one venue's detail. The venues helper opens the series
 * screen by serial name and waits until the adapter reaches the expected count with rows laid out.
 * The tests tap the "want to go" control on rows and on the detail, then read the placeCollect_
 * flags and the collectPlaceList JSON from preferences, whose entries follow the order of the
 * taps. Other tests cover a long series and a venue reply without a code.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.ChatPlaceListEntity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** DT5 the venues of a series and DT4 one venue with "want to go". */
public class ChatPlaceDetailActivityTest extends AppTest {

    private RecyclerView venues(String serialName, int count) {
        ChatPlaceDetailActivity series = Robolectric.buildActivity(ChatPlaceDetailActivity.class,
                new Intent(app, ChatPlaceDetailActivity.class).putExtra("serialName", serialName).putExtra("serialDescr", "Tempat nongkrong")).setup().get();
        RecyclerView list = series.findViewById(R.id.recommendRecycler);
        // Both conditions are needed: the count shows the data arrived, and the child count shows
        // rows were laid out so that getChildAt works.
        waitUntil(count + " venues", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void venueOpensAndIsWantedToGo() {
        RecyclerView list = venues("Kafe", 2);
        // This row's flag is placeCollect_1 and Kafe Pagi's is placeCollect_2, so each venue has
        // its own preference key.
        View senja = list.getChildAt(0);
        assertEquals("Kafe Senja", ((TextView) senja.findViewById(R.id.tvPlaceInfo)).getText().toString());
        senja.findViewById(R.id.ivWantLikePlace).performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "placeCollect_1", false));

        // The second row may not be laid out yet, so the test scrolls and polls for its view
        // holder instead of using getChildAt.
        list.scrollToPosition(1);
        waitUntil("the second venue", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPlaceBg).performClick();
        // The list's context is the series screen, which is the activity that started the detail.
        PlaceDescActivity place = next((android.app.Activity) list.getContext(), PlaceDescActivity.class);
        RecyclerView rows = place.findViewById(R.id.descRecycler);
        waitUntil("the venue's rows", () -> rows.getChildCount() == 2);
        assertEquals("Kafe Pagi", ((TextView) place.findViewById(R.id.tvName)).getText().toString());
        // The detail has two rows: the first ends with the venue description and the second holds
        // an image.
        assertTrue(texts(rows.getChildAt(0)).get(0).endsWith("Buka sejak jam enam pagi."));
        assertTrue(rows.getChildAt(1).findViewById(R.id.ivImg) != null);

        place.findViewById(R.id.llCollectPlace).performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "placeCollect_2", false));
        JSONArray wanted = JSON.parseArray(PreferenceUtils.getString(app, "collectPlaceList", ""));
        // Index one holds Kafe Pagi because Kafe Senja was collected first, so the list keeps the
        // order of the taps.
        assertEquals("Kafe Pagi", wanted.getJSONObject(1).getString("serialName"));
        place.findViewById(R.id.llCollectPlace).performClick();
        // A second tap toggles: the flag reads false even with true as the default, and the list
        // drops back to one entry.
        assertFalse(PreferenceUtils.getBoolean(app, "placeCollect_2", true));
        assertEquals(1, JSON.parseArray(PreferenceUtils.getString(app, "collectPlaceList", "")).size());
    }

    @Test
    public void secondVenueIsWantedAfterTheFirst() {
        RecyclerView list = venues("Kafe", 2);
        list.getChildAt(0).findViewById(R.id.ivWantLikePlace).performClick();
        list.scrollToPosition(1);
        waitUntil("the second venue", () -> list.findViewHolderForAdapterPosition(1) != null);
        // Both taps here are on the list screen, and the second appends to the same stored list.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivWantLikePlace).performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "placeCollect_2", false));
        assertEquals(2, JSON.parseArray(PreferenceUtils.getString(app, "collectPlaceList", "")).size());
    }

    @Test
    public void aLongSeriesListsEveryVenue() {
        // Adds thirteen items with ids 10 to 22 under the Pantai series, so venues must show all
        // thirteen.
        for (int i = 0; i < 13; i++) {
            server.db.getJSONArray("items").add(new JSONObject().fluentPut("itemid", 10 + i).fluentPut("itemName", "Pantai " + i)
                    .fluentPut("serialName", "Pantai").fluentPut("photo", "http://media.example/i/1.jpg").fluentPut("descr", "Pantai"));
        }
        venues("Pantai", 13);
        // Once every venue is listed, this preference holds a JSON array of six entries, the six
        // pictures the message names.
        assertEquals("six pictures each", 6, JSON.parseArray(PreferenceUtils.getString(app, "VIEWSETLIST22", "")).size());
    }

    @Test
    public void aVenueReplyWithoutCodeChangesNothing() {
        PlaceDescActivity place = Robolectric.buildActivity(PlaceDescActivity.class, new Intent(app, PlaceDescActivity.class)
                .putExtra("itemid", 2).putExtra("entity", new ChatPlaceListEntity())).setup().get();
        RecyclerView rows = place.findViewById(R.id.descRecycler);
        waitUntil("the venue's rows", () -> rows.getChildCount() == 2);
        // Builds the reply task by hand around a JSON with only msg and runs it synchronously on
        // the test thread.
        new DetailResponseTask(new DetailCallback(place), JSON.parseObject("{msg:'error'}")).run();
        // Two rows remain, so a reply without a code leaves the shown rows untouched.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
