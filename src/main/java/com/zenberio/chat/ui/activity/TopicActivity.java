/*
 * Shows the dynamics posted under one topic, which is passed in the intent extra "data". onCreate
 * sets up a full-screen window and a RecyclerView whose adapter holds the dynamics list. initData
 * then reads the topic and starts loadDynamics. That method posts the user id and topic id, parses
 * the reply on the OkHttp thread and drops entries without a topic name. It then appends the
 * result to dynamics on the UI thread. The adapter must exist before the request starts, because
 * the callback notifies it.
 */
package com.zenberio.chat.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.model.entity.DynamicBean;
import com.zenberio.chat.ui.adapter.DynamicAdapter;
import com.zenberio.chat.ui.entity.TopicEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc: 动态话题列表
 */
public class TopicActivity extends AppCompatActivity {

    /**
     * Read from the intent in initData; loadDynamics and the title both need it, so the extra is
     * required.
     */
    private TopicEntity.DataBean topicData;
    @BindView(R.id.topic_rv)
    RecyclerView rv;
    @BindView(R.id.topic_topic)
    TextView topic;
    @BindView(R.id.topic_back)
    ImageView back;
    private DynamicAdapter adapter;
    private Random random = new Random();
    /**
     * Replaced by the parsed list on the OkHttp thread and read on the UI thread; its starting
     * empty list is what gets added when the reply cannot be used.
     */
    private List<DynamicBean> fetchedDynamics = new ArrayList<>();
    /**
     * The same list instance the adapter holds, so it is changed in place and never reassigned.
     */
    private List<DynamicBean> dynamics = new ArrayList<>();

    private void initData() {
        topicData = (TopicEntity.DataBean) getIntent().getSerializableExtra("data");
        // Must follow the read of topicData, because the request body uses its id.
        loadDynamics();
        topic.setText(topicData.getName());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadDynamics() {
        PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // The user id comes from AppUtils; the preference read above has its result discarded.
        bodyBuilder.add("userid", AppUtils.getUserId(this));
        bodyBuilder.add("topicId", topicData.getId() + "");
        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/dynamic/list")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJsonValid(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    // getString returns null when "data" is missing, and fetchedDynamics then
                    // keeps its earlier value.
                    if (jsonObject.getString("data") != null) {
                        fetchedDynamics = JSON.parseArray(jsonObject.getString("data"), DynamicBean.class);

                        // Drop dynamics that don't belong to a topic
                        for (int i = 0; i < fetchedDynamics.size(); i++) {
                            if (TextUtils.isEmpty(fetchedDynamics.get(i).getTopicName())) {
                                fetchedDynamics.remove(i);
                                // Removing shifts the next entry into index i, so i is stepped
                                // back to check it. For example, if entries 2 and 3 both lack a
                                // topic, removing 2 moves 3 into slot 2, which is then checked
                                // again.
                                i--;
                            }
                        }
                    }
                }

                // Runs whatever the parse outcome; on an unusable reply, the empty starting list
                // adds nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends rather than replaces, so each response adds its items to those
                        // already shown.
                        dynamics.addAll(fetchedDynamics);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });

    }

    private void initRecyclerView() {
        // The adapter is built over the dynamics list, which later receives the fetched items.
        adapter = new DynamicAdapter(this, dynamics, false, this);
        rv.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        rv.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Lets the content draw under the transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Must come before initData, because the load callback calls adapter.notifyDataSetChanged.
        initRecyclerView();
        initData();

    }
}
