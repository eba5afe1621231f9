/*
 * Covers the anchor profile screen: display, follow, say hi, VIP calls and block, all checked
 * against the fake ChatServer's db tables and the app's preferences. The static helpers serve
 * other test classes as well. open returns only once the name is bound. click re-arms
 * ButterKnife's debounce and idles the main looper. messages reads the server's messages table.
 * The screen's random field is replaced with fixed() or a zero-only Random, so one greeting branch
 * is taken on purpose.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.utils.PreferenceUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import backend.ChatServer;

/** AN1, AN3, AN4, AN5: an anchor's profile, follow, say hi and block. */
public class AnchorDetailActivityTest extends AppTest {

    @Test
    public void profileShowsTheAnchorAndOpensItsPhotos() {
        loggedIn();
        AnchorDetailActivity sinta = open("1001", "voice");
        // texts collects the shown strings. Age and height appear with their units attached and
        // the intro in quotes, as listed.
        assertTrue(texts(sinta.findViewById(R.id.ll_anchor_detail)).containsAll(List.of("Sinta", "22tahun", "160cm", "\"Senang berkenalan\"")));
        // Without the vip preference the ll_vip_ago block shows. After vip is set to 1, the next
        // profile shows ll_vip_after.
        assertEquals(View.VISIBLE, sinta.findViewById(R.id.ll_vip_ago).getVisibility());
        ((ViewGroup) sinta.findViewById(R.id.scrollContainer)).getChildAt(0).findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, sinta.findViewById(R.id.vp).getVisibility());

