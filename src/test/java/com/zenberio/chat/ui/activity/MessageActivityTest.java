/*
 * Drives MessageActivity through Robolectric against the test server's message store and RTM
 * peers. Each test logs in user 2000001 at a chosen VIP level with user(), seeds server messages
 * or preferences, and opens the chat for one friend id with open(). It then acts through the input
 * bar, the gift sheet or the scripted-question buttons. Assertions read the rendered lines of the
 * message list through lines(), the server's JSON collections through messages() and server.db,
 * and the per-friend state kept in PreferenceUtils under keys that begin with the friend id.
 * peerGot is shared with the RTM peer made by peer() and collects the raw texts that peer
 * receives, so its size counts the sends that arrived.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.MessageBean;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.service.MyChatService;
import com.zenberio.chat.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

/** CH1-CH4: a chat's history, sending text, scripted questions, gifts. */
public class MessageActivityTest extends AppTest {
    /**
     * Raw bodies received by the peer made in peer(). JUnit creates a new instance for each test
     * method, so the list starts empty in every test.
     */
    private final List<String> peerGot = new ArrayList<>();

    @Test
    public void historyShowsBothSidesAPeerTextIsReadAndLeavingKeepsTheList() {
        user(1);
        // The user's own message uses the marker form that the history is expected to render as
        // "Durasi panggilan 01:05".
        addMessage(2000001, 1000003, "#通话时长s#01:05");
        addMessage(1000003, 2000001, "Halo Budi");
        ActivityController<MessageActivity> chat = open("1000003");
        // The expected order is the order of addMessage calls, because each call stamps a later
        // minute.
        waitUntil("history", () -> lines(chat.get()).equals(List.of("Durasi panggilan 01:05", "Halo Budi")));
        // The drawable is checked through the shadow's created-from resource id, since an
        // ImageView's Drawable carries no resource id of its own.
        assertEquals(R.drawable.img_022, shadowOf(((ImageView) chat.get().findViewById(R.id.video)).getDrawable()).getCreatedFromResId());
        RtmClient peer = peer("1000003");
        RtmMessage text = peer.createMessage();
        // The body uses fastjson's lenient syntax (unquoted keys, single quotes). The type value
        // is the same one the offline-push test expects for a text.
        text.setText("{content:'Kamu di mana?',type:'文字',senderid:'1000003'}");
        peer.sendMessageToPeer("2000001", text, null);
        waitUntil("the peer's text", () -> lines(chat.get()).contains("Kamu di mana?"));
        // Only messages sent by 1000003 have to end up flagged read on the server. The user's own
        // messages pass the check whatever their flag.
        waitUntil("read receipt", () -> messages().stream().allMatch(m -> m.getBooleanValue("read") || m.getLongValue("senderid") != 1000003));
        chat.pause().stop().destroy();
        // Destroying the activity is what must write this list. Its isBeSelf flags follow the
        // history order, so only the first entry, sent by 2000001, is the user's.
        List<MessageBean> kept = JSON.parseArray(PreferenceUtils.get(app, "1000003messageList", ""), MessageBean.class);
        assertEquals(List.of(true, false, false), kept.stream().map(MessageBean::isBeSelf).collect(Collectors.toList()));
    }

    @Test
    public void theGreetingOfAnOnlineAnchorHeadsTheHistoryOnce() {
        user(1);
        // The online flag and the greeting are stored under keys prefixed by the friend id. The
        // greeting exists on no server message.
        PreferenceUtils.put(app, "1000003onOnLine", true);
        PreferenceUtils.put(app, "1000003onOnLineMessage", "Hai cantik");
        addMessage(1000003, 2000001, "Halo Budi");
        addMessage(2000001, 1000003, "Halo juga");
        ActivityController<MessageActivity> chat = open("1000003");
        // The test waits for the last history line before asserting the whole list, so a greeting
        // inserted twice, once before and once after the history loads, would fail.
        waitUntil("history", () -> lines(chat.get()).contains("Halo juga"));
        assertEquals(List.of("Hai cantik", "Halo Budi", "Halo juga"), lines(chat.get()));
    }

