/*
 * Drives the voice call screen through several call paths: outgoing calls from a profile and from
 * a chat, incoming calls on the home screen, a push-started call, per-minute billing and leaving
 * the screen. A second RTM client acts as the anchor. Each test sends or receives call signals
 * through peer and say, then checks the signals the anchor got, the RTC channel joined, the stored
 * coin balance and the server records. Started screens are built with next or open; open also
 * keeps the controller in opened so that screen can be destroyed before another call arrives. The
 * main looper is advanced by hand to reach each billed minute.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import io.agora.rtm.RtmClient;

/** CL1, CL3 and CL4 on the voice call screen; the anchor is a second RTM client. */
public class VoiceChatViewActivityTest extends CallTest {

    /**
     * Set only by open; incomingCallNeedsVipAndCoinsOrIsRefused destroys it so the refused screen
     * is gone before the second incoming call.
     */
    private ActivityController<?> opened;

    /** As AppTest.next, keeping the controller so that the test can end the screen as the system would. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // A one-slot array because the lambda can only write through an effectively final
        // reference; it carries the Intent out of the polling condition.
        Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails early if the started Intent targets another activity, before anything is built
        // from it.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // Built from the started Intent so the screen sees the caller's extras; setup runs it
        // through create and resume.
        ActivityController<T> controller = Robolectric.buildActivity(expected, started[0]).setup();
        opened = controller;
        return controller;
    }

    /**
     * Reads the label under the hang-up button; the tests expect "拒绝" before an answer and "挂断"
     * after one.
     */
    private static String refuseText(VoiceChatViewActivity call) {
        return ((TextView) call.findViewById(R.id.tvRefuseText)).getText().toString();
    }

    @Test
    public void callFromProfileIsAnsweredBilledAndHungUp() {
        // The anchor's RTM client must exist before the call so that it can receive the "语音"
        // invite and answer it.
        RtmClient anchor = peer("1000001");
        home();
        AnchorDetailActivity detail = Robolectric.buildActivity(AnchorDetailActivity.class,
                new Intent().putExtra("userid", "1001").putExtra("anchorType", "voice")).setup().get();
        // The call button acts on the loaded anchor, so the click waits for it.
        waitUntil("the profile", () -> detail.anchor != null);
        detail.findViewById(R.id.btn_vip_after_chat_v).performClick();
        VoiceChatViewActivity call = next(detail, VoiceChatViewActivity.class);
        assertEquals("语音", lastPeerGot(1));
        assertEquals("Sinta", ((TextView) call.findViewById(R.id.name)).getText().toString());

        // The anchor's "接收" answer starts the call: the timer shows, and the channel joined is the
        // user's id 2000001 because the user placed the call.
        say(anchor, "1000001", "接收");
        waitUntil("the timer", () -> call.findViewById(R.id.voiceTime).getVisibility() == View.VISIBLE);
        assertEquals("2000001", rtc("channel"));
        // A minute is billed as soon as the call starts, so the balance drops by 100 right after
        // the answer, from 1000 to 900.
        waitUntil("the first minute billed", () -> PreferenceUtils.getInt(app, "coin", 0) == 900);
        call.findViewById(R.id.ivCancleVoice).performClick();
        assertEquals("挂断", lastPeerGot(2));
        assertTrue(call.isFinishing());
        // A hang-up writes one call record and one consume record; the consume amount of 100
        // matches the single billed minute.
        waitUntil("the records", () -> records("call").size() == 1 && records("consume").size() == 1);
        // An outgoing call records callType 1; the answered incoming call below records 3.
        assertEquals("1", records("call").get(0).getString("callType"));
        assertEquals("1000001", records("call").get(0).getString("anchorUserid"));
        assertEquals("100", records("consume").get(0).getString("consumeAmount"));
        // The duration message's first field is 00 for a call shorter than a minute; the
        // three-minute test below expects 03.
        assertTrue(lastMessage().startsWith("#通话时长y#00:"));
    }

    @Test
    public void callFromChatIsRefusedThenBusy() {
        RtmClient anchor = peer("1000001");
        home();
        // 120 coins is above the 100 a minute costs, so the call can be placed.
        PreferenceUtils.put(app, "coin", 120);
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("userId", "2000001")
                .putExtra("friendId", "1000001").putExtra("targetName", "Sinta")).setup().get();
        // Waits until a click listener is attached so the click is not lost.
        waitUntil("the call button", () -> shadowOf((View) chat.findViewById(R.id.video)).getOnClickListener() != null);
        chat.findViewById(R.id.video).performClick();
        VoiceChatViewActivity call = next(chat, VoiceChatViewActivity.class);
        assertEquals("语音", lastPeerGot(1));
        say(anchor, "1000001", "拒绝");
        // A refusal closes the screen and leaves "#拒绝y#" as the last chat message.
        waitUntil("the refusal", call::isFinishing);
        waitUntil("the record", () -> "#拒绝y#".equals(lastMessage()));

