/*
 * Checks that SignInActivity marks the days of the current month found in the user's "signs" list
 * on the server. The activity exposes the day cell IDs in dayIds and the sign label IDs in
 * signDayIds, both indexed by day of month minus one. The test seeds today, and the day before
 * yesterday when the month is far enough along. It then checks the marks, the month's count, and
 * that cells beyond the month's end and days after today are hidden.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/** ME8: the month's check-in calendar marks the days the daily sign-in (HM2) recorded. */
public class SignInActivityTest extends AppTest {

    @Test
    public void calendarMarksTheSignedDays() {
        loggedIn();
        LocalDate today = LocalDate.now();
        JSONArray signs = server.user("2000001").getJSONArray("signs");
        signs.add(today.toString());
        // On the 1st or 2nd, two days back falls in the previous month, so only today is seeded.
        if (today.getDayOfMonth() > 2) signs.add(today.minusDays(2).toString());
        SignInActivity calendar = Robolectric.buildActivity(SignInActivity.class).setup().get();
        int day = today.getDayOfMonth();
        // Index day - 1 is today; with day 10, today's label is signDayIds[9].
        TextView mark = calendar.findViewById(calendar.signDayIds[day - 1]);
        waitUntil("mark", () -> mark.getText().toString().equals("Sudah login"));
        assertEquals("Bulan ini kamu udah login selama " + signs.size() + " hari", ((TextView) calendar.findViewById(R.id.signInCurMon)).getText().toString());
        if (day > 2) {
            // Index day - 3 is two days ago and must be marked, while index day - 2, yesterday,
            // must not be.
            assertEquals("Sudah login", ((TextView) calendar.findViewById(calendar.signDayIds[day - 3])).getText().toString());
            assertNotEquals("Sudah login", ((TextView) calendar.findViewById(calendar.signDayIds[day - 2])).getText().toString());
        }
        int last = today.lengthOfMonth();
        // dayIds[30] is the 31st, which is hidden in a month of 30 days or fewer; signDayIds[day]
        // is tomorrow, which has no mark yet.
        if (last < 31) assertEquals(View.INVISIBLE, calendar.findViewById(calendar.dayIds[30]).getVisibility());
        if (day < last) assertEquals(View.INVISIBLE, calendar.findViewById(calendar.signDayIds[day]).getVisibility());
    }
}
