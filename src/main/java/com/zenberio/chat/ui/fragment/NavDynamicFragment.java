/*
 * Shows the dynamics feed: a vertical list of posts loaded page by page from the server, and a
 * horizontal topic strip that is made visible when the "topic.run" preference is not "off".
 * onCreateView resets the feed, requests the first page, sets up the topic strip, then calls
 * initViews, which wires refresh and load-more and requests the topics. Both requests run on
 * OkHttp's background threads and pass their results to the UI thread before touching adapter
 * lists. onResume removes posts from blocked users and applies likes remembered in preferences. A
 * comment action shows a short popup and notifies the listener.
 */
package com.zenberio.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.DynamicBean;
import com.zenberio.chat.ui.activity.ReleaseDynamicActivity;
import com.zenberio.chat.ui.activity.TopicActivity;
import com.zenberio.chat.ui.activity.TopicListActivity;
import com.zenberio.chat.ui.adapter.DynamicAdapter;
import com.zenberio.chat.ui.adapter.TopicDynamicAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.TopicEntity;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavDynamicFragment extends Fragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, DynamicAdapter.OnActionListener {
    /**
     * Set in onAttach and used by loadDynamics for preferences, the UI-thread hand-off and the
     * adapter. It is null before attach.
     */
    private Activity activity;

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It is reset to 1 in onCreateView and raised by onLoadMore.
     */
    private int page = 1;


    private DynamicAdapter dynamicAdapter;
    /**
     * Backing list shared with dynamicAdapter. It is appended to and pruned in place, so the
     * adapter sees changes once notified.
     */
    private List<DynamicBean> dynamics = new ArrayList<>();

    /**
     * Holds the last page parsed by loadDynamics and is replaced on each response that carries
     * data.
     */
    private List<DynamicBean> fetchedDynamics = new ArrayList<>();

    /**
     * Set through setListener and called only from onAction, always with true.
     */
    private DynamicsChangeListener listener;

    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.dynamic_topic)
    RecyclerView dynamicTopic;
    @BindView(R.id.ll_topic)
    LinearLayout llTopic;
    @BindView(R.id.dynamic_scroll)
    ScrollView dynamicScroll;




    private PopupWindow popupWindow;
    private Handler handler = new Handler();
    private TopicDynamicAdapter topicAdapter;

    private Random random = new Random();
    /**
     * All topics from the last response. jpgTopics is the filtered subset shown by topicAdapter,
     * which holds that same list object, so the list is cleared and refilled rather than replaced.
     */
    private List<TopicEntity.DataBean> topics = new ArrayList<>();
    private List<TopicEntity.DataBean> jpgTopics = new ArrayList<>();

    @BindView(R.id.dynamic_lookMore)
    TextView lookMore;


    public interface DynamicsChangeListener {
        void onDynamicsChanged(boolean isEmpty);
    }

    public NavDynamicFragment() {
    }


    private void loadTopics(){
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // The topic list request sends an empty form body.
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.chatserver.example/chatserver//api/topic/list")
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i("2020年12月9日话题", "http request error"+e.getMessage());
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Drops the response when the fragment is no longer attached.
                if (!isAdded()) return;
                String result=response.body().string();
                Log.d("NavDynamicFragment","result : "+result);
                if(result!=null && result.length()>0 && JsonUtils.isValid(result)) {
                    JSONObject resJson = JSON.parseObject(result);

                    String data = resJson.getString("data");
                    if(data!=null){

                        // Replaces topics only when the body is non-empty valid JSON with a data
                        // field. Otherwise the previous list is kept, and the UI step below runs
                        // again with it.
                        topics=JSON.parseArray(data, TopicEntity.DataBean.class);

                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(topics.size()>0){
                            jpgTopics.clear();
                            //把图片为jpg后缀的筛选出来
                            for (int i = 0; i <topics.size() ; i++) {
                                Log.i("2020年12月9日话题", "run: "+topics.get(i));
                                String bgPic = topics.get(i).getBgPic();
                                // Keeps a topic when its background picture string contains "jpg"
                                // anywhere. For example, "a.jpg" and "b.jpg?x=1" pass, while
                                // "c.png" does not.
                                if (bgPic.contains("jpg")){
                                    jpgTopics.add(topics.get(i));
                                }
                            }
                            // The strip is notified only when topics is non-empty, so an empty
                            // result leaves it as it was.
                            topicAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        });

    }

    private void loadDynamics(int page) {
        // Reads the stored user id, defaulting to an empty string when none is saved.
        String userId = PreferenceUtils.getString(activity.getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", "" + page);
        // Each request asks for 20 items of the given page.
        builder.add("pageSize", "20");
        builder.add("userid", userId);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.chatserver.example/chatserver//api/dynamic/list")
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d("NavDynamicFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String result = response.body().string();
                Log.d("NavDynamicFragment", "result : " + result);
                // Filled on the network thread but added to dynamics only on the UI thread, so the
                // adapter's list is always changed on that thread.
                final List<DynamicBean> fetched = new ArrayList<>();

                if (result != null && result.length() > 0 && JsonUtils.isValid(result)) {

                    JSONObject resJson = JSON.parseObject(result);

                    if (resJson.getString("data") != null) {
                        fetchedDynamics = JSON.parseArray(resJson.getString("data"), DynamicBean.class);
                        fetched.addAll(fetchedDynamics);
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends, so pages accumulate. onCreateView clears the list before asking
                        // for page 1. A failed or empty response adds nothing.
                        dynamics.addAll(fetched);
                        dynamicAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }


    private void initViews() {

        String topic = PreferenceUtils.getString(ChatApplication.getInstance(), "topic.run", "off");
        // When the preference is missing or "off", the topic strip keeps its layout's default
        // visibility.
        if(!topic.equals("off")){
            llTopic.setVisibility(View.VISIBLE);
        }

        //刷新与加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));

        // 去掉阴影
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        //设置 Adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicAdapter = new DynamicAdapter(activity, dynamics, false,getActivity());
        dynamicAdapter.setListener(this);
        mRecyclerView.setAdapter(dynamicAdapter);
        dynamicScroll.smoothScrollTo(0,0);

        // Nested scrolling is off so the list moves with dynamicScroll instead of scrolling on its
        // own.
        mRecyclerView.setNestedScrollingEnabled(false);

        loadTopics();

        lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TopicListActivity.class);
                startActivity(intent);
            }
        });

    }

    private void showPopup() {
        View view = View.inflate(getContext(), R.layout.pop_window, null);
        // Created at 100 by 100, then switched to wrap content in both directions.
        popupWindow = new PopupWindow(view, 100, 100);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 800);
        popupWindow.showAsDropDown(view, 100, 900);
        popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_e8));

        // After 1500 ms the Timer thread posts to handler, which was created on the main thread,
        // so the dismiss, the isShowing flag and the adapter notify all run there.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        PreferenceUtils.putBoolean(ChatApplication.getInstance(), "isShowing", true);
                        dynamicAdapter.notifyDataSetChanged();

                    }
                });
            }
        }, 1500);


    }


    public static NavDynamicFragment newInstance() {
        NavDynamicFragment fragment = new NavDynamicFragment();
        // Attaches an empty arguments bundle.
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_dynamic, container, false);
        ButterKnife.bind(this, view);
        // Clears the feed and resets paging so a recreated view starts again from page 1.
        dynamics.clear();
        page = 1;
        loadDynamics(1);
        // topicAdapter has to exist before initViews, because loadTopics, started there, notifies
        // it.
        topicAdapter=new TopicDynamicAdapter(jpgTopics);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        dynamicTopic.setLayoutManager(manager);
        dynamicTopic.setAdapter(topicAdapter);

        initViews();
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TopicActivity.class);
                // position indexes jpgTopics, the same list that was given to topicAdapter.
                intent.putExtra("data", (Serializable) jpgTopics.get(position));
                startActivity(intent);
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReleaseDynamicActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // dynamicAdapter stays null until onCreateView has run initViews, so this check skips the
        // pass until the view exists.
        if(dynamics!=null&& dynamicAdapter!=null) {
            for(int i=0;i<dynamics.size();i++) {

                // A user counts as blocked when the boolean "block_" + userid is true. For
                // example, the key for user 42 is block_42.
                if(PreferenceUtils.getBoolean(getContext(), "block_"+dynamics.get(i).getUserid(), false)){
                    dynamics.remove(i);
                    dynamicAdapter.notifyDataSetChanged();
                    // 删除后下标回退，避免跳过或越界
                    i--;
                    continue;
                }

                //已点赞的动态，标记为已赞并增加点赞数
                if(PreferenceUtils.getString(ChatApplication.getInstance(), dynamics.get(i).getContent() + "LikeBean" + dynamics.get(i).getCreateTime(), "N").equals("Y") && !"Y".equals(dynamics.get(i).getIsLike())) {
                    // The like key is content + "LikeBean" + createTime. When it is "Y" and the
                    // item is not marked liked yet, the count goes up by one (5 becomes 6), and
                    // the isLike check prevents a second increment on the next resume.
                    dynamics.get(i).setIsLike("Y");
                    dynamics.get(i).setLikeNum(dynamics.get(i).getLikeNum() + 1);
                    dynamicAdapter.notifyDataSetChanged();
                }
            }

        }


    }

    public void setListener(DynamicsChangeListener listener) {
        this.listener = listener;
    }





    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

        // Refresh only closes the header and reloads no data.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onAction(boolean isComment) {
        if (isComment) {
            // isShowing is set to false here and back to true when the popup timer fires 1500 ms
            // later.
            PreferenceUtils.putBoolean(ChatApplication.getInstance(), "isShowing", false);
            showPopup();
            dynamicAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onDynamicsChanged(true);
            }

        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // The page is raised before the request, so loads go 2, 3 and on. finishLoadMore runs at
        // once, not when the response arrives.
        page++;
        loadDynamics(page);

        refreshLayout.finishLoadMore();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so activity is already set when loadDynamics(1) uses
        // it there.
        activity = getActivity();
    }
}
