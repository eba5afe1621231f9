/*
 * Runs video calls on VideoChatViewActivity against an anchor played by a second RTM client from
 * CallTest. peer creates it, say sends its signals, and lastPeerGot reads what the app sent back.
 * Outgoing calls start from an anchor's profile or a chat, and incoming ones from an RTM invite
 * that HomeActivity turns into this screen. Each answered minute costs 165 coins, so 1000 becomes
 * 835, 600 becomes 435 and 200 becomes 35. Finished calls leave records of type 1 (answered
 * outgoing), 2 (cancelled) or 3 (answered incoming), along with consume and chat records. The last
 * three tests cover the top-up sheets, Alipay answers, and stopping the call timer.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

import io.agora.rtm.RtmClient;

/** CL2, CL3 and CL4 on the video call screen, and the top-up sheets of CL5; the anchor is a second RTM client. */
public class VideoChatViewActivityTest extends CallTest {
    {
        // Instance initializer for the peer name that CallTest uses for the anchor.
        peerName = "Rina";
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** An incoming call screen, started as HomeActivity starts it for an RTM invite from anchor 1000003. */
    private static ActivityController<VideoChatViewActivity> incoming() {
        // The channel and friendid are both the caller's ID, and isSelfCall false marks the call
        // as incoming.
        return Robolectric.buildActivity(VideoChatViewActivity.class, new Intent().putExtra("channelName", "1000003")
                .putExtra("isSelfCall", false).putExtra("name", "Rina").putExtra("friendid", "1000003")).setup();
    }

    @Test
    public void callFromProfileIsAnsweredAndEndedByTheAnchor() {
        RtmClient anchor = peer("1000003");
        home();
        RealAnchorDetailActivity detail = Robolectric.buildActivity(RealAnchorDetailActivity.class, new Intent()
                .putExtra("userid", "1000003").putExtra("anchorType", "video")).setup().get();
        waitUntil("the profile", () -> detail.anchor != null);
        detail.findViewById(R.id.btn_vip_after_chat_v).performClick();
        VideoChatViewActivity call = next(detail, VideoChatViewActivity.class);
        // Opening the call sends the anchor the "视频" invite.
        assertEquals("视频", lastPeerGot(1));

        say(anchor, "1000003", "接收");
        // The anchor's "接收" answer starts the charge: 1000 - 165 = 835 after the first minute. An
        // outgoing call joins the RTC channel named after the caller's own ID, 2000001.
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 835);
        assertEquals("2000001", rtc("channel"));
        assertEquals(View.VISIBLE, call.findViewById(R.id.control_panel).getVisibility());
        say(anchor, "1000003", "挂断");
        waitUntil("the end", call::isFinishing);
        waitUntil("the records", () -> records("call").size() == 1 && records("consume").size() == 1);
        assertEquals("1", records("call").get(0).getString("callType"));
        // One minute was charged, so the consume record holds 165, and the chat gets a duration
        // message whose minutes read "00".
        assertEquals("165", records("consume").get(0).getString("consumeAmount"));
        assertTrue(lastMessage().startsWith("#通话时长s#00:"));
    }

    @Test
    public void callFromChatIsCancelledAfterFifteenSeconds() {
        RtmClient anchor = peer("1000003");
        home();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("userId", "2000001")
                .putExtra("friendId", "1000003").putExtra("targetName", "Rina")).setup().get();
        waitUntil("the call button", () -> shadowOf((View) chat.findViewById(R.id.video)).getOnClickListener() != null);
        chat.findViewById(R.id.video).performClick();
        VideoChatViewActivity call = next(chat, VideoChatViewActivity.class);
        assertEquals("视频", lastPeerGot(1));
        // The cancel button only becomes visible some time after the call is placed, so the test
        // waits for it before tapping.
        waitUntil("the cancel button", () -> call.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        call.findViewById(R.id.btn_cancel).performClick();
        assertEquals("取消", lastPeerGot(2));
        waitUntil("the end", call::isFinishing);
        waitUntil("the record", () -> records("call").size() == 1);
        assertEquals("2", records("call").get(0).getString("callType"));
        // Cancelling sends "取消" to the anchor, stores a type 2 record and leaves "#取消s#" as the
        // chat's last message.
        assertEquals("#取消s#", lastMessage());
    }

