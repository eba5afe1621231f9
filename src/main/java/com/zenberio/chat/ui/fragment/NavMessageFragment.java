/*
 * onStart (and setPushEnabled) call refreshMessages, which posts the stored userid as a form to
 * the record list endpoint. On OkHttp's worker thread it parses the response's data array into
 * MessageRecord objects, then hands the list to the main thread. There it replaces the shared
 * records list, refreshes the adapter and reports the summed unread count. The adapter and the row
 * click handler both read records by position, and only that main-thread step writes to it.
 */
package com.zenberio.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.MessageRecord;
import com.zenberio.chat.ui.activity.MessageActivity;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The messages tab: the user's conversations (one MessageRecord per friend, as MessageActivity's
 * /api/message/add and /api/message/record/update keep them on the server). A row opens the chat;
 * the sum of unread counts goes to the UnreadCountListener (HomeActivity's badge).
 */
public class NavMessageFragment extends Fragment {

    /**
     * Receives, on the main thread, the total of getUnReadNum() over all loaded records after each
     * reload that returns JSON.
     */
    public interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    /**
     * May be null; a reload then updates the list without reporting a count.
     */
    private UnreadCountListener unreadCountListener;
    /**
     * Backing list of the adapter and of the click handler. It is replaced in full on the main
     * thread, so list view positions always index into it.
     */
    private final List<MessageRecord> records = new ArrayList<>();
    private ArrayAdapter<MessageRecord> adapter;

    public void setUnreadCountListener(UnreadCountListener listener) {
        unreadCountListener = listener;
    }

    /**
     * Writes the global AppConfig flag, then reloads so the list and badge are current.
     */
    public void setPushEnabled(boolean enabled) {
        AppConfig.pushEnabled = enabled;
        refreshMessages();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // simple_list_item_2 has two text views. Passing text1 lets ArrayAdapter write the item's
        // toString() there first, which getView then overwrites.
        adapter = new ArrayAdapter<MessageRecord>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, records) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The title is the friend name, plus the unread count in brackets when above zero.
                // For example, 3 unread gives the name followed by "  (3)", and 0 gives the name
                // alone.
                MessageRecord record = getItem(position);
                // A null content becomes "" so the startsWith check below cannot throw.
                String content = record.getContent() == null ? "" : record.getContent();
                // Virtual anchors' lines are stored as MsgRuleRecord JSON.
                if (content.startsWith("{") && JsonUtils.isJson(content)) {
                    // The cheap startsWith test keeps isJson off plain text. For JSON content,
                    // only the parsed record's content field is shown.
                    content = JSON.parseObject(content, MsgRuleRecord.class).getContent();
                }
                ((TextView) row.findViewById(android.R.id.text1)).setText(record.getFriendName()
                        + (record.getUnReadNum() > 0 ? "  (" + record.getUnReadNum() + ")" : ""));
                ((TextView) row.findViewById(android.R.id.text2)).setText(content);
                return row;
            }
        };
        // The whole fragment view is a bare ListView built in code, with no layout file.
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes records directly because the list view has no header rows.
                MessageRecord record = records.get(position);
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", record.getFriendName());
                // The user id comes from the stored preference, not from the record. friendid
                // becomes a string by concatenation with "".
                intent.putExtra("userId", PreferenceUtils.getString(getContext(), "userid", ""));
                intent.putExtra("friendId", "" + record.getFriendid());
                intent.putExtra("photoUrl", record.getFriendPhoto());
                startActivity(intent);
            }
        });
        return listView;
    }

    // Started also while another tab is shown, so the badge count is there from the start.
    @Override
    public void onStart() {
        super.onStart();
        refreshMessages();
    }

    /** Reloads the conversations of the stored userid. */
    public void refreshMessages() {
        // A detached fragment has no context, so the reload is skipped. The response callback
        // checks getActivity() for the same reason.
        if (getContext() == null) {
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("userid", PreferenceUtils.getString(getContext(), "userid", ""))
                .build();
        Request request = new Request.Builder()
                .url("https://backend.example/chatserver//api/message/record/list")
                .post(body)
                .build();
        // enqueue runs the call off the main thread, and both callbacks run on OkHttp's worker
        // thread, so list and view changes are posted back with runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only logs, and the list and badge keep their previous values.
                Log.d("NavMessageFragment", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // The fragment may have been detached while the request ran. In that case, or when
                // the body is not JSON, the response is dropped without touching records.
                FragmentActivity activity = getActivity();
                if (activity == null || !JsonUtils.isJson(res)) {
                    return;
                }
                // Parsing happens on the worker thread, and only the finished list crosses to the
                // main thread. The list may be null when data is missing, which is handled below.
                final List<MessageRecord> list = JSON.parseArray(JSON.parseObject(res).getString("data"), MessageRecord.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing comes before the null check, so a response without data empties
                        // the list and reports 0. Records with 2 and 5 unread report 7.
                        records.clear();
                        int unread = 0;
                        if (list != null) {
                            records.addAll(list);
                            for (MessageRecord record : list) {
                                unread += record.getUnReadNum();
                            }
                        }
                        // setPushEnabled can start a reload before onCreateView has made the
                        // adapter.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (unreadCountListener != null) {
                            unreadCountListener.onUnreadCountChanged(unread);
                        }
                    }
                });
            }
        });
    }
}
