package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/** ME8: the month's check-in calendar marks the day HomeActivity signed in (HM2). */
public class SignInActivityTest extends AppTest {

    @Test
    public void calendarMarksTheDaySignedOnHome() {
        loggedIn();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil("signed", () -> server.user("2000001").getJSONArray("signs").contains(LocalDate.now().toString()));
        SignInActivity calendar = Robolectric.buildActivity(SignInActivity.class).setup().get();
        int today = LocalDate.now().getDayOfMonth();
        TextView mark = calendar.findViewById(calendar.signDayIds[today - 1]);
        waitUntil("mark", () -> mark.getText().toString().equals("Sudah login"));
        assertEquals("Bulan ini kamu udah login selama 1 hari", ((TextView) calendar.findViewById(R.id.signInCurMon)).getText().toString());
        int last = LocalDate.now().lengthOfMonth();
        if (last < 31) assertEquals(View.INVISIBLE, calendar.findViewById(calendar.dayIds[30]).getVisibility());
        if (today < last) assertEquals(View.INVISIBLE, calendar.findViewById(calendar.signDayIds[today]).getVisibility());
    }
}