    @Test
    public void callIsNotPlacedWithoutCoinsOrToAnOfflineAnchor() {
        // 164 coins is one short of a minute's 165, so the call is refused with a low-balance
        // toast.
        PreferenceUtils.put(app, "coin", 164);
        RealAnchorDetailActivity detail = Robolectric.buildActivity(RealAnchorDetailActivity.class, new Intent()
                .putExtra("userid", "1000003").putExtra("anchorType", "video")).setup().get();
        waitUntil("the profile", () -> detail.anchor != null);
        detail.findViewById(R.id.btn_vip_after_chat_v).performClick();
        assertEquals("Saldo Anda tidak mencukupi", toast());

        PreferenceUtils.put(app, "coin", 165);
        RealAnchorDetailActivity offline = Robolectric.buildActivity(RealAnchorDetailActivity.class, new Intent()
                .putExtra("userid", "1000004").putExtra("anchorType", "video")).setup().get();
        waitUntil("the profile", () -> offline.anchor != null);
        // With 165 coins there is enough balance, but anchor 1000004 is offline. Only the
        // busy/offline toast appears and no call screen starts.
        offline.findViewById(R.id.btn_vip_after_chat_v).performClick();
        waitUntil("the offline toast", () -> "pengguna ini lagi sibuk atau sudah offline".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsCloseTheScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        VideoChatViewActivity call = Robolectric.buildActivity(VideoChatViewActivity.class, new Intent().putExtra("channelName", "2000001")
                .putExtra("isSelfCall", true).putExtra("name", "Rina").putExtra("friendid", "1000003")).setup().get();
        String[] asked = shadowOf(call).getLastRequestedPermission().requestedPermissions;
        // Request code 22 with one of the asked permissions denied must close the screen with a
        // "Need permissions" toast.
        call.onRequestPermissionsResult(22, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED});
        assertTrue(toast().startsWith("Need permissions"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void incomingCallIsTurnedDownForWantOfCoinsThenAnsweredMutedAndHungUp() {
        RtmClient caller = peer("1000003");
        HomeActivity home = home();
        PreferenceUtils.put(app, "vip", 1);
        PreferenceUtils.put(app, "coin", 164);
        // At 164 coins, answering the invite sends "拒绝" back and logs "#拒绝s#" in the chat.
        // Cancelling the dialog that follows finishes the screen.
        say(caller, "1000003", "视频");
        VideoChatViewActivity poor = next(home, VideoChatViewActivity.class);
        click(poor.getWindow().getDecorView(), "Terima");
        assertEquals("拒绝", lastPeerGot(1));
        waitUntil("the record", () -> "#拒绝s#".equals(lastMessage()));
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.cancel);
        assertTrue(poor.isFinishing());
        // The finished screen is never destroyed here, so the in-call flag it would clear is reset
        // by hand before the next invite.
        AppConfig.inCall = false; // as when the system destroys the finished screen

        PreferenceUtils.put(app, "coin", 1000);
        say(caller, "1000003", "视频");
        VideoChatViewActivity call = next(home, VideoChatViewActivity.class);
        click(call.getWindow().getDecorView(), "Terima");
        assertEquals("接收", lastPeerGot(2));
        // An answered incoming call joins the caller's channel, 1000003, not the user's own ID.
        assertEquals("1000003", rtc("channel"));
        call.findViewById(R.id.btn_mute).performClick();
        call.findViewById(R.id.btn_switch_camera).performClick();
        // The mute and switch-camera buttons must reach the RTC engine as muted local audio and
        // the rear camera.
        assertEquals(true, rtc("localAudioMuted"));
        assertEquals(false, rtc("frontCamera"));
        // Hanging up from the app sends "挂断" and stores a type 3 record.
        call.onCallEndClicked(null);
        assertEquals("挂断", lastPeerGot(3));
        waitUntil("the record", () -> records("call").size() == 1);
        assertEquals("3", records("call").get(0).getString("callType"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void lowBalanceTipOffersPackagesPaidByAlipayAndATopUpRefreshesTheCoins() {
        PreferenceUtils.put(app, "vip", 1);
        PreferenceUtils.put(app, "coin", 600);
        ActivityController<VideoChatViewActivity> screen = incoming();
        VideoChatViewActivity call = screen.get();
        click(call.getWindow().getDecorView(), "Terima");
        // 600 - 165 = 435 leaves less than the balance the app wants, so the low-balance tip
        // appears and its sheet shows 435 coins.
        waitUntil("the tip", () -> call.findViewById(R.id.noMoneyTip).getVisibility() == View.VISIBLE);
        call.findViewById(R.id.noMoneyTip).performClick();
        Dialog packages = ShadowDialog.getLatestDialog();
        assertEquals("435", text(packages, R.id.coin_num));
        packages.findViewById(R.id.select_9000).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The 9000-coin package is priced at ¥99.00 on the payment sheet.
        assertEquals("¥99.00", text(pay, R.id.rmb_amount));
        assertEquals("Jumlah koin:　9000", text(pay, R.id.coin_amount));
        pay.findViewById(R.id.alipay).performClick();
        long unpaid = System.currentTimeMillis() + 500;
        // Alipay's first answer is unpaid; after 500 ms the payment sheet must still be the latest
        // dialog, with nothing shown over it.
        waitUntil("the unpaid answer", () -> System.currentTimeMillis() > unpaid);
        assertSame(pay, ShadowDialog.getLatestDialog());
        // Turns PayTask's answer to paid for the second try; the finally block turns it back so
        // later tests get unpaid answers again.
        PayTask.answerPaid(true);
        try {
            pay.findViewById(R.id.alipay).performClick();
            waitUntil("the paid message", () -> ShadowDialog.getLatestDialog() != pay);
            AlertDialog paid = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("支付成功", shadowOf(paid).getMessage().toString());
            paid.dismiss();
            // Dismissing the success alert must also close the payment sheet.
            waitUntil("the sheet closed", () -> !pay.isShowing());
        } finally {
            PayTask.answerPaid(false);
        }

        server.user("2000001").put("coin", 10000);
        // Pausing and resuming reloads the balance from the server: 10000 less one minute's 165
        // gives 9835. The tip then hides and both sheets are closed.
        screen.pause().resume();
        waitUntil("the new balance", () -> PreferenceUtils.getInt(app, "coin", 0) == 9835);
        assertEquals(View.INVISIBLE, call.findViewById(R.id.noMoneyTip).getVisibility());
        assertFalse(packages.isShowing());
        assertFalse(pay.isShowing());
        call.onCallEndClicked(null);
        waitUntil("the end", call::isFinishing);
    }

    @Test
    public void destroyingAnAnsweredCallStopsItsTimer() {
        PreferenceUtils.put(app, "vip", 1);
        ActivityController<VideoChatViewActivity> screen = incoming();
        VideoChatViewActivity call = screen.get();
        click(call.getWindow().getDecorView(), "Terima");
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 835);
        screen.pause().stop().destroy();
        // After destroy the call timer must be cancelled, and java.util.Timer throws
        // IllegalStateException when asked to schedule on a cancelled timer.
        Timer timer = ReflectionHelpers.getField(call, "callTimer");
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void giftBeyondTheBalanceOpensTheCoinSheetWhosePaymentAnswersUnpaid() {
        PreferenceUtils.put(app, "vip", 1);
        PreferenceUtils.put(app, "coin", 200);
        VideoChatViewActivity call = incoming().get();
        click(call.getWindow().getDecorView(), "Terima");
        // 200 - 165 = 35 coins remain, too few for the sports-car gift, so tapping it opens the
        // coin sheet showing 35.
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 35);
        call.findViewById(R.id.gift).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mobil sport");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("35", text(sheet, R.id.coin_num));
        sheet.findViewById(R.id.select_2500).performClick();
        Intent checkout = shadowOf(call).getNextStartedActivity();
        // Choosing the 2500 package starts EnsurePayActivity with amount 1800. The test builds
        // that screen from the captured intent, since the started activity is not launched on its
        // own.
        assertEquals(1800, checkout.getIntExtra("amount", 0));
        EnsurePayActivity pay = Robolectric.buildActivity(EnsurePayActivity.class, checkout).setup().get();
        pay.findViewById(R.id.alipay).performClick();
        waitUntil("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer leaves the balance at 35 and records no gift.
        assertEquals(35, PreferenceUtils.getInt(app, "coin", 0));
        assertEquals(0, records("gift").size());
        call.onCallEndClicked(null);
        waitUntil("the end", call::isFinishing);
    }
}
