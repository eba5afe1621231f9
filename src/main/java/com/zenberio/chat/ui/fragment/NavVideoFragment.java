/*
 * Shows a two-column, pull-to-refresh grid of anchors whose anchorType is "video", fetched by
 * posting type "同城" to the anchor list endpoint. Each load clears the lists, requests the server
 * on an OkHttp background thread, and filters the parsed result into videoList on the UI thread
 * before notifying the adapter. Tapping an item's call area checks the stored coin balance, builds
 * an EventBean and asks the server for the anchor's online state, handing the reply to
 * OnlineStateCallback. Tapping the picture opens the anchor detail screen after caching a
 * formatted distance in preferences.
 */
package com.zenberio.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.activity.RealAnchorDetailActivity;
import com.zenberio.chat.ui.adapter.VideoListAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Every anchor from the last response, of any type; each parse replaces it wholesale on the
     * background thread.
     */
    private List<GirlBean> girlList = new ArrayList<>();
    /**
     * Backing list handed to VideoListAdapter in setupViews, so it must be changed in place with
     * clear and add, never reassigned, or the adapter would keep showing the old list.
     */
    private List<GirlBean> videoList = new ArrayList<>();
    @BindView(R.id.videoRecycler)
    protected RecyclerView videoRecycler;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private VideoListAdapter adapter;

    /**
     * Posts the anchor's userid to the online-state endpoint with a fresh client and returns at
     * once; the answer arrives asynchronously in OnlineStateCallback, which holds this fragment
     * and the call details.
     */
    private void requestOnlineState(long userid, EventBean eventBean, Boolean isVideo, String friendid, String name, String photoUrl) {

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid + "");

        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url("https://www.server.example/chatserver//api/anchor/online/state").post(body);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.enqueue(new OnlineStateCallback(this, eventBean, isVideo, name, friendid, photoUrl));
    }
    /**
     * Gates a call on the stored coin balance: video needs at least 165 and voice at least 100.
     * With 150 coins a video call stops here with a low-balance toast, while a voice call goes on.
     * The EventBean carries the caller's stored id, name and photo, and the callee id as the
     * decimal text of userId.
     */
    private void startCall(Boolean isVideo, long userId, String photoUrl, String name) {
        int coin = PreferenceUtils.get(getContext(), "coin", 0);
        Log.i("2020年11月23日", "requestCall: " + coin);
        String senderid = PreferenceUtils.get(getContext(), "userid", "");
        String senderName = PreferenceUtils.get(getContext(), "userName", "");
        String senderPhoto = PreferenceUtils.get(getContext(), "photoUrl","");
        String friendid = "" + userId;
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(senderid);
        eventBean.setSenderName(senderName);
        eventBean.setSenderPhoto(senderPhoto);
        if (isVideo) {
            eventBean.setType("视频");

            if (coin < 165) {
                Toast.makeText(ChatApplication.getInstance(), "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            eventBean.setType("语音");
            if ((coin < 100)) {
                Toast.makeText(ChatApplication.getInstance(), "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        eventBean.setContent("");
        eventBean.setFriendid(friendid);
        // userId is passed both as the number to query and, as text, as the friend id.
        requestOnlineState(userId, eventBean, isVideo, userId + "", name, photoUrl);
    }

    private void setupViews() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        videoRecycler.setLayoutManager(manager);
        adapter = new VideoListAdapter(videoList, getActivity());
        videoRecycler.setAdapter(adapter);

        // Child clicks are routed by view id; positions index videoList, the list the adapter
        // displays.
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_queryApp:
                        // This grid only ever starts video calls.
                        startCall(true, videoList.get(position).getUserid(), videoList.get(position).getPhotoUrl(), videoList.get(position).getName());
                        break;
                    case R.id.iv_url:
                    Intent intent = new Intent(getActivity(), RealAnchorDetailActivity.class);
                    intent.putExtra("userid", videoList.get(position).getUserid() + "");
                    intent.putExtra("anchorType", videoList.get(position).getAnchorType());
                    // Formats the distance to one decimal, so 3.46 becomes "3.5" and 12 becomes
                    // "12.0"; it is stored under "video_" plus the name plus "km", with a value
                    // such as "3.5km".
                    DecimalFormat    df   = new DecimalFormat("###0.0");
                    String distance = df.format(videoList.get(position).getDistance());
                    PreferenceUtils.put(ChatApplication.getInstance(), "video_"+videoList.get(position).getName()+"km", distance + "km");

                    intent.putExtra("photoUrl", videoList.get(position).getPhotoUrl());
                    startActivity(intent);
                    break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_video, container, false);
        // Views must be bound before setupViews touches refreshLayout and videoRecycler.
        ButterKnife.bind(this, view);
        setupViews();
        // Must follow setupViews, because loadVideoList calls notifyDataSetChanged on the adapter
        // created there.
        loadVideoList();
        return view;
    }

    /**
     * onRefresh always passes false, so a pull stops the spinner at once and starts a reload; a
     * true argument does nothing.
     */
    private void finishRefresh(boolean isNetwork) {
        if (!isNetwork) {
            refreshLayout.setRefreshing(false);
            loadVideoList();
        }
    }

    public static NavVideoFragment newInstance() {
        NavVideoFragment fragment = new NavVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        finishRefresh(false);
    }

    public void loadVideoList() {
        // Both lists are emptied and the adapter notified before the request, so the grid is blank
        // until the response arrives, and stays blank if it fails.
        girlList.clear();
        videoList.clear();
        adapter.notifyDataSetChanged();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", "同城");
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/anchor/list/by/type").post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, possibly after the fragment is
                // detached; returning when not added avoids working with a missing activity.
                if (!isAdded()) return;
                AppUtils.showToast(getActivity(), "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!isAdded()) return;
                String res = response.body().string();
                // The body must be non-empty valid JSON; otherwise, or when "data" is absent, the
                // grid stays empty with no message.
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject resJson = JSON.parseObject(res);
                    String result = resJson.getString("data");
                    if (result!=null) {
                        girlList = JSON.parseArray(resJson.getString("data"), GirlBean.class);
                        // Adapter data may only change on the UI thread, so filtering into
                        // videoList happens there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Keeps only anchorType "video", so types video, voice, video give
                                // videoList two items; TextUtils.equals tolerates a null type.
                                for(int i = 0; i < girlList.size(); i++) {
                                    if(TextUtils.equals("video", girlList.get(i).getAnchorType())) {
                                        videoList.add(girlList.get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }
}
