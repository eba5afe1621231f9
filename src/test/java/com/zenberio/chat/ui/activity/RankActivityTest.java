/*
 * Opens RankActivity and waits for the server's weekly ranking. The named top spenders and their
 * amounts, plus the rank label "4", must appear among the texts, and the list adapter must hold 8
 * rows. The same data is then shown by a WeeklyChartFragment added to the activity. Detaching and
 * reattaching the fragment must rebuild its view without appending the rows again. The second test
 * zeroes one user's consumption and expects an empty list.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.fragment.WeeklyChartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** HM13: the weekly ranking of spenders (started by intent: HomeAdapter, its only caller, is out of the build). */
public class RankActivityTest extends AppTest {

    @Test
    public void rankingShowsTheTopThreeAndTheRowsFromFourthOn() {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView rows = rank.findViewById(R.id.recycler_view);
        // More than one child means rows have been laid out, not just an empty list.
        waitUntil("the ranking", () -> rows.getChildCount() > 1);
        List<String> seen = texts(rows);
        assertTrue(seen.toString(), seen.containsAll(List.of("Andi", "消费9800元", "Eko", "Fajar", "4", "Hadi", "消费5100元")));
        assertEquals(8, rows.getAdapter().getItemCount());

        // WeeklyChartFragment shows the same list in any host.
        WeeklyChartFragment chart = new WeeklyChartFragment();
        // commitNow applies the transaction synchronously, so the fragment's view exists on the
        // next line.
        rank.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chart).commitNow();
        RecyclerView chartRows = chart.getView().findViewById(R.id.recycler_view);
        waitUntil("the chart", () -> chartRows.getAdapter() != null && chartRows.getAdapter().getItemCount() == 8);
        // Its view made again (a pager or the back stack) shows each row once.
        rank.getSupportFragmentManager().beginTransaction().detach(chart).commitNow();
        rank.getSupportFragmentManager().beginTransaction().attach(chart).commitNow();
        RecyclerView madeAgain = chart.getView().findViewById(R.id.recycler_view);
        waitUntil("the chart again", () -> madeAgain.getAdapter() != null);
        assertEquals(8, madeAgain.getAdapter().getItemCount());
    }

    @Test
    public void fewerThanTenSpendersShowNoRows() {
        // Setting user 2000011's consumption to 0 removes one spender, and the ranking must then
        // show no rows at all.
        server.user("2000011").put("consume", 0);
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView rows = rank.findViewById(R.id.recycler_view);
        waitUntil("the ranking", () -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
