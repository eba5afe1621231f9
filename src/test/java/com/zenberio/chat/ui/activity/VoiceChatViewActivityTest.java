package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/** CL1, CL3 and CL4 on the voice call screen; the anchor is a second RTM client. */
public class VoiceChatViewActivityTest extends AppTest {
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
        bean.setSenderName("Sinta");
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

    private ActivityController<?> opened;

    /** As AppTest.next, keeping the controller so that the test can end the screen as the system would. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, started[0]).setup();
        opened = controller;
        return controller;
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

    private static String refuseText(VoiceChatViewActivity call) {
        return ((TextView) call.findViewById(R.id.tvRefuseText)).getText().toString();
    }

    @Test
    public void callFromProfileIsAnsweredBilledAndHungUp() {
        RtmClient anchor = peer("1000001");
        home();
        AnchorDetailActivity detail = Robolectric.buildActivity(AnchorDetailActivity.class,
                new Intent().putExtra("userid", "1001").putExtra("anchorType", "voice")).setup().get();
        waitUntil("the profile", () -> detail.anchor != null);
        detail.findViewById(R.id.btn_vip_after_chat_v).performClick();
        VoiceChatViewActivity call = next(detail, VoiceChatViewActivity.class);
        assertEquals("语音", lastPeerGot(1));
        assertEquals("Sinta", ((TextView) call.findViewById(R.id.name)).getText().toString());

        say(anchor, "1000001", "接收");
        waitUntil("the timer", () -> call.findViewById(R.id.voiceTime).getVisibility() == View.VISIBLE);
        assertEquals("2000001", rtc("channel"));
        waitUntil("the first minute billed", () -> PreferenceUtils.getInt(app, "coin", 0) == 900);
        call.findViewById(R.id.ivCancleVoice).performClick();
        assertEquals("挂断", lastPeerGot(2));
        assertTrue(call.isFinishing());
        waitUntil("the records", () -> records("call").size() == 1 && records("consume").size() == 1);
        assertEquals("1", records("call").get(0).getString("callType"));
        assertEquals("1000001", records("call").get(0).getString("anchorUserid"));
        assertEquals("100", records("consume").get(0).getString("consumeAmount"));
        assertTrue(lastMessage().startsWith("#通话时长y#00:"));
    }

    @Test
    public void callFromChatIsRefusedThenBusy() {
        RtmClient anchor = peer("1000001");
        home();
        PreferenceUtils.put(app, "coin", 120);
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("userId", "2000001")
                .putExtra("friendId", "1000001").putExtra("targetName", "Sinta")).setup().get();
        waitUntil("the call button", () -> shadowOf((View) chat.findViewById(R.id.video)).getOnClickListener() != null);
        chat.findViewById(R.id.video).performClick();
        VoiceChatViewActivity call = next(chat, VoiceChatViewActivity.class);
        assertEquals("语音", lastPeerGot(1));
        say(anchor, "1000001", "拒绝");
        waitUntil("the refusal", call::isFinishing);
        waitUntil("the record", () -> "#拒绝y#".equals(lastMessage()));

        chat.findViewById(R.id.video).performClick();
        next(chat, VoiceChatViewActivity.class);
        say(anchor, "1000001", "忙碌");
        assertEquals("对方忙碌", toast());
    }

    @Test
    public void callIsNotPlacedWithoutCoinsOrToABusyAnchor() {
        PreferenceUtils.put(app, "coin", 99);
        AnchorDetailActivity detail = Robolectric.buildActivity(AnchorDetailActivity.class,
                new Intent().putExtra("userid", "1001").putExtra("anchorType", "voice")).setup().get();
        waitUntil("the profile", () -> detail.anchor != null);
        detail.findViewById(R.id.btn_vip_after_chat_v).performClick();
        assertEquals("Saldo Anda tidak mencukupi", toast());

        PreferenceUtils.put(app, "coin", 100);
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
        RtmClient other = peer("1000003");
        HomeActivity home = home();
        PreferenceUtils.put(app, "vip", 1);
        say(caller, "1000001", "语音");
        VoiceChatViewActivity call = next(home, VoiceChatViewActivity.class);
        assertEquals("Sinta", ((TextView) call.findViewById(R.id.name)).getText().toString());
        call.findViewById(R.id.ivAnswerVoice).performClick();
        assertEquals("接收", lastPeerGot(1));
        assertEquals("1000001", rtc("channel"));
        assertEquals("挂断", refuseText(call));
        say(other, "1000003", "视频");
        assertEquals("忙碌", lastPeerGot(2));

        call.findViewById(R.id.ivScaleVoice).performClick();
        assertEquals(true, rtc("speakerphoneEnabled"));
        call.findViewById(R.id.ivGift).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kue");
        assertEquals("赠送成功", toast());
        assertEquals("礼物", lastPeerGot(3));
        waitUntil("the gift record", () -> records("gift").size() == 1);
        assertEquals("50", records("gift").get(0).getString("coin"));

        say(caller, "1000001", "挂断");
        waitUntil("the end", call::isFinishing);
        waitUntil("the call record", () -> records("call").size() == 1);
        assertEquals("3", records("call").get(0).getString("callType"));
        assertEquals(850, PreferenceUtils.getInt(app, "coin", 0));
    }

    @Test
    public void incomingCallNeedsVipAndCoinsOrIsRefused() {
        RtmClient caller = peer("1000001");
        HomeActivity home = home();
        say(caller, "1000001", "语音");
        VoiceChatViewActivity call = open(home, VoiceChatViewActivity.class).get();
        assertEquals("拒绝", refuseText(call));
        call.findViewById(R.id.ivAnswerVoice).performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        call.findViewById(R.id.ivCancleVoice).performClick();
        assertEquals("拒绝", lastPeerGot(1));
        assertTrue(call.isFinishing());
        waitUntil("the record", () -> "#拒绝y#".equals(lastMessage()));
        opened.destroy();

        PreferenceUtils.put(app, "vip", 1);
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
        PreferenceUtils.put(app, "coin", 350);
        VoiceChatViewActivity call = Robolectric.buildActivity(VoiceChatViewActivity.class, new Intent()
                .putExtra("channelName", "1000001").putExtra("isSelfCall", false).putExtra("name", "Sinta")
                .putExtra("friendid", "1000001")).setup().get();
        call.findViewById(R.id.ivAnswerVoice).performClick();
        waitUntil("the first minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 250);
        assertEquals(View.VISIBLE, call.findViewById(R.id.noMoneyTip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the second minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the third minute", () -> PreferenceUtils.getInt(app, "coin", 0) == 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil("the end", call::isFinishing);
        waitUntil("the records", () -> records("consume").size() == 1);
        assertEquals("300", records("consume").get(0).getString("consumeAmount"));
        assertTrue(lastMessage().startsWith("#通话时长y#03:"));
    }

    @Test
    public void callFromAPushCountsDownAndInvitesTheAnchor() {
        RtmClient anchor = peer("1000001");
        home();
        PreferenceUtils.put(app, "vip", 1);
        VoiceChatViewActivity call = Robolectric.buildActivity(VoiceChatViewActivity.class, new Intent()
                .putExtra("channelName", "2000001").putExtra("isSelfCall", false).putExtra("name", "Sinta")
                .putExtra("friendid", "1000001").putExtra("isFromPush", true)).setup().get();
        AppConfig.currentPeerId = "1000001";
        call.findViewById(R.id.ivAnswerVoice).performClick();
        assertEquals("Sinta还有8秒抵达战场...", ((TextView) call.findViewById(R.id.loadingTips)).getText().toString());
        assertEquals("语音", lastPeerGot(1));
        say(anchor, "1000001", "接收");
        waitUntil("the call", () -> call.findViewById(R.id.tipFrameLayout).getVisibility() == View.GONE);
        assertEquals("2000001", rtc("channel"));
        call.findViewById(R.id.ivCancleVoice).performClick();
        waitUntil("the end", call::isFinishing);
        assertEquals("挂断", lastPeerGot(2));
    }
}
