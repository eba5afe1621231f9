/*
 * Shows a paged list of appointment posts fetched by POST from a server, and lets the user accept
 * a post, open its detail or open the poster's profile. loadAppointments parses each page on
 * OkHttp's callback thread. The first time it sees an entry, it fills in random content, type,
 * place, date and cost and stores them in preferences keyed by name and create time, so later
 * loads reuse the same values. Parsed entries go into the private chatList and, on the UI thread,
 * into the static chatPeopleList that backs the static adapter; MyReceiver and onResume also
 * change that shared list. A nearby place search per entry type may then store a found place that
 * later loads show as the address.
 */
package com.zenberio.chat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.activity.ChatPeopleDetailActivity;
import com.zenberio.chat.ui.activity.ReleaseDateActivity;
import com.zenberio.chat.ui.adapter.ChatPeopleFragmentAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.ui.weight.LocationHelper;
import com.zenberio.chat.ui.weight.LocationSearcher;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChatPeopleFragment extends Fragment implements NavAppointFragment.OnTypeSelectListener, com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * Current page for paging. It starts at 1 and only onLoadMore advances it.
     */
    private int page = 1;
    /**
     * Bound by ButterKnife in onCreateView; initRecycler makes this fragment its refresh and
     * load-more listener.
     */
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;

    @BindView(R.id.appointRecycler)
    RecyclerView appointRecycler;
    /**
     * Static so that MyReceiver, which has no fragment instance, can refresh rows. Each
     * initRecycler call replaces it with a new adapter wrapping chatPeopleList.
     */
    public static ChatPeopleFragmentAdapter adapter;
    /**
     * Holds every entry this fragment has built across all loaded pages; only a refresh load
     * clears it. It is filled on the network callback thread, and its indices become adapter
     * positions in fetchLocationsByType.
     */
    private List<ChatPeopleEntity> chatList = new ArrayList<>();
    /**
     * Tapping it opens ReleaseDateActivity; the listener is set in initRecycler.
     */
    @BindView(R.id.ivEditMarry)
    ImageView ivEditMarry;
    /**
     * The list the adapter displays. loadAppointments fills it on the UI thread, MyReceiver
     * replaces or extends it, and onResume removes blocked posters from it.
     */
    public static List<ChatPeopleEntity> chatPeopleList = new ArrayList<>(); // 初始化为空的ArrayList;
    @BindView(R.id.tvTip)
    TextView tvTip;
    /**
     * Set to the city from WebSocketClient plus a fixed suffix, and only when that city is
     * non-empty.
     */
    @BindView(R.id.chat_people_address)
    TextView chatAddress;
    /**
     * Candidate place texts for entries seen for the first time; "Kamu putuskan" appears twice, so
     * it is drawn twice as often as any other single text.
     */
    private String[] defaultReplies = {
            "acak",
            "Saya tidak memilih",
            " Lokasi manapun",
            "Dimanapun",
            "Minta rekomendasi",
            "Ini nyaman untuk kedua belah pihak",
            "dimana saja baik-baik saja",
            "Semua bisa",
            "Kamu putuskan",
            "Jalan-jalan",
            " Anda yang Pengaturan lokasinya",
            "santai",
            "Saya akan memutuskan kapan saatnya tiba",
            "Saya tidak memilih Anda",
            " Tempat yang nyaman",
            "Kamu putuskan",
            "Mau kemana-mana",
            "Bisa berdiskusi",
            "Bertemu untuk berdiskusi",
            "Ngobrol online dan kemudian putuskan"
    };

    /**
     * Pool for the random address pick; every loadAppointments call appends the whole
     * defaultReplies array again.
     */
    private List<String> replyList = new ArrayList<>();

    /**
     * Read once in onCreateView; when null, every place search in fetchLocationsByType is skipped.
     */
    private Location currentLocation;
    /**
     * Read by MyReceiver: false makes each broadcast replace the shared list, true makes it
     * append.
     */
    public static boolean keepExistingData = false;
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that constructs
     * the fragment. saveLocation uses it to get row refreshes off the network callback thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * A LinkedHashSet keeps the first of each group of equal entries in their original order. The
     * same list is then cleared and refilled, so callers holding a reference to it see the result.
     * For example, [A, B, A] becomes [A, B]. Equality is ChatPeopleEntity's equals and hashCode.
     */
    public static List<ChatPeopleEntity> removeDuplicates(List<ChatPeopleEntity> list) {
        Set<ChatPeopleEntity> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Does nothing when no location was obtained in onCreateView, when the fragment is no longer
     * added, or when the type has no case here.
     */
    private void fetchLocationsByType(ChatPeopleEntity chatData, int position) {
        Log.i("2020年11月26日地理位置", "initLocation:进来了 " + chatData.getType());
        // isAdded guards getResources, which needs an attached fragment; this runs on the callback
        // thread after the response arrives.
        if (currentLocation != null && isAdded()) {
            // Each case turns the stored type into a string resource used as the search keyword.
            // Type 1 has no case and gets no search, as does any value above 11.
            switch (chatData.getType()) {
                case 0:
                    saveLocation(getResources().getString(R.string.bioskop), chatData, position);
                    break;
                case 2:
                    saveLocation(getResources().getString(R.string.restoran), chatData, position);
                    break;
                case 3:
                    saveLocation(getResources().getString(R.string.sate), chatData, position);
                    break;
                case 4:
                    saveLocation(getResources().getString(R.string.Makanan), chatData, position);
                    break;
                case 5:
                    saveLocation(getResources().getString(R.string.Karaoke), chatData, position);
                    break;
                case 6:
                    saveLocation(getResources().getString(R.string.Fitness), chatData, position);
                    break;
                case 7:
                    saveLocation(getResources().getString(R.string.Bar), chatData, position);
                    break;
                case 8:
                    saveLocation(getResources().getString(R.string.Minuman), chatData, position);
                    break;
                case 9:
                    saveLocation(getResources().getString(R.string.Libur), chatData, position);
                    break;
                case 10:
                    saveLocation(getResources().getString(R.string.spa), chatData, position);
                    break;
                case 11:
                    saveLocation(getResources().getString(R.string.Kopi), chatData, position);
                    break;
            }
        }
    }

    /**
     * Searches near the current coordinates for locationName; an empty result changes nothing. A
     * hit is stored under "location_" + userid + "_" + createTime, the key that the else branch of
     * loadAppointments reads before the random address. Later loads therefore show the found
     * place.
     */
    private void saveLocation(String locationName, ChatPeopleEntity chatData, final int position) {
        String location = LocationSearcher.search(ChatApplication.getInstance(), currentLocation.getLatitude(), currentLocation.getLongitude(), locationName);
        if (!TextUtils.isEmpty(location)) {
            Log.i("2020年11月26日地理位置", "getLocation: " + location + "对应的Type类型为" + chatData.getType());
            PreferenceUtils.put(ChatApplication.getInstance(), "location_" + chatData.getUserid() + "_" + chatData.getCreateTime(), location);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // Refreshes only the single row at position, which is the entry's index in
                        // chatList.
                        adapter.notifyItemRangeChanged(position, 1);
                    }
                }
            });
        }
    }

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static ChatPeopleFragment newInstance() {
        ChatPeopleFragment fragment = new ChatPeopleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Required by NavAppointFragment.OnTypeSelectListener; a selection has no effect here.
     */
    @Override
    public void onTypeSelected(int type) {
    }


    /**
     * Sends page and a fixed pageSize of 30 as form fields and handles the reply asynchronously.
     * When isRefresh is true, chatList is cleared before adding, and chatPeopleList is cleared
     * later on the UI thread; when false, new entries are appended. A new OkHttpClient is built on
     * every call.
     */
    public void loadAppointments(int page, final boolean isRefresh) {
        Log.i("2020年11月25日地理位置", "initData:进来了 ");
        replyList.addAll(Arrays.asList(defaultReplies));// 将数组添加到列表中
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", "" + page);
        builder.add("pageSize", "30");
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver//api/appointment/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Runs on the callback thread and changes no list. onLoadMore has already advanced
                // page before the request.
                AppUtils.showToast(ChatApplication.getInstance(), "获取约会列表失败");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Stops if the fragment was detached during the request, since the later steps use
                // getActivity and resources.
                if (!isAdded()) {
                    return;
                }
                // An empty or non-JSON body is ignored without any message.
                String responseData = response.body().string();
                if (responseData != null && responseData.length() > 0 && JsonUtils.isValidJson(responseData)) {
                    JSONObject jsonObject = JSON.parseObject(responseData);
                    // The outer object is read with fastjson and the "data" array with Gson. A
                    // missing "data" key adds nothing.
                    String dataJson = jsonObject.getString("data");

                    if (dataJson != null) {
                        // Each parsed item is copied field by field into a new entity, which then
                        // receives stored or random values.
                        final List<ChatPeopleEntity> lists = new Gson().fromJson(dataJson, new TypeToken<List<ChatPeopleEntity>>() {
                        }.getType());
                        // Holds only this page, so the UI step appends just the new entries while
                        // chatList keeps every page.
                        final List<ChatPeopleEntity> loaded = new ArrayList<>();
                        if (isRefresh) {
                            chatList.clear();
                        }

                        for (int i = 0; i < lists.size(); i++) {
                            Log.i("2020年12月11日时间", "onResponse: 接受数据是" + lists.get(i).getCreateTime());
                            ChatPeopleEntity chatData = new ChatPeopleEntity();
                            chatData.setUserid(lists.get(i).getUserid());
                            chatData.setPhoto(lists.get(i).getPhoto());
                            chatData.setName(lists.get(i).getName());
                            chatData.setLabel(lists.get(i).getLabel());
                            chatData.setAge(lists.get(i).getAge());
                            chatData.setMaxTax(lists.get(i).getMaxTax());
                            chatData.setMaxComment(lists.get(i).getMaxComment());
                            chatData.setMaxLooked(lists.get(i).getMaxLooked());
                            chatData.setComment(lists.get(i).getComment());
                            chatData.setLooked(lists.get(i).getLooked());
                            chatData.setTax(lists.get(i).getTax());
                            chatData.setAge(lists.get(i).getAge());
                            String createTime = lists.get(i).getCreateTime();
                            // createTime must be at least 10 characters long; otherwise substring
                            // throws and the rest of the callback is abandoned.
                            String newDate = createTime.substring(0, 10);
                            // Index type is used as the string key "0".."n-1" into
                            // AppConfig.typeContents, so that map must use those keys.
                            int type = randomIndex(AppConfig.typeContents.size());//随机数
                            // An empty stored content for this name and createTime marks an entry
                            // seen for the first time, so new random values are drawn for it.
                            String content = PreferenceUtils.get(getActivity(), "content_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), "");
                            // The list must be present and non-empty, because randomIndex(0) makes
                            // Random.nextInt throw IllegalArgumentException.
                            List<String> strings = AppConfig.typeContents.get("" + type);
                            int contentIndex = randomIndex(strings.size());//随机数
                            String forMoney = AppUtils.getForMoney();
                            if (TextUtils.isEmpty(content)) {
                                Log.i("2020年11月25日地理位置", "2initData:进来了 1");
                                int addressIndex = randomIndex(replyList.size());
                                String timeAddress = replyList.get(addressIndex);
                                String replyText = strings.get(contentIndex);
                                // randomIndex(7) gives 0..6, so daysAhead is 1..7. For example, 0
                                // gives a date one day ahead.
                                int daysAhead = randomIndex(7) + 1;
                                String time = TimeUtils.getDateAfterDays(daysAhead);
                                // These seven puts fix every random choice for this name and
                                // createTime, so the else branch returns the same values on later
                                // loads.
                                PreferenceUtils.put(getActivity(), "content_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), replyText);
                                PreferenceUtils.put(getActivity(), "type_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), type);
                                PreferenceUtils.put(getActivity(), "AA_list" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), forMoney);
                                PreferenceUtils.put(getActivity(), "address" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), timeAddress);
                                PreferenceUtils.put(getActivity(), "time" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), time);
                                PreferenceUtils.put(getActivity(), "create_time_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), lists.get(i).getCreateTime());
                                // The age key has no createTime, so all posts under the same name
                                // share one stored age.
                                PreferenceUtils.put(getActivity(), "age" + lists.get(i).getName() + "_", lists.get(i).getAge());
                                // The entity gets exactly the values just stored, so first and
                                // later loads display the same thing.
                                chatData.setContent(replyText);
                                chatData.setAddress(timeAddress);
                                chatData.setTime(time);
                                chatData.setType(type);
                                chatData.setCreateTime(lists.get(i).getCreateTime());
                                chatData.setAge(lists.get(i).getAge());
                                chatData.setForMoney(forMoney);
                            } else {
                                // Each value comes from preferences, falling back to the server
                                // value or a fresh random draw when its key is missing.
                                chatData.setCreateTime(PreferenceUtils.get(getActivity(), "create_time_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), lists.get(i).getCreateTime()));
                                chatData.setTime(PreferenceUtils.get(getActivity(), "time" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), TimeUtils.getDateAfterDays(randomIndex(7) + 1)));
                                // The address prefers the "location_" place found by saveLocation,
                                // then the stored random "address", then empty.
                                chatData.setAddress(PreferenceUtils.get(getActivity(), "location_" + lists.get(i).getUserid() + "_" +
                                        lists.get(i).getCreateTime(), PreferenceUtils.get(getActivity(), "address" + lists.get(i).getName() + "_" +
                                        lists.get(i).getCreateTime(), "")));
                                chatData.setContent(PreferenceUtils.get(getActivity(), "content_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), ""));
                                // Defaults to 0 when missing, which fetchLocationsByType maps to
                                // the R.string.bioskop search.
                                chatData.setType(PreferenceUtils.get(getActivity(), "type_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), 0));
                                chatData.setCreateTime(PreferenceUtils.get(getActivity(), "create_time_" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), lists.get(i).getCreateTime()));
                                chatData.setAge(PreferenceUtils.get(getActivity(), "age" + lists.get(i).getName() + "_", lists.get(i).getAge()));
                                // The freshly computed forMoney is used only as the default when
                                // nothing was stored.
                                chatData.setForMoney(PreferenceUtils.get(getActivity(), "AA_list" + lists.get(i).getName() + "_" + lists.get(i).getCreateTime(), forMoney));
                            }
                            // Acceptance is not kept on the entity between loads; it is kept under
                            // the "answer_" preference read in onItemChildClick.
                            chatData.setBtnClick(false);
                            chatList.add(chatData);
                            loaded.add(chatData);
                        }
                        // getActivity can become null if the fragment detaches during the loop;
                        // the shared list and adapter are then left unchanged, but the place
                        // searches below still run.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRefresh) {
                                        chatPeopleList.clear();
                                    }
                                    chatPeopleList.addAll(loaded);
                                    // Relies on initRecycler having created adapter, which
                                    // onCreateView does before its first load.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // Runs over the pages this fragment loaded, which the UI thread puts into
                        // the shared list in the same order. Each index becomes the adapter
                        // position refreshed in saveLocation.
                        for (int i = 0; i < chatList.size(); i++) {
                            fetchLocationsByType(chatList.get(i), i);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the JSON array stored under "ChatListData", appends chatEntity and writes the whole
     * array back. For example, stored [A] plus B is saved as [A, B]. Nothing is deduplicated; the
     * "answer_" check in the accept handler is what prevents a second save.
     */
    public void saveChatEntity(ChatPeopleEntity chatEntity) {
        // 读取已保存的数据
        String existingJson = PreferenceUtils.get(
                ChatApplication.getInstance(),
                "ChatListData",
                ""
        );
        List<ChatPeopleEntity> list;

        if (!TextUtils.isEmpty(existingJson)) {
            // 如果存在，解析现有列表
            list = JSON.parseArray(existingJson, ChatPeopleEntity.class);
        } else {
            // 如果不存在，初始化新列表
            list = new ArrayList<>();
        }
        // 将新的 ChatPeopleEntity 添加到列表中
        list.add(chatEntity);

        // 将更新后的列表转换为 JSON 字符串
        String allChatEntitiesStr = JSON.toJSONString(list);

        // 保存 JSON 字符串
        PreferenceUtils.put(
                ChatApplication.getInstance(),
                "ChatListData",
                allChatEntitiesStr
        );
    }

    /**
     * Only ends the refresh animation; it neither reloads data nor changes page.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishRefresh();
    }

    /**
     * Returns a value from 0 to size - 1 using a new Random each time; size must be positive, or
     * nextInt throws IllegalArgumentException. For example, randomIndex(3) returns 0, 1 or 2.
     */
    public int randomIndex(int size) {
        Random random = new Random();
        return random.nextInt(size);
    }


    /**
     * Advances page and requests it in append mode. finishLoadMore runs immediately, before the
     * asynchronous response arrives.
     */
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        page++;
        loadAppointments(page, false);
        swipeRefreshLayout.finishLoadMore();
    }


    /**
     * Must run after ButterKnife.bind, since it uses the bound views. The adapter wraps
     * chatPeopleList itself, so changes to that list appear after a notify call.
     */
    public void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatApplication.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appointRecycler.setLayoutManager(linearLayoutManager);
        adapter = new ChatPeopleFragmentAdapter(chatPeopleList);
        appointRecycler.setAdapter(adapter);
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(ChatApplication.getInstance()));
        swipeRefreshLayout.setOnRefreshLoadMoreListener(this);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the first tap for a given userid and createTime does anything, because the
                // "answer_" flag persists in preferences and later taps see true. An accept sends
                // LocationConfig.getGreeting() to the poster through AppUtils.sendMessage, appends
                // the entity to "ChatListData" and redraws the list.
                if (view.getId() == R.id.btnMyCommissioned) {
                    boolean accepted = PreferenceUtils.get(
                            ChatApplication.getInstance(),
                            "answer_" + chatPeopleList.get(position).getUserid()+chatPeopleList.get(position).getCreateTime(),
                            false
                    );
                    if (!accepted) {
                        Toast.makeText(ChatApplication.getInstance(), "Berhasil diterima", Toast.LENGTH_SHORT).show();
                        // Updates the in-memory entity so that the row redraws in its accepted
                        // state.
                        chatPeopleList.get(position).setBtnClick(true);
                        PreferenceUtils.put(
                                ChatApplication.getInstance(),
                                "answer_" + chatPeopleList.get(position).getUserid()+chatPeopleList.get(position).getCreateTime(),
                                true
                        );
                        AppUtils.sendMessage(ChatApplication.getInstance(), LocationConfig.getGreeting(), ""+chatPeopleList.get(position).getUserid(), AppUtils.getUserId(ChatApplication.getInstance()),true);
                        saveChatEntity(chatPeopleList.get(position));
                        adapter.notifyDataSetChanged();
                    }
                } else if (view.getId() == R.id.llayout) {
                    Intent intent = new Intent(getActivity(), ChatPeopleDetailActivity.class);
                    Log.i("2020年11月28日", "onItemChildClick: "+chatPeopleList.get(position).getTime());
                    // putExtra accepts this object only through its Serializable or Parcelable
                    // overloads, so ChatPeopleEntity must implement one of them.
                    intent.putExtra("detailList", chatPeopleList.get(position));
                    startActivity(intent);
                } else if (view.getId() == R.id.ivHeadPhoto) {
                    Intent intent = new Intent(getActivity(), AnchorDetailActivity.class);
                    // The profile screen receives the userid as a string, plus the name, the
                    // entity, and its time and address as separate extras.
                    intent.putExtra("userid", "" + chatPeopleList.get(position).getUserid());
                    intent.putExtra("name", chatPeopleList.get(position).getName());
                    intent.putExtra("chatData", chatPeopleList.get(position));
                    intent.putExtra("chatDataDetail", chatPeopleList.get(position).getTime());
                    intent.putExtra("chatDataAddress", chatPeopleList.get(position).getAddress());
                    intent.putExtra("anchorType", "voice");
                    startActivity(intent);
                }
            }
        });
        ivEditMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReleaseDateActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The order of steps matters: bind views, read the location so the first load's place searches
     * can run, build the adapter, then load page 1 as a refresh.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_people, container, false);
        ButterKnife.bind(this, view);
        // This is the only place currentLocation is set, so a null result disables place searches
        // for the whole life of the view.
        currentLocation = LocationHelper.getLocation(getActivity());
        initRecycler();
        loadAppointments(1, true);
        if (!TextUtils.isEmpty(WebSocketClient.city))
        chatAddress.setText(WebSocketClient.city+"-wanita");
        return view;
    }

    /**
     * Static so it can be created without a fragment instance. It parses the "data" extra as a
     * JSON list of entities, then replaces or extends the shared list according to
     * keepExistingData and drops duplicates.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            List<ChatPeopleEntity> lists = new Gson().fromJson(data, new TypeToken<List<ChatPeopleEntity>>() {
            }.getType());
            if (!keepExistingData) {
                chatPeopleList.clear();
            }
            chatPeopleList.addAll(lists);
            // copy is the same object as chatPeopleList, and removeDuplicates works in place, so
            // the adapter still wraps the list that is reassigned below.
            List<ChatPeopleEntity> copy = chatPeopleList;
            copy = removeDuplicates(copy);
            chatPeopleList = copy;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // An empty list or a missing adapter skips the scan.
        if (chatPeopleList.size() > 0 && adapter!=null){
            // 倒序遍历，删除元素后不会跳过下一项
            for (int i = chatPeopleList.size() - 1; i >= 0; i--) {
                boolean blocked = PreferenceUtils.get(
                        ChatApplication.getInstance(),
                        "block_" + chatPeopleList.get(i).getUserid(),
                        false
                );
                if (blocked){
                    // Removes through adapter.getData() at positions taken from chatPeopleList, so
                    // both must be the same list, as initRecycler sets up.
                    adapter.getData().remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
