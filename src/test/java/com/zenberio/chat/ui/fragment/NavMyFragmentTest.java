/*
 * Opens HomeActivity's fifth tab, the user's own page, and checks its summary, red dots and menu
 * entries against the test server's user 2000001. openMyTab marks the user as signed in today,
 * selects the tab through the bottom navigation and waits until the ID text shows; tap drains old
 * started intents, clicks an entry and returns the next started intent. The home field is set by
 * openMyTab or the teardown test, and tap reads it. The teardown tests hold the server's lock or
 * pass the calls to done so failures and late answers arrive at a tab that is gone.
 */
package com.zenberio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.activity.AlbumActivity;
import com.zenberio.chat.ui.activity.ChatManagerActivity;
import com.zenberio.chat.ui.activity.CoinActivity;
import com.zenberio.chat.ui.activity.CommonActivity;
import com.zenberio.chat.ui.activity.DynamicListActivity;
import com.zenberio.chat.ui.activity.EditInfoActivity;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.MyCareActivity;
import com.zenberio.chat.ui.activity.ServiceActivity;
import com.zenberio.chat.ui.activity.SettingActivity;
import com.zenberio.chat.ui.activity.SignInActivity;
import com.zenberio.chat.ui.activity.TelFeeActivity;
import com.zenberio.chat.ui.activity.VIPActivity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

/** ME1: the My tab's summary, red dots and menu; ME13's name change shows there. */
public class NavMyFragmentTest extends AppTest {
    /**
     * Set by openMyTab or the teardown test; tap reads started screens from it.
     */
    private ActivityController<HomeActivity> home;

    /** Logs in (already signed in today), opens HomeActivity and its fifth tab, and waits for the user's info. */
    private View openMyTab() {
        loggedIn();
        // Today's date in signs makes the user signed in for today.
        server.user("2000001").getJSONArray("signs").add(LocalDate.now().toString());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab5);
        // The parent of ll_setting serves as the tab's root for reading texts and finding the
        // entries.
        View my = (View) home.get().findViewById(R.id.ll_setting).getParent();
        waitUntil("user info", () -> texts(my).contains("ID:2000001"));
        return my;
    }

    @Test
    public void showsTheUserAndTheRedDots() {
        // dynamicReleased is true, yet the posts dot must stay GONE, while the dates dot turns
        // visible.
        server.user("2000001").put("dynamicReleased", true);
        View my = openMyTab();
        List<String> texts = texts(my);
        assertTrue(texts.toString(), texts.containsAll(List.of("Budi", "1", "Mengikuti", "0", "Pengikut", "Koin: 1000")));
        waitUntil("appointment dot", () -> my.findViewById(R.id.my_appointment_new).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, my.findViewById(R.id.my_dynamic_new).getVisibility());
        // Loading the user info also stores the avatar URL in preferences.
        assertEquals("http://avatars.example/u/2000001.png", PreferenceUtils.getString(app, "photoUrl", ""));
    }

    @Test
    public void everyMenuEntryOpensItsScreen() {
        View my = openMyTab();
        // entries and screens are parallel arrays, paired by index.
        int[] entries = {R.id.llDynamic, R.id.ll_album, R.id.ll_coin, R.id.contact, R.id.ll_vip, R.id.sign_in,
                R.id.ll_my_care, R.id.attention_txt, R.id.fan_num, R.id.fl_edit, R.id.ll_setting, R.id.ll_lookme};
        Class<?>[] screens = {DynamicListActivity.class, AlbumActivity.class, CoinActivity.class, ServiceActivity.class,
                VIPActivity.class, SignInActivity.class, MyCareActivity.class, CommonActivity.class, CommonActivity.class,
                EditInfoActivity.class, SettingActivity.class, ChatManagerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Intent started = tap(my, entries[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Entries 7 and 8 both open CommonActivity and differ only in the type extra; entry 9
            // carries the user's height to the editor.
            if (i == 7 || i == 8) assertEquals(i == 7 ? "关注" : "粉丝", started.getStringExtra("type"));
            if (i == 9) assertEquals("172", started.getStringExtra("height"));
        }
        // With vip set to 1 the same VIP entry opens TelFeeActivity instead.
        PreferenceUtils.put(app, "vip", 1);
        assertEquals(TelFeeActivity.class.getName(), tap(my, R.id.ll_vip).getComponent().getClassName());
    }

    @Test
    public void nameEditedInTheProfileShowsOnTheTab() {
        View my = openMyTab();
        // The intent that tap returns builds the real EditInfoActivity.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, tap(my, R.id.fl_edit)).setup().get();
        edit.findViewById(R.id.ll_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's form is the first child of its content view: child 0 is the text field,
        // child 1 confirms.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Bima");
        form.getChildAt(1).performClick();
        waitUntil("name saved", () -> "Bima".equals(server.user("2000001").getString("nickName")));
        edit.finish();
        // The resume must reload the user info, since the new name only shows after it.
        home.pause().resume();
        waitUntil("new name", () -> texts(my).contains("Bima"));
    }

    private Intent tap(View my, int id) {
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        my.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] started = new Intent[1];
        waitUntil("a screen", () -> (started[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void leavingBeforeTheUserInfoArrivesCrashesNothing() throws InterruptedException {
        loggedIn();
        Set<Thread> info;
        synchronized (server) {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
            // Counted before the tab is selected, so only the tab's own calls are waited for, at
            // least four.
            int before = calls("api.example").size();
            ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab5);
            // The user info, who looked at me, and the two red dots.
            waitUntil("the tab's calls", () -> calls("api.example").size() >= before + 4);
            info = calls("api.example");
            // Destroyed inside the lock, before done lets the captured calls finish.
            home.pause().stop().destroy();
        }
        done(info, "api.example");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedNoticeCrashesNothing() throws Throwable {
        // The server fails on the dates notice and answers with its error text.
        server.user("2000001").put("appointmentReleased", "x");
        assertEquals(List.of(), thrownWhile(NavMyFragment.class, () -> {
            openMyTab();
            // The calls are passed straight to done, with no lock held, while thrownWhile records
            // throws from NavMyFragment.
            done(calls("api.example"), "api.example");
        }));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