        // A second call from the same chat shows a call can be placed again after a refusal; a
        // "忙碌" answer ends in a toast.
        chat.findViewById(R.id.video).performClick();
        next(chat, VoiceChatViewActivity.class);
        say(anchor, "1000001", "忙碌");
        assertEquals("对方忙碌", toast());
    }

    @Test
    public void callIsNotPlacedWithoutCoinsOrToABusyAnchor() {
        // 99 coins is one short of the 100 a minute costs, so the call is blocked with a toast
        // before any screen starts.
        PreferenceUtils.put(app, "coin", 99);
        AnchorDetailActivity detail = Robolectric.buildActivity(AnchorDetailActivity.class,
                new Intent().putExtra("userid", "1001").putExtra("anchorType", "voice")).setup().get();
        waitUntil("the profile", () -> detail.anchor != null);
        detail.findViewById(R.id.btn_vip_after_chat_v).performClick();
        assertEquals("Saldo Anda tidak mencukupi", toast());

        PreferenceUtils.put(app, "coin", 100);
        // For anchor 1000002 the fixture gives an offline or busy answer, so no call screen is
        // started.
        AnchorDetailActivity busy = Robolectric.buildActivity(AnchorDetailActivity.class,
                new Intent().putExtra("userid", "1000002").putExtra("anchorType", "voice")).setup().get();
        waitUntil("the profile", () -> busy.anchor != null);
        busy.findViewById(R.id.btn_vip_after_chat_v).performClick();
        waitUntil("the busy toast", () -> ShadowToast.getTextOfLatestToast().startsWith("Pengguna ini sudah offline"));
        assertEquals(null, shadowOf(busy).getNextStartedActivity());
    }

    @Test
    public void incomingCallIsAnsweredWithGiftAndSpeakerAndHungUpByTheCaller() {
        RtmClient caller = peer("1000001");
        // A second peer lets the test check that a call arriving during an answered call gets "忙碌"
        // back.
        RtmClient other = peer("1000003");
        HomeActivity home = home();
        // Without vip the answer button opens VIPActivity instead of answering, as the next test
        // shows.
        PreferenceUtils.put(app, "vip", 1);
        say(caller, "1000001", "语音");
        VoiceChatViewActivity call = next(home, VoiceChatViewActivity.class);
        assertEquals("Sinta", ((TextView) call.findViewById(R.id.name)).getText().toString());
        call.findViewById(R.id.ivAnswerVoice).performClick();
        assertEquals("接收", lastPeerGot(1));
        // For an incoming call the channel is the caller's id 1000001, not the user's.
        assertEquals("1000001", rtc("channel"));
        assertEquals("挂断", refuseText(call));
        say(other, "1000003", "视频");
        assertEquals("忙碌", lastPeerGot(2));

        // The speaker state is read back through rtc after the toggle.
        call.findViewById(R.id.ivScaleVoice).performClick();
        assertEquals(true, rtc("speakerphoneEnabled"));
        call.findViewById(R.id.ivGift).performClick();
        // Picks the gift labelled "Kue" in the latest dialog; the gift record below shows it costs
        // 50 coins.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kue");
        assertEquals("赠送成功", toast());
        assertEquals("礼物", lastPeerGot(3));
        waitUntil("the gift record", () -> records("gift").size() == 1);
        assertEquals("50", records("gift").get(0).getString("coin"));

        // A hang-up from the caller ends the screen, and the call record then has callType 3.
        say(caller, "1000001", "挂断");
        waitUntil("the end", call::isFinishing);
        waitUntil("the call record", () -> records("call").size() == 1);
        assertEquals("3", records("call").get(0).getString("callType"));
        // 850 is the starting 1000, less one 100-coin minute and the 50-coin gift.
        assertEquals(850, PreferenceUtils.getInt(app, "coin", 0));
    }

    @Test
    public void incomingCallNeedsVipAndCoinsOrIsRefused() {
        RtmClient caller = peer("1000001");
        HomeActivity home = home();
        say(caller, "1000001", "语音");
        VoiceChatViewActivity call = open(home, VoiceChatViewActivity.class).get();
        // Before an answer the button reads "拒绝" and no RTC channel has been joined.
        assertEquals("拒绝", refuseText(call));
        assertEquals(null, rtc("channel"));
        call.findViewById(R.id.ivAnswerVoice).performClick();
        // Without vip, answering opens VIPActivity instead of joining.
        assertEquals(VIPActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        call.findViewById(R.id.ivCancleVoice).performClick();
        assertEquals("拒绝", lastPeerGot(1));
        assertTrue(call.isFinishing());
        waitUntil("the record", () -> "#拒绝y#".equals(lastMessage()));
        // Destroying the refused screen lets the next "语音" signal open a fresh call screen.
        opened.destroy();

        PreferenceUtils.put(app, "vip", 1);
        // With vip but only 99 coins, answering sends "拒绝" to the caller and shows a dialog whose
        // ok button opens CoinActivity.
        PreferenceUtils.put(app, "coin", 99);
        say(caller, "1000001", "语音");
        VoiceChatViewActivity poor = next(home, VoiceChatViewActivity.class);
        poor.findViewById(R.id.ivAnswerVoice).performClick();
        assertEquals("拒绝", lastPeerGot(2));
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.ok);
        assertEquals(CoinActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachMinuteCostsHundredCoinsUntilTheyRunOut() {
        PreferenceUtils.put(app, "vip", 1);
        // 350 coins pays for three minutes (250, 150 and 50 left after each); 50 cannot pay for a
        // fourth, so the call ends.
        PreferenceUtils.put(app, "coin", 350);
        VoiceChatViewActivity call = answeredCallFromSinta().get();
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 250);
        // The no-money tip is already visible after the first minute, with 250 left.
        assertEquals(View.VISIBLE, call.findViewById(R.id.noMoneyTip).getVisibility());
        // Each 60 seconds of main-looper time brings the next billed minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the second minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the third minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the end", call::isFinishing);
        waitUntil("the records", () -> records("consume").size() == 1);
        // A single consume record sums the three minutes to 300, and the duration starts with 03.
        assertEquals("300", records("consume").get(0).getString("consumeAmount"));
        assertTrue(lastMessage().startsWith("#通话时长y#03:"));
    }

    @Test
    public void leavingAnAnsweredCallWithBackStopsItsTimer() {
        PreferenceUtils.put(app, "vip", 1);
        ActivityController<VoiceChatViewActivity> screen = answeredCallFromSinta();
        VoiceChatViewActivity call = screen.get();
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 900);
        // Back during an answered call, then the system's teardown, must leave the timer cancelled
        // so no further task runs after the screen is gone.
        call.onBackPressed();
        screen.pause().stop().destroy();
        assertTrue(cancelled(ReflectionHelpers.getField(call, "timer")));
    }

    @Test
    public void backRightAfterHangingUpEndsTheCallWithoutACrash() {
        PreferenceUtils.put(app, "vip", 1);
        ActivityController<VoiceChatViewActivity> screen = answeredCallFromSinta();
        VoiceChatViewActivity call = screen.get();
        call.findViewById(R.id.ivCancleVoice).performClick();
        // Read by reflection because the screen exposes no accessor; the wait below covers a
        // hang-up that cancels it later.
        Timer timer = ReflectionHelpers.getField(call, "timer");
        waitUntil("the hang-up", () -> cancelled(timer));
        // Back and teardown right after the hang-up, then two more seconds of looper time, must
        // run without throwing; that is the whole check.
        call.onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Sinta's incoming call, answered. */
    private static ActivityController<VoiceChatViewActivity> answeredCallFromSinta() {
        // With isSelfCall false this is an incoming call on channel 1000001; callers set vip first
        // so the answer goes through.
        ActivityController<VoiceChatViewActivity> screen = Robolectric.buildActivity(VoiceChatViewActivity.class, new Intent()
                .putExtra("channelName", "1000001").putExtra("isSelfCall", false).putExtra("name", "Sinta")
                .putExtra("friendid", "1000001")).setup();
        screen.get().findViewById(R.id.ivAnswerVoice).performClick();
        return screen;
    }

    /** Whether the timer was cancelled: a cancelled Timer takes no more tasks. */
    private static boolean cancelled(Timer timer) {
        try {
            // A zero-delay no-op task: java.util.Timer.schedule throws IllegalStateException once
            // the timer is cancelled, and on a live timer the task just runs.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Test
    public void callFromAPushCountsDownAndInvitesTheAnchor() {
        RtmClient anchor = peer("1000001");
        home();
        PreferenceUtils.put(app, "vip", 1);
        // With isFromPush, answering does not join at once: it shows a countdown and sends "语音" to
        // the anchor, as the assertions below show.
        VoiceChatViewActivity call = Robolectric.buildActivity(VoiceChatViewActivity.class, new Intent()
                .putExtra("channelName", "2000001").putExtra("isSelfCall", false).putExtra("name", "Sinta")
                .putExtra("friendid", "1000001").putExtra("isFromPush", true)).setup().get();
        AppConfig.currentPeerId = "1000001";
        call.findViewById(R.id.ivAnswerVoice).performClick();
        assertEquals("Sinta还有8秒抵达战场...", ((TextView) call.findViewById(R.id.loadingTips)).getText().toString());
        assertEquals("语音", lastPeerGot(1));
        say(anchor, "1000001", "接收");
        // The tip layout that holds the countdown hides once the anchor answers, and the channel
        // is the one from the push extras.
        waitUntil("the call", () -> call.findViewById(R.id.tipFrameLayout).getVisibility() == View.GONE);
        assertEquals("2000001", rtc("channel"));
        call.findViewById(R.id.ivCancleVoice).performClick();
        waitUntil("the end", call::isFinishing);
        assertEquals("挂断", lastPeerGot(2));
    }
}
