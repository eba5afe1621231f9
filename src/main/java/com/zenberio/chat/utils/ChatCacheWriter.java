/*
 * Keeps one conversation per partner in SharedPreferences through PreferenceUtils, each stored as
 * a JSON array of MessageBean. append reads the array, parses it, adds one message and writes the
 * whole list back through write. reset removes every key that ends with the suffix.
 */
package com.zenberio.chat.utils;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zenberio.chat.model.entity.MessageBean;
import com.zenberio.chat.model.entity.MessageListBean;
import com.zenberio.chat.ui.app.ChatApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The locally kept conversations: under "&lt;friendId&gt;messageList" a JSON array of MessageBean,
 * which MessageActivity shows for the virtual anchors.
 */
public class ChatCacheWriter {

    private static final String SUFFIX = "messageList";

    /** Replaces the kept conversation with the given one. */
    public static void write(MessageListBean conversation) {
        // The key is accountOther plus the suffix, so append passes friendId as accountOther to
        // land on the same key it read.
        PreferenceUtils.put(ChatApplication.getInstance(), conversation.getAccountOther() + SUFFIX,
                JSON.toJSONString(conversation.getMessageBeanList()));
    }

    /** Adds one message at the end of the kept conversation with friendId. */
    static void append(String friendId, MessageBean message) {
        String cached = PreferenceUtils.get(ChatApplication.getInstance(), friendId + SUFFIX, "");
        // Empty text means no conversation yet. Otherwise the whole list is parsed and rewritten,
        // so each append costs the full conversation.
        List<MessageBean> messages = cached.isEmpty() ? new ArrayList<MessageBean>() : JSON.parseArray(cached, MessageBean.class);
        messages.add(message);
        write(new MessageListBean(friendId, messages));
    }

    /** Forgets every kept conversation (on logout). */
    public static void reset() {
        SharedPreferences prefs = PreferenceUtils.prefs(ChatApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        // The suffix match removes every conversation key, and also any other preference whose key
        // ends in "messageList". One apply commits all removals together, without waiting.
        for (String key : prefs.getAll().keySet()) {
            if (key.endsWith(SUFFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