        PreferenceUtils.put(app, "vip", 1);
        AnchorDetailActivity rina = open("1000003", "video");
        assertTrue(texts(rina.findViewById(R.id.ll_anchor_detail)).containsAll(List.of("Rina", "25tahun", "\"Hai semua\"", "Manis")));
        assertEquals(View.VISIBLE, rina.findViewById(R.id.ll_vip_after).getVisibility());
    }

    @Test
    public void followAndUnfollowChangeTheBackendAndTheFans() {
        loggedIn();
        AnchorDetailActivity dewi = open("1002", "voice");
        TextView fans = dewi.findViewById(R.id.ll_fans_num);
        // The fan count is parsed as an integer. It is expected one higher after following and
        // back to the start after unfollowing.
        int before = Integer.parseInt(fans.getText().toString());
        click(dewi.findViewById(R.id.attention));
        // follows reads the server's table, which changes only after the request completes, so it
        // is polled.
        waitUntil("the follow", () -> follows("1002"));
        assertEquals(before + 1, Integer.parseInt(fans.getText().toString()));
        assertEquals(app.getString(R.string.no_care), ((TextView) dewi.findViewById(R.id.attention)).getText().toString());
        click(dewi.findViewById(R.id.attention));
        waitUntil("the unfollow", () -> !follows("1002"));
        assertEquals(before, Integer.parseInt(fans.getText().toString()));
        // A third click follows again, so the following list below holds two anchors.
        click(dewi.findViewById(R.id.attention));

        AnchorDetailActivity sinta = open("1001", "voice");
        assertEquals(app.getString(R.string.no_care), ((TextView) sinta.findViewById(R.id.attention)).getText().toString());
        // CommonActivity with type 关注 lists followed anchors. Each row gives its name and its
        // button text, hence four strings in order.
        CommonActivity following = Robolectric.buildActivity(CommonActivity.class, new Intent().putExtra("type", "关注")).setup().get();
        View rows = following.findViewById(R.id.rv_list);
        waitUntil("the following list", () -> texts(rows).equals(List.of("Sinta", "Sapa", "Dewi", "Sapa")));
    }

    @Test
    public void sayHiGreetsAndAVirtualAnchorAnswers() {
        loggedIn();
        LocationConfig.init(28, "Jakarta", "pagi");
        AnchorDetailActivity sinta = open("1001", "voice");
        // fixed() makes nextInt(100) return 50 and every other bound return 0, which takes the
        // greeting branch and the first robot action.
        sinta.random = fixed();
        click(sinta.findViewById(R.id.hiFl));
        assertEquals(app.getString(R.string.hai_success), toast());
        // hi_1001 records that this anchor was greeted. The virtual anchor then answers with its
        // opening line.
        assertTrue(PreferenceUtils.getBoolean(app, "hi_1001", false));
        assertEquals(View.VISIBLE, sinta.findViewById(R.id.text_chat).getVisibility());
        waitUntil("the anchor's opening", () -> messages("1001", "2000001").contains("Hai, kamu suka jalan-jalan?"));
        waitUntil("the greeting", () -> messages("2000001", "1001").contains(LocationConfig.getHiMessage()));

        // Anchor 1000001 takes the same greeting path, and only the user's greeting is checked.
        AnchorDetailActivity real = open("1000001", "voice");
        real.random = fixed();
        click(real.findViewById(R.id.hiFl));
        waitUntil("the greeting", () -> messages("2000001", "1000001").contains(LocationConfig.getHiMessage()));

        AnchorDetailActivity dewi = open("1002", "voice");
        // nextInt returns 0 even for bound 100, which takes the question branch. The user side
        // sends question_q1.
        dewi.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        click(dewi.findViewById(R.id.hiFl));
        // The anchor's reply content is itself JSON, so the quoted content field holding Ashi is
        // matched and not the plain text.
        waitUntil("the answer to the care question", () -> messages("1002", "2000001").contains("\"content\":\"" + app.getString(R.string.Ashi) + "\""));
        waitUntil("the care question", () -> messages("2000001", "1002").contains(app.getString(R.string.question_q1)));
    }

    @Test
    public void sayHiWithoutLocationAsksForGps() throws Exception {
        loggedIn();
        noLocationYet();
        AnchorDetailActivity sinta = open("1001", "voice");
        click(sinta.findViewById(R.id.hiFl));
        assertTrue(ShadowToast.showedToast("Informasi lokasi Anda sedang dimuat,silakan membuka GPS dengan manual."));
        // With the greeting emptied, say-hi only shows the GPS toast. messages joins nothing and
        // returns an empty string.
        assertEquals("", messages("2000001", "1001"));
    }

    @Test
    public void vipVoiceCallGoesToTheVirtualAnchorsRealOneEachTime() {
        loggedIn();
        PreferenceUtils.put(app, "vip", 1);
        // The profile is opened twice to show that the call goes to 1000001 as friendid on every
        // open, not only the first.
        for (int i = 0; i < 2; i++) {
            AnchorDetailActivity sinta = open("1001", "voice");
            click(sinta.findViewById(R.id.btn_vip_after_chat_v));
            waitUntil("the call screen", () -> shadowOf(sinta).peekNextStartedActivity() != null);
            Intent call = shadowOf(sinta).getNextStartedActivity();
            assertEquals(VoiceChatViewActivity.class.getName(), call.getComponent().getClassName());
            assertEquals("1000001", call.getStringExtra("friendid"));
        }
    }

    @Test
    public void blockStoresTheFlagAndGoesHome() {
        loggedIn();
        AnchorDetailActivity sinta = open("1001", "voice");
        click(sinta.findViewById(R.id.show_menu));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_sure).performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "block_1001", false));
        // Only the blocked anchor's flag is written, and block_1002 stays false.
        assertFalse(PreferenceUtils.getBoolean(app, "block_1002", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(sinta).getNextStartedActivity().getComponent().getClassName());

        // The same menu, confirm and home flow also holds on RealAnchorDetailActivity.
        RealAnchorDetailActivity rina = RealAnchorDetailActivityTest.open("1000003");
        click(rina.findViewById(R.id.show_menu));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_sure).performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "block_1000003", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(rina).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuAndVipButtonsWaitForTheProfile() {
        loggedIn();
        PreferenceUtils.put(app, "vip", 1);
        // Id 999 has no user on the server, so the profile never loads.
        AnchorDetailActivity unknown = Robolectric.buildActivity(AnchorDetailActivity.class,
                new Intent().putExtra("userid", "999").putExtra("anchorType", "voice")).setup().get();
        buttonsOpenNothing(unknown);
    }

    /** The menu and both VIP buttons of a profile that has not loaded open nothing. */
    static void buttonsOpenNothing(Activity unknown) {
        click(unknown.findViewById(R.id.show_menu));
        click(unknown.findViewById(R.id.btn_vip_after_chat_t));
        click(unknown.findViewById(R.id.btn_vip_after_chat_v));
        // A null latest popup means no popup was shown by this application at all during the test.
        assertNull(shadowOf(unknown.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void profileWithoutTopicsOrStateIsShown() {
        loggedIn();
        // Both fields are removed from the server's user record, and the label containers must
        // then have no children.
        server.user("1001").fluentRemove("labelTopic").fluentRemove("state");
        AnchorDetailActivity sinta = open("1001", "voice");
        assertTrue(texts(sinta.findViewById(R.id.ll_anchor_detail)).contains("Sinta"));
        assertEquals(0, ((ViewGroup) sinta.findViewById(R.id.goodAtLabels)).getChildCount());
        assertEquals(0, ((ViewGroup) sinta.findViewById(R.id.stateLabels)).getChildCount());
    }

    @Test
    public void anEmptyItemListIsNoCrash() {
        loggedIn();
        server.db.put("items", new JSONArray());
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are collected instead of ending the run. The old
        // handler is restored in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            open("1001", "voice");
            long answered = System.currentTimeMillis() + 500;
            // Waits until a crash arrives or 500 ms pass, whichever comes first.
            waitUntil("the item list", () -> !crashes.isEmpty() || System.currentTimeMillis() > answered);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }

    /**
     * Clicks and lets ButterKnife's debouncing listener take the next click. Its static "enabled"
     * flag is set again first: a test that ended right after a click left it off.
     */
    public static void click(View view) {
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling the main looper runs the work the click posted, such as UI updates, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The greeting texts as they are before MyDateService has located the user: empty. */
    public static void noLocationYet() throws ReflectiveOperationException {
        java.lang.reflect.Field greeting = LocationConfig.class.getDeclaredField("greeting");
        greeting.setAccessible(true);
        greeting.set(null, "");
    }

    public static AnchorDetailActivity open(String id, String anchorType) {
        // Every profile is opened with position 0, and the caller chooses the anchor type.
        Intent intent = new Intent().putExtra("userid", id).putExtra("anchorType", anchorType).putExtra("position", 0);
        AnchorDetailActivity detail = Robolectric.buildActivity(AnchorDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.name);
        // A non-empty name is the sign that the profile answer has been bound to the views.
        waitUntil("the profile", () -> name.getText().length() > 0);
        return detail;
    }

    /** The random draws that take the greeting branch (not the question) and the first robot action. */
    static Random fixed() {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == 100 ? 50 : 0;
            }
        };
    }

    private boolean follows(String anchor) {
        // Follows are stored as two-element arrays of user and anchor. Their toString is compared,
        // so 1002 matches only [2000001,1002].
        return server.db.getJSONArray("follows").stream().anyMatch(f -> f.toString().equals("[2000001," + anchor + "]"));
    }

    /** The contents of the messages the backend holds from one user to another, joined. */
    public static String messages(String from, String to) {
        // Reads the server state statically so static callers need no test instance. Contents are
        // joined with newlines, and no match gives an empty string.
        return ChatServer.state().db.getJSONArray("messages").stream().map(m -> (JSONObject) m)
                .filter(m -> m.getString("senderid").equals(from) && m.getString("receiverid").equals(to))
                .map(m -> m.getString("content")).collect(Collectors.joining("\n"));
    }
}
