/*
 * Shows a pull-to-refresh list of dynamics for the anchor id passed in the launching intent.
 * loadDynamicList posts the stored userid and that anchorId as a form with OkHttp. On the callback
 * thread it parses the "data" array of the reply with fastjson into dynamics. It then builds a new
 * adapter on the UI thread. A swipe calls onRefresh, which stops the spinner at once and loads
 * again.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.model.entity.DynamicBean;
import com.zenberio.chat.ui.adapter.DynamicAdapter;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyDynamicActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;

    /**
     * Only the back button is bound; it closes the screen.
     */
    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
        }
    }

    /**
     * Written on OkHttp's callback thread and read inside runOnUiThread; null until a reply with
     * "data" arrives, and it keeps its last value when a reply lacks one.
     */
    private List<DynamicBean> dynamics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set on API 21 and up only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_my_dynamic);
        ButterKnife.bind(this);

        // The refresh listener is in place before the first load starts.
        initRefreshLayout();
        loadDynamicList();
    }

    private void initRefreshLayout() {
        this.refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        this.refreshLayout.setOnRefreshListener(this);
        //OVER_SCROLL_NEVER不显示水纹
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void loadDynamicList() {
        Random rand = new Random();
        Intent intent = getIntent();
        // An empty string is sent when no userid has been stored.
        String userid =  PreferenceUtils.getString(this.getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid",userid);
        builder.add("anchorId", intent.getStringExtra("anchorId"));
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://www.app-host.example/chatserver//api/anchor/dynamic/info/list").post(formBody).build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and runs the callbacks off the main thread; on failure nothing
        // is changed or shown.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                // Only a non-empty, valid JSON body is parsed; otherwise dynamics keeps its
                // previous value, but the adapter below is still rebuilt.
                if (null != text && text.length() > 0 && JsonUtils.isValidJson(text)) {
                    JSONObject object = JSON.parseObject(text);
                    if( object.getString("data") != null ){
                        // The "data" value is read back as array text and each element is mapped
                        // to a DynamicBean.
                        dynamics = JSON.parseArray(object.getString("data"),DynamicBean.class);
                    }
                }
                // Views may only be touched on the main thread, so the list update is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every load installs a new layout manager and adapter rather than
                        // updating the existing ones.
                        mRecyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(getApplicationContext()));
                        RecyclerView.Adapter adapter = new DynamicAdapter(MyDynamicActivity.this, dynamics, true, MyDynamicActivity.this);
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * With false the spinner is hidden at once, before the reload's reply arrives, and the list is
     * reloaded; true does nothing.
     */
    private void handleRefreshResult(boolean tryLoadMore) {
        if (!tryLoadMore) {
            this.refreshLayout.setRefreshing(false);
            loadDynamicList();
        }
    }

    @Override
    public void onRefresh() {
        handleRefreshResult(false);
    }
}
