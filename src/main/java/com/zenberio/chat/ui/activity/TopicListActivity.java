/*
 * Lists all topics and opens TopicActivity for the one whose child view is tapped. onCreate sets
 * up a full-screen window and a layout manager, then loadTopics sends a POST with no fields. The
 * parsed reply replaces the shared topics list on the OkHttp thread. On the UI thread a
 * TopicListAdapter is attached only when at least one topic arrived. A click passes the topic at
 * the clicked position as the Serializable extra "data".
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.ui.adapter.TopicListAdapter;
import com.zenberio.chat.ui.entity.TopicEntity;
import com.zenberio.chat.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TopicListActivity extends AppCompatActivity {

    @BindView(R.id.topiclist_rv)
    RecyclerView rv;
    /**
     * Replaced by the parsed list on the OkHttp thread. The adapter and the click listener both
     * index the same list, so positions match.
     */
    private List<TopicEntity.DataBean> topics = new ArrayList<>();
    @BindView(R.id.register_back)
    ImageView back;

    private void loadTopics() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        // The topic list request carries an empty form body.
        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/topic/list")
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
                   String dataStr = jsonObject.getString("data");
                    // When "data" is missing, topics keeps its earlier value, which is the empty
                    // starting list on first load.
                    if (dataStr != null) {
                        topics = JSON.parseArray(dataStr, TopicEntity.DataBean.class);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No adapter is attached when the list is empty or the reply could not be
                        // used, so the RecyclerView stays blank.
                        if (topics.size() > 0) {
                            BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> adapter = new TopicListAdapter(topics);
                            rv.setAdapter(adapter);
                            // Fires for clicks on an item's child views, not on the whole row.
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(TopicListActivity.this, TopicActivity.class);
                                    // TopicActivity reads this with getSerializableExtra("data")
                                    // and depends on it being present.
                                    intent.putExtra("data", topics.get(position));
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                });
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The layout manager is set before the request, so the adapter attached later in the
        // callback can lay out at once.
        rv.setLayoutManager(new RecyclerViewBugLayoutManager(this));

        loadTopics();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