    @Test
    public void closingTheServiceChatOfAVipLetsGoOfTheScreen() {
        user(1);
        // Friend id "1" with a VIP user. Only EventBus unregistration is checked, so a subscriber
        // left registered after destroy fails the test.
        ActivityController<MessageActivity> chat = open("1");
        chat.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(chat.get()));
    }

    @Test
    public void virtualAnchorShowsTheKeptListWithoutRetractedLines() {
        user(0);
        // The kept list is seeded straight into preferences. Each bean's content is a JSON
        // MsgRuleRecord with ids 7, 8 and 9.
        PreferenceUtils.put(app, "1001messageList", JSON.toJSONString(List.of(bean(7, "Hai, kamu suka jalan-jalan?"),
                bean(8, "Sudah ditarik"), bean(9, "Suka"))));
        // The flag key is built from record id 8, so only that record is expected to be dropped. 7
        // and 9 stay, in their kept order.
        PreferenceUtils.put(app, "8isBackMessage", true);
        ActivityController<MessageActivity> chat = open("1001");
        assertEquals(List.of("Hai, kamu suka jalan-jalan?", "Suka"), lines(chat.get()));
        assertEquals(View.VISIBLE, chat.get().findViewById(R.id.fl_chat).getVisibility());
    }

    @Test
    public void textsReachAnOnlinePeerAndAreStored() {
        user(1);
        // Creating the peer before opening makes 1000001 reachable over RTM, so the sends are
        // expected in peerGot rather than as pushes.
        peer("1000001");
        ActivityController<MessageActivity> chat = open("1000001");
        send(chat.get(), "Apa kabar?");
        // The test waits for each text before sending the next, which fixes their order in peerGot
        // and makes index 1 the second text.
        waitUntil("the first text over RTM", () -> peerGot.size() == 1);
        send(chat.get(), "Sedang apa?");
        waitUntil("both texts over RTM", () -> peerGot.size() == 2);
        assertEquals("Sedang apa?", JSON.parseObject(peerGot.get(1)).getString("content"));
        // Three stored messages are the pre-existing "Halo, apa kabar?" and the two sends, which
        // the reopened history must show in that order.
        waitUntil("both stored", () -> messages().size() == 3);
        chat.pause().stop().destroy();
        ActivityController<MessageActivity> again = open("1000001");
        waitUntil("history", () -> lines(again.get()).equals(List.of("Halo, apa kabar?", "Apa kabar?", "Sedang apa?")));
    }

    @Test
    public void anOfflinePeerIsPushedAndEmptyTextSendsNothing() {
        user(1);
        // No peer is made for 1000004, so the send has to take the server's push route.
        ActivityController<MessageActivity> chat = open("1000004");
        // An empty text must produce neither a push nor a line, which is why only push 0 and a
        // single line are checked.
        send(chat.get(), "");
        send(chat.get(), "Halo Maya");
        waitUntil("push", () -> server.db.getJSONArray("pushes") != null);
        JSONObject push = server.db.getJSONArray("pushes").getJSONObject(0);
        assertEquals("1000004", push.getString("anchorId"));
        assertEquals("文字", push.getString("type"));
        assertEquals("Halo Maya", push.getString("content"));
        // messages() counts the whole store and not only this chat, so 2 is the seeded message
        // plus the one real send.
        waitUntil("stored", () -> messages().size() == 2);
        assertEquals(List.of("Halo Maya"), lines(chat.get()));
    }

    @Test
    public void aRobotAnchorAnswersOnTheRobotSocket() {
        user(1);
        // The chat service is created and bound before the chat opens, because the robot's answers
        // are expected to arrive through it.
        Robolectric.buildService(MyChatService.class).create().bind();
        ActivityController<MessageActivity> chat = open("1001");
        List<Integer> inserted = new ArrayList<>();
        ((RecyclerView) chat.get().findViewById(R.id.message_list)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        send(chat.get(), "halo");
        waitUntil("the robot's answer", () -> lines(chat.get()).equals(List.of("halo", "Halo juga! Apa kabar?")));
        send(chat.get(), "Di mana rumah kamu?");
        waitUntil("the second answer", () -> lines(chat.get()).contains("Aku tinggal di Jakarta."));
        assertEquals("each line inserted at the end", List.of(0, 1, 2, 3), inserted);
    }

    @Test
    public void anOptionOfAScriptedQuestionIsSentAndAReverseRemovesItsLine() {
        user(0);
        JSONObject question = server.db.getJSONArray("users").getJSONObject(1).getJSONArray("script").getJSONObject(0);
        // The test edits the server's script before the service reads it. It appends to the first
        // answer's rules a reverse rule id 104 that targets 102 after 1000 ms.
        question.getJSONArray("answer").getJSONObject(0).getJSONArray("msgRuleList").add(JSONObject.parseObject("{id:104,type:'reverse',reverseId:102,delay:1000}"));
        Robolectric.buildService(MyChatService.class).create().bind();
        ActivityController<MessageActivity> chat = open("1001");
        // The round trip through JSON builds a MsgRuleRecord from the edited question. Its anchor
        // id is set to 1001 so the chat for 1001 takes it.
        MsgRuleRecord asked = JSON.parseObject(question.toJSONString(), MsgRuleRecord.class);
        asked.setAnchorid(1001L);
        EventBus.getDefault().post(asked);
        waitUntil("the question", () -> lines(chat.get()).contains("Hai, kamu suka jalan-jalan?"));
        TextView one = chat.get().findViewById(R.id.selectorOne);
        assertTrue(one.isShown());
        assertEquals("Suka", one.getText().toString());
        assertEquals("Tidak", ((TextView) chat.get().findViewById(R.id.selectorTwo)).getText().toString());
        one.performClick();
        waitUntil("the follow-up", () -> lines(chat.get()).contains("Asyik, ayo jalan bareng!"));
        // The chosen option is stored as a word-type JSON content, not as plain text.
        waitUntil("the option stored", () -> messages().stream().anyMatch(m -> "{\"content\":\"Suka\",\"type\":\"word\"}".equals(m.getString("content"))));
        // After the reverse rule's delay the follow-up line disappears, leaving only the question
        // and the chosen option.
        waitUntil("the reverse", () -> !lines(chat.get()).contains("Asyik, ayo jalan bareng!"));
        assertEquals(List.of("Hai, kamu suka jalan-jalan?", "Suka"), lines(chat.get()));
    }

    @Test
    public void anOptionOfAQuestionAskedWhileTheChatWasClosedBringsTheFollowUp() {
        user(0);
        Robolectric.buildService(MyChatService.class).create().bind();
        // "Hai" goes to 1001 over the robot socket while no chat is open, so the reply can only be
        // kept under "1001msgRuleRecord".
        com.zenberio.chat.ui.weight.WebSocketClient.create("wss://www.server.example/chatserver/robot/chat/" + KNOWN_DEVICE).sendText("1001", "Hai", 0);
        waitUntil("the question kept", () -> PreferenceUtils.get(app, "1001msgRuleRecord", "").contains("jalan-jalan"));
        // Opening afterwards must rebuild the options from that kept record.
        ActivityController<MessageActivity> chat = open("1001");
        TextView one = chat.get().findViewById(R.id.selectorOne);
        assertEquals("Suka", one.getText().toString());
        one.performClick();
        waitUntil("the follow-up", () -> lines(chat.get()).contains("Asyik, ayo jalan bareng!"));
    }

    @Test
    public void giftsLowerTheCoinsAndAreRecordedAndSent() {
        user(1);
        ActivityController<MessageActivity> chat = open("1000004");
        gift(chat.get(), "Mawar");
        gift(chat.get(), "Cokelat");
        // The coins are checked at once, while the records arrive later. Assuming a starting
        // balance of 1000, as the date test's 1010 after +10 implies, the gifts cost 10 and 20,
        // giving 1000 − 10 − 20 = 970.
        assertEquals(970, (int) PreferenceUtils.get(app, "coin", 0));
        waitUntil("records", () -> server.db.getJSONArray("records") != null && server.db.getJSONArray("records").size() == 4);
        JSONArray records = server.db.getJSONArray("records");
        // Each gift yields a consume record and a gift record. Each record has only one of coin or
        // consumeAmount and one of giftType or consumeType, so the mapping reads whichever key is
        // present. A Set leaves their order unchecked.
        assertEquals(Set.of("consume 10 礼物", "gift 10 文字聊天赠送", "consume 20 礼物", "gift 20 文字聊天赠送"), records.stream().map(o -> (JSONObject) o)
                .map(r -> r.getString("kind") + " " + r.getString(r.containsKey("coin") ? "coin" : "consumeAmount") + " " + r.getString(r.containsKey("giftType") ? "giftType" : "consumeType"))
                .collect(Collectors.toSet()));
        waitUntil("the gift lines", () -> lines(chat.get()).equals(List.of("Mawar", "Cokelat")));
    }

    /**
     * Logs in, sets the VIP level and logs the app's RTM client in as 2000001, the id that open()
     * also passes as userId.
     */
    private void user(int vip) {
        loggedIn();
        PreferenceUtils.put(app, "vip", vip);
        ChatApplication.getInstance().getDelegate().getRtmClient().login(null, "2000001", null);
    }

    private ActivityController<MessageActivity> open(String friendId) {
        Intent intent = new Intent(app, MessageActivity.class).putExtra("chatMode", true).putExtra("targetName", "Anchor")
                .putExtra("userId", "2000001").putExtra("friendId", friendId).putExtra("photoUrl", "http://avatars.example/a/" + friendId + ".png");
        // setup() runs the activity through create, start and resume before returning.
        return Robolectric.buildActivity(MessageActivity.class, intent).setup();
    }

    private RtmClient peer(String id) {
        return rtmPeer(id, peerGot);
    }

    private static void send(MessageActivity chat, String text) {
        EditText input = chat.findViewById(R.id.bar_edit_text);
        // The send fails the test if the input bar is hidden, not silently.
        assertTrue("the input is shown", input.isShown());
        input.setText(text);
        chat.findViewById(R.id.bar_btn_send).performClick();
    }

    private static void gift(MessageActivity chat, String name) {
        chat.findViewById(R.id.gift).performClick();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Clicks every TextView in the latest dialog whose text starts with name. If two labels
        // share that prefix, both are clicked.
        for (View v : all(sheet)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(name)) v.performClick();
        }
    }

    private static List<View> all(View v) {
        // Builds the list depth-first with the parent before its children.
        List<View> views = new ArrayList<>(List.of(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.addAll(all(((ViewGroup) v).getChildAt(i)));
        return views;
    }

    private static MessageBean bean(long id, String content) {
        MsgRuleRecord record = new MsgRuleRecord(content, "word");
        record.setId(id);
        // Every bean belongs to friend "1001", is marked not sent by the user, and has one fixed
        // time.
        return new MessageBean("1001", JSON.toJSONString(record), false, "2024-05-03 20:00:00");
    }

    private void addMessage(long from, long to, String content) {
        // The message id is the content's hash, so identical contents get identical ids. The
        // minute digit is the store's size at the time of adding: with one message already stored,
        // the next gets "2024-05-03 20:01:00".
        server.db.getJSONArray("messages").add(new JSONObject().fluentPut("messageid", content.hashCode()).fluentPut("senderid", from)
                .fluentPut("receiverid", to).fluentPut("content", content).fluentPut("sendTime", "2024-05-03 20:0" + messages().size() + ":00"));
    }

    private List<JSONObject> messages() {
        // Copies the array into a new list while holding the server's monitor, so callers iterate
        // a snapshot rather than the live array.
        synchronized (server) {
            return server.db.getJSONArray("messages").stream().map(o -> (JSONObject) o).collect(Collectors.toList());
        }
    }

    private static List<String> lines(MessageActivity chat) {
        return texts(chat.findViewById(R.id.message_list));
    }
}
