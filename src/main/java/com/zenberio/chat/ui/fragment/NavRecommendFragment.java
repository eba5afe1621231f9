/*
 * Shows the recommended list. When the view is created, and on each swipe-down, it posts
 * recommendType to the list-by-type endpoint and parses the reply's data array into GirlBean
 * objects. It then installs a fresh RecomendAdapter on the UI thread. girlList is the only state
 * shared between the OkHttp callback and the UI runnable. The request is enqueued before
 * setupViews, but its reply is handled later on the UI thread, once the bindings exist.
 */
package com.zenberio.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.adapter.RecomendAdapter;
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

public class NavRecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Captured in onAttach; used for runOnUiThread and as the adapter's context.
     */
    private Activity activity;

    /**
     * Replaced wholesale by each reply, and the new list reference goes to a new adapter.
     */
    private List<GirlBean> girlList = new ArrayList<>();

    /**
     * Sent as the "type" form field; nothing in this class changes it, so every request uses this
     * default.
     */
    String recommendType = "推荐"; // 默认为推荐

    private void loadRecommendList()
    {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();

        formBuilder.add("type", recommendType);

        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/list/by/type")
                .post(formBody)
                .build();

        Call call = client.newCall(request);

        // The callbacks run on an OkHttp worker thread, so the RecyclerView is touched only inside
        // runOnUiThread.
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.d("NavDynamicFragment", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                final String res = response.body().string();
                // Empty or non-JSON bodies are ignored, and the list on screen stays as it was.
                if ((res != null && res.length() > 0) && JsonUtils.isJson(res))
                {
                    JSONObject jsonObject = JSON.parseObject(res);


                    // No "code" check is made; any reply with "data" replaces the list.
                    if (jsonObject.getString("data") != null)
                    {
                        Log.d("NavDynamicFragment","res data : " + jsonObject.
                                getString("data"));
                        girlList = JSON.parseArray(jsonObject.
                                getString("data"), GirlBean.class);


                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The layout manager and adapter are rebuilt on every reply
                                // instead of updating the existing adapter in place.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                RecyclerView.Adapter adapter = new RecomendAdapter(activity, girlList);
                                mRecyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_nav_recommend, container, false);
        ButterKnife.bind(this, view);

        // Enqueued before setupViews; this works because the reply is handled later, on the UI
        // thread.
        loadRecommendList();

        setupViews();

        return view;
    }

    private void setupViews()
    {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        // The fragment itself is the refresh listener, so a swipe arrives at onRefresh.
        refreshLayout.setOnRefreshListener(this);

        // Turns off the over-scroll effect at the list's edges.
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    // 下拉刷新
    private void refreshList(boolean isDown)
    {
        // Only the false branch does anything, and onRefresh always passes false.
        if (!isDown)
        {
            // The spinner stops at once, before the reload finishes, so it does not track the
            // request.
            refreshLayout.setRefreshing(false);
            loadRecommendList();
            Log.d("NavDynamicFragment","下拉刷新");
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        refreshList(false);
    }
}
