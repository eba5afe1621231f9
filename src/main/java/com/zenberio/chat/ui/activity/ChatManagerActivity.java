/*
 * Lists gatherings in a two-column grid and uses the radio group to switch between two sources.
 * The created tab posts the device ID to the server and rebuilds the list from the response. The
 * accepted tab reads a JSON array saved in preferences under "ChatListData". isMe records which
 * tab is active: onCheckedChanged sets it and reloads, and onResume reloads the same source each
 * time the screen returns. Both loaders refill peopleList in place and notify the adapter. Tapping
 * an item opens ChatPeopleDetailActivity with that entry and the current isMe.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.adapter.ChatManagerAdapter;
import com.zenberio.chat.ui.entity.ChatPeopleIsMeEntity;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.utils.AppUtils;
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

public class ChatManagerActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.managerRecycler)
    RecyclerView managerRecycler;
    @BindView(R.id.tvMyCreat)
    RadioButton tvMyCreat;
    @BindView(R.id.tvMyAccept)
    RadioButton tvMyAccept;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    private ChatManagerAdapter adapter;
    /**
     * The adapter is built on this list, and the loaders clear and refill this same object rather
     * than replacing it, so the adapter keeps seeing the current entries.
     */
    private List<ChatPeopleEntity> peopleList = new ArrayList<>();
    private View emptyView;
    /**
     * True while the created tab is active and false on the accepted tab; onCreate sets it so that
     * onResume reads a value when it unboxes it.
     */
    private Boolean isMe;

    public void initListeners() {
        radiogroup.setOnCheckedChangeListener(this);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        managerRecycler.setLayoutManager(layoutManager);
        adapter = new ChatManagerAdapter(peopleList);
        managerRecycler.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(ChatManagerActivity.this, ChatPeopleDetailActivity.class);
                intent.putExtra("detailList", peopleList.get(position));
                intent.putExtra("isme", isMe);
                startActivity(intent);
            }
        });

    }

    public void loadLocalData() {
        // Cleared first so that entries from the remote tab do not remain when the saved data is
        // empty.
        peopleList.clear();
        String chatListData = PreferenceUtils.getString(this, "ChatListData", "");
        if (!TextUtils.isEmpty(chatListData)) {
            // A non-empty preference value is parsed as a JSON array of ChatPeopleEntity. An empty
            // value leaves the list empty and shows the empty view instead.
            List<ChatPeopleEntity> chatPeopleList = JSON.parseArray(chatListData, ChatPeopleEntity.class);
            peopleList.addAll(chatPeopleList);
        } else {
            adapter.setEmptyView(emptyView);
        }
        // The local loader passes false here, while the remote loader passes true after filling
        // the list.
        adapter.setExpired(false);
        adapter.notifyDataSetChanged();
    }

    public void loadRemoteData() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        // The device ID is sent as the user ID, so the returned list is the one stored for this
        // device.
        String deviceID = AppUtils.getDeviceId(this);
        formBody.add("userid", deviceID);
        Request request = new Request.Builder()
                .url("https://www.magicax.com/chatserver//api/user/appointment/list/user")
                .post(formBody.build())
                .build();
        Call mCall = mOkHttpClient.newCall(request);
        mCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread. The body is read and parsed here, and only
                // the list change and adapter calls are posted to the UI thread, because views may
                // only be touched there.
                String responseText = response.body().string();
                Log.i("2020年11月30日新需求", "onResponse: " + responseText);
                ChatPeopleIsMeEntity isMeEntity = JSON.parseObject(responseText, ChatPeopleIsMeEntity.class);
                List<ChatPeopleIsMeEntity.DataBean> dataList = isMeEntity.getData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        peopleList.clear();
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                Log.i("2020年12月2日", "run: " + dataList.get(i).getDetail() + "评论的数量为" + dataList.get(i).getCommentList());
                                // Each DataBean is copied field by field into a ChatPeopleEntity,
                                // with detail becoming content. Remote entries therefore have the
                                // same type as the locally saved ones and go through the same
                                // adapter and detail screen.
                                ChatPeopleEntity peopleEntity = new ChatPeopleEntity();
                                peopleEntity.setCommentList(dataList.get(i).getCommentList());
                                peopleEntity.setType(Integer.valueOf(dataList.get(i).getType()));
                                peopleEntity.setAddress(dataList.get(i).getAddress());
                                peopleEntity.setContent(dataList.get(i).getDetail());
                                peopleEntity.setPhotoBg(dataList.get(i).getPhotoBg());
                                peopleEntity.setLooked(dataList.get(i).getLooked());
                                peopleEntity.setMaxLooked(dataList.get(i).getMaxLooked());
                                peopleEntity.setTime(dataList.get(i).getTime());
                                peopleEntity.setCreateTime(dataList.get(i).getCreateTime());
                                peopleList.add(peopleEntity);
                            }
                            adapter.setExpired(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no data, the list stays cleared and the empty view is handed to
                            // the adapter.
                            adapter.setEmptyView(emptyView);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing a tab both records the side in isMe and reloads, so a later onResume reloads
        // the same side.
        if (checkedId == R.id.tvMyCreat) {               //我的聚会
            isMe = true;
            loadRemoteData();
        } else if (checkedId == R.id.tvMyAccept) {
            isMe = false;                                 //接受的聚会
            loadLocalData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_manager);
        ButterKnife.bind(this);
        AppUtils.initActivity(this);
        // Starts on the created tab, so the first onResume loads remote data.
        isMe = true;
        // Inflated before initRecycler and before the first load, because either loader may hand
        // it to the adapter.
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout, null, false);
        // Creates the adapter here, before onResume runs either loader, since both loaders call
        // it.
        initRecycler();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isMe) {
            loadRemoteData();
        } else {
            loadLocalData();
        }
    }
}
