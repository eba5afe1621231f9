package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.send.SendMessageBean;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/** CL2, CL3 and CL4 on the video call screen, and the top-up sheets of CL5; the anchor is a second RTM client. */
public class VideoChatViewActivityTest extends AppTest {
    private final List<SendMessageBean> peerGot = new ArrayList<>();

    @Before
    public void noCallLeft() {
        AppConfig.inCall = false;
        AppConfig.currentPeerId = "";
        loggedIn();
    }

    /** Logs an anchor in over RTM and returns it; what it receives goes to peerGot. */
    private RtmClient peer(String id) {
        RtmClient peer = RtmClient.createInstance(app, "", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {}
            public void onMessageReceived(RtmMessage message, String peerId) {
                peerGot.add(JSON.parseObject(message.getText(), SendMessageBean.class));
            }
            public void onTokenExpired() {}
        });
        peer.login(null, id, null);
        return peer;
    }

    private static void say(RtmClient peer, String from, String type) {
        SendMessageBean bean = new SendMessageBean();
        bean.setSenderid(from);
        bean.setSenderName("Rina");
        bean.setType(type);
        RtmMessage message = peer.createMessage();
        message.setText(JSON.toJSONString(bean));
        peer.sendMessageToPeer("2000001", message, null);
    }

    private String lastPeerGot(int count) {
        waitUntil(count + " RTM messages", () -> peerGot.size() >= count);
        return peerGot.get(count - 1).getType();
    }

    private List<JSONObject> records(String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (Object record : server.db.getJSONArray("records") == null ? new ArrayList<>() : server.db.getJSONArray("records")) {
            if (kind.equals(((JSONObject) record).getString("kind"))) list.add((JSONObject) record);
        }
        return list;
    }

    private String lastMessage() {
        List<Object> messages = server.db.getJSONArray("messages");
        return ((JSONObject) messages.get(messages.size() - 1)).getString("content");
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("home", () -> true);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    private static Object rtc(String field) {
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RtcEngine.class, "instance"), field);
    }

    private static void click(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** An incoming call screen, started as HomeActivity starts it for an RTM invite from anchor 1000003. */
    private static ActivityController<VideoChatViewActivity> incoming() {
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
        assertEquals("视频", lastPeerGot(1));

        say(anchor, "1000003", "接收");
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 835);
        assertEquals("2000001", rtc("channel"));
        assertEquals(View.VISIBLE, call.findViewById(R.id.control_panel).getVisibility());
        say(anchor, "1000003", "挂断");
        waitUntil("the end", call::isFinishing);
        waitUntil("the records", () -> records("call").size() == 1 && records("consume").size() == 1);
        assertEquals("1", records("call").get(0).getString("callType"));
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
        waitUntil("the cancel button", () -> call.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        call.findViewById(R.id.btn_cancel).performClick();
        assertEquals("取消", lastPeerGot(2));
        waitUntil("the end", call::isFinishing);
        waitUntil("the record", () -> records("call").size() == 1);
        assertEquals("2", records("call").get(0).getString("callType"));
        assertEquals("#取消s#", lastMessage());
    }

    @Test
    public void callIsNotPlacedWithoutCoinsOrToAnOfflineAnchor() {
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
        say(caller, "1000003", "视频");
        VideoChatViewActivity poor = next(home, VideoChatViewActivity.class);
        click(poor.getWindow().getDecorView(), "Terima");
        assertEquals("拒绝", lastPeerGot(1));
        waitUntil("the record", () -> "#拒绝s#".equals(lastMessage()));
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.cancel);
        assertTrue(poor.isFinishing());
        AppConfig.inCall = false; // as when the system destroys the finished screen

        PreferenceUtils.put(app, "coin", 1000);
        say(caller, "1000003", "视频");
        VideoChatViewActivity call = next(home, VideoChatViewActivity.class);
        click(call.getWindow().getDecorView(), "Terima");
        assertEquals("接收", lastPeerGot(2));
        assertEquals("1000003", rtc("channel"));
        call.findViewById(R.id.btn_mute).performClick();
        call.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(true, rtc("localAudioMuted"));
        assertEquals(false, rtc("frontCamera"));
        call.onCallEndClicked(null);
        assertEquals("挂断", lastPeerGot(3));
        waitUntil("the record", () -> records("call").size() == 1);
        assertEquals("3", records("call").get(0).getString("callType"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void lowBalanceTipOffersPackagesAndATopUpRefreshesTheCoins() {
        PreferenceUtils.put(app, "vip", 1);
        PreferenceUtils.put(app, "coin", 600);
        ActivityController<VideoChatViewActivity> screen = incoming();
        VideoChatViewActivity call = screen.get();
        click(call.getWindow().getDecorView(), "Terima");
        waitUntil("the tip", () -> call.findViewById(R.id.noMoneyTip).getVisibility() == View.VISIBLE);
        call.findViewById(R.id.noMoneyTip).performClick();
        Dialog packages = ShadowDialog.getLatestDialog();
        assertEquals("435", text(packages, R.id.coin_num));
        packages.findViewById(R.id.select_9000).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥99.00", text(pay, R.id.rmb_amount));
        assertEquals("Jumlah koin:　9000", text(pay, R.id.coin_amount));

        server.user("2000001").put("coin", 10000);
        screen.pause().resume();
        waitUntil("the new balance", () -> PreferenceUtils.getInt(app, "coin", 0) == 9835);
        assertEquals(View.INVISIBLE, call.findViewById(R.id.noMoneyTip).getVisibility());
        assertFalse(packages.isShowing());
        assertFalse(pay.isShowing());
        call.onCallEndClicked(null);
        waitUntil("the end", call::isFinishing);
    }

    @Test
    public void giftBeyondTheBalanceOpensTheCoinSheetWhosePaymentAnswersUnpaid() {
        PreferenceUtils.put(app, "vip", 1);
        PreferenceUtils.put(app, "coin", 200);
        VideoChatViewActivity call = incoming().get();
        click(call.getWindow().getDecorView(), "Terima");
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 35);
        call.findViewById(R.id.gift).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mobil sport");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("35", text(sheet, R.id.coin_num));
        sheet.findViewById(R.id.select_2500).performClick();
        Intent checkout = shadowOf(call).getNextStartedActivity();
        assertEquals(1800, checkout.getIntExtra("amount", 0));
        EnsurePayActivity pay = Robolectric.buildActivity(EnsurePayActivity.class, checkout).setup().get();
        pay.findViewById(R.id.alipay).performClick();
        waitUntil("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(35, PreferenceUtils.getInt(app, "coin", 0));
        assertEquals(0, records("gift").size());
        call.onCallEndClicked(null);
        waitUntil("the end", call::isFinishing);
    }
}
