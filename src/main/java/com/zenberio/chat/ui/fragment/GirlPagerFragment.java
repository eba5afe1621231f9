/*
 * Shows a three-column grid of anchors loaded page by page over HTTP, and turns taps on a grid
 * item into a detail screen, a greeting or a voice call. Paging state lives in currentPage and
 * pageLoaded: a page's flag is false while its request runs, so refresh and load-more ignore
 * gestures until the callback or pageFailed sets a flag true again. Greetings keep per-anchor
 * flags in PreferenceUtils and may ask chatSocket to send follow-ups chosen by weighted random
 * draw. Calls run startCall, then checkOnlineState, then OnlineStateCallback, then CallLaunchTask;
 * an item without a stored mapping first goes through fetchRealAnchor and RealAnchorCallback.
 */
package com.zenberio.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.BlockConfig;
import com.zenberio.chat.config.ChatHelper;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.adapter.DynamicAdapter;
import com.zenberio.chat.ui.adapter.GirlListPageAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.GirlPagerRefreshEntity;
import com.zenberio.chat.ui.entity.QuestionEntity;
import com.zenberio.chat.ui.entity.RealAnchorIdEntity;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own refresh/load-more listener, the DynamicAdapter action listener and a
 * NavDynamicFragment dynamics listener. All three paths end in either an adapter notification or a
 * page request.
 */
public class GirlPagerFragment extends Fragment implements
        com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener,
        DynamicAdapter.OnActionListener,
        NavDynamicFragment.DynamicsChangeListener {

    /**
     * Package-private so that CallLaunchTask and RealAnchorCallback log under the same tag.
     */
    static final String TAG = GirlPagerFragment.class.getSimpleName();

    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private Context context;

    private GirlListPageAdapter adapter;

    private GridLayoutManager layoutManager;

    /**
     * Holds the raw list from the last page response and is replaced whole in every callback.
     * onlineGirls, not this list, is what the adapter shows.
     */
    private List<GirlBean> girls = new ArrayList<>();

    /**
     * The adapter's backing list; click positions index straight into it. onCreateView may replace
     * it with the stored "firstList" before the adapter is built, so that replacement has to
     * happen before the adapter takes the list.
     */
    private List<GirlBean> onlineGirls = new CopyOnWriteArrayList<>();

    /**
     * Both weight arrays hold ten entries. One of them is copied into choiceTable and a single
     * slot is drawn with nextInt(10): 0 sends a random greeting, 1 a quick greeting and 2 nothing.
     * Online weights give 0 three times in ten (slots 0, 1, 9), 1 twice and 2 five times. Offline
     * weights never give 0, give 1 twice (slots 3, 4) and give 2 eight times.
     */
    private int[] onlineWeights = new int[]{0, 0, 1, 2, 2, 1, 2, 2, 2, 0};

    private int[] offlineWeights = new int[]{2, 2, 2, 1, 1, 2, 2, 2, 2, 2};

    /**
     * Scratch table overwritten on every greeting. Its length must match the weight arrays and the
     * bound of 10 passed to nextInt.
     */
    private int[] choiceTable = new int[10];

    /**
     * Bound to the looper of the thread that constructs the fragment. Page callbacks post through
     * it so that list and adapter changes happen there rather than on OkHttp's thread.
     */
    private Handler mainHandler = new Handler();

    private ChatHelper messageSender;

    /**
     * Maps a page number to whether that page is idle. false means a request is in flight or not
     * yet made, and refresh and load-more act only when the flag for currentPage is true.
     */
    private Map<Integer, Boolean> pageLoaded = new HashMap<>();

    /**
     * Starts at 2, and onCreateView marks page 2 as loaded, so the first load-more requests page 3
     * while a refresh restarts from page 1.
     */
    private int currentPage = 2;

    private WebSocketClient chatSocket;

    private boolean showDistance;

    /**
     * RealAnchorCallback writes this when a mapping response arrives. fetchRealAnchor returns
     * whatever it holds at call time, because its own request finishes later.
     */
    RealAnchorIdEntity.DataBean realAnchorData = new RealAnchorIdEntity.DataBean();

    Random random = new Random();

    // 取出该用户对应的问候语，存入本地后交给消息发送
    @SuppressLint("HandlerLeak")
    Handler questionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the anchor user id. The stored QUESTION list is read, the first
            // entry for that id is removed and the rest is written back; an emptied list is stored
            // as an empty string.
            List<QuestionEntity> questionList = JSON.parseArray(PreferenceUtils.getString(ChatApplication.getInstance(),"QUESTION",""), QuestionEntity.class);
            String hi = "";
            for (int i=0;i<questionList.size();i++){
                if (questionList.get(i).getUserid()==msg.what) {
                    hi = questionList.get(i).getContent();
                    questionList.remove(i);
                    break;
                }
            }
            if (questionList.size()==0){
                PreferenceUtils.putValue(ChatApplication.getInstance(),"QUESTION","");
            }else {
                PreferenceUtils.putValue(ChatApplication.getInstance(),"QUESTION",JSON.toJSONString(questionList));
            }
            // The hiStep key is built from the greeting text itself, so this line runs even when
            // no entry matched and hi is still empty.
            PreferenceUtils.putValue(context,"hiStep"+hi,true);

            // Only a greeting that was found is stored under <id>hi, with the command flag and
            // index 0, and then handed to messageSender with no delay.
            if (!TextUtils.equals(hi,"") && !TextUtils.isEmpty(hi)){
                PreferenceUtils.putValue(context,msg.what+"hi",hi);
                PreferenceUtils.putValue(context,msg.what+"command",true);
                PreferenceUtils.putValue(context,msg.what+"index",0);
                Message message=new Message();
                message.what=msg.what;
                message.obj=hi;
                messageSender.sendMessage(message, 0);
            }
        }
    };

    private PopupWindow popupWindow;

    /**
     * While the popup is up (about 1.5 s), further taps on the greeting area are ignored.
     */
    private boolean popupShowing = false;

    //查询真人对应的id
    private RealAnchorIdEntity.DataBean fetchRealAnchor(String zid, String message, String anchorUrl, String name) {
        // Sets virtualAnchorId before sending, so RealAnchorNotFoundTask later calls with this
        // same id when the server returns no mapping.
        this.virtualAnchorId = zid;
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder body = new FormBody.Builder();
        body.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        body.add("virtualAnchorid", zid);
        String url = "https://www.server.example/chatserver//api/voice/real/anchor";
        Request request = new Request
                .Builder()
                .url(url)
                .post(body.build())
                .build();

        Call call = okHttpClient.newCall(request);
        // RealAnchorCallback takes its arguments in the order id, photo, name, message, so
        // anchorUrl and name are passed in a different order from how they arrive here.
        call.enqueue(new RealAnchorCallback(this,zid,anchorUrl,name,message));
        return realAnchorData;
    }

    //判断真人是否在线
    private void checkOnlineState(long id,EventBean eventBean, Boolean isVideo, String name, String friendId, String peerPhoto, String zid) {
        // Only the numeric id goes to the server. The other arguments travel inside
        // OnlineStateCallback so that CallLaunchTask can build the call intent when the answer
        // arrives. A failed request only logs, so the tap then does nothing visible.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder body = new FormBody.Builder();
        body.add("userid", id + "");
        String url = "https://www.server.example/chatserver//api/anchor/online/state";
        Request request = new Request
                .Builder()
                .url(url)
                .post(body.build())
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new OnlineStateCallback(this,eventBean, isVideo, name, friendId, peerPhoto, zid));
    }

    /**
     * The Bundle is empty, so getArguments() is non-null but holds no "title".
     */
    public static GirlPagerFragment newInstance() {
        GirlPagerFragment fragment = new GirlPagerFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets pages 0 to 49 to busy. In onRefresh this runs after loadGirlPage, so it also clears
     * page 1's flag; only that page's response callback or pageFailed sets it back to true.
     */
    private void initPageState() {
        for (int i = 0; i < 50; i++) {
            pageLoaded.put(i, false);
        }
    }

    /**
     * 这是主页adapter的list赋值
     *
     * @param page
     */
    public void loadGirlPage(final int page, final boolean isRefresh) {
        // The page is marked busy first. A refresh empties both lists and redraws before the
        // request is sent, so the grid starts blank. Each request asks for 48 items.
        pageLoaded.put(page, false);
        if (isRefresh) {
            girls.clear();
            onlineGirls.clear();
            adapter.notifyDataSetChanged();
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder body = new FormBody.Builder();
        body.add("page", "" + page);
        body.add("pageSize", "48");
        String url = "https://www.server.example/chatserver//api/voice/anchor/list";
        Request request = new Request
                .Builder()
                .url(url)
                .post(body.build())
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
                pageFailed(page);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's thread. girls is replaced by the parsed page, and only entries
                // whose anchorType is "voice" are kept; each kept entry also stores its online
                // state under "onLineState" plus its user id.
                String res = response.body().string();

                // An empty body, a body that is not JSON or a missing data field each count as a
                // failure, the same as a network error, and all of them roll the page back through
                // pageFailed.
                if (res != null && res.length() > 0 && JsonUtils.isValidJson(res)) {
                    JSONObject resJson = JSON.parseObject(res);

                    if (resJson.getString("data") != null) {
                        girls = JSON.parseArray(resJson.getString("data"), GirlBean.class);
                        final List<GirlBean> voiceGirls = new ArrayList<>();

                        for (int i = 0; i < girls.size(); i++) {
                            girls.get(i).setStartLoad(false);

                            if (TextUtils.equals("voice",girls.get(i).getAnchorType())){
                                PreferenceUtils.putValue(ChatApplication.getInstance(),"onLineState"+girls.get(i).getUserid(),girls.get(i).getOnlineState());
                                voiceGirls.add(girls.get(i));
                            }
                        }
                        if (onlineGirls != null) {
                            // The page flag becomes true before the posted insert runs on the main
                            // thread.
                            pageLoaded.put(page, true);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // start is the old size. With 48 rows shown and 20 voice
                                    // entries, for example, rows 48 to 67 are announced as
                                    // inserted, and the whole list is then saved through
                                    // AppConfig.saveGirls.
                                    int start = onlineGirls.size();
                                    onlineGirls.addAll(voiceGirls);
                                    adapter.notifyItemRangeInserted(start, voiceGirls.size());
                                    //本地保存当前列表
                                    AppConfig.saveGirls(onlineGirls);
                                }
                            });
                        }
                    } else {
                        pageFailed(page);
                    }
                } else {
                    pageFailed(page);
                }
            }
        });
    }

    // 请求失败或无数据：退回上一页并放开刷新与加载更多，下次重新请求这一页
    private void pageFailed(int page) {
        // For example, if load-more for page 4 fails, currentPage becomes 3 and page 3 is marked
        // idle, so the next load-more asks for page 4 again.
        currentPage = page - 1;
        pageLoaded.put(currentPage, true);
    }

    private void initView() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRv.setNestedScrollingEnabled(true);
        mRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((SimpleItemAnimator) mRv.getItemAnimator())
                .setSupportsChangeAnimations(false);  //关闭item变化动画，避免更新item时闪烁
        if (getArguments() != null) {
            getArguments().getString("title");
        }
        new DynamicAdapter().setListener(this);
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        float density = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;

        // Positions index onlineGirls directly, so the adapter's list and onlineGirls must stay
        // the same object in the same order.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_url://跳转主播详情页

                        // Opens the detail screen with request code 55; onActivityResult then
                        // redraws only the row whose position comes back in the result.
                        Intent intent = new Intent(getContext(), AnchorDetailActivity.class);
                        intent.putExtra("userid", onlineGirls.get(position).getUserid() + "");
                        intent.putExtra("anchorType", onlineGirls.get(position).getAnchorType());
                        intent.putExtra("distance", onlineGirls.get(position).getDistance() + "km");
                        intent.putExtra("city", 1);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 55);
                        break;
                    case R.id.hi_container://问候或者打电话

                        // Greeting path. Taps are dropped while the popup is showing, and also
                        // while no location string is stored yet, in which case a toast asks for
                        // GPS. An anchor already marked with hi_<id> gets no action.
                        if (!popupShowing) {
                        boolean isVirtualAnchor = BlockConfig.isBlocked((int) onlineGirls.get(position).getUserid());

                        boolean greeted=PreferenceUtils.getBoolean(ChatApplication.getInstance(),"hi_"+onlineGirls.get(position).getUserid(),false);

                        String message=LocationConfig.getLocation();

                        if (TextUtils.isEmpty(message)){

                            Toast.makeText(ChatApplication.getInstance(), "Informasi lokasi sedang dimuat, harap nyalakan GPS secara manual ...", Toast.LENGTH_SHORT).show();

                        } else{
                            if (!greeted) {
                                showPopup();
                                EventBus.getDefault().post(new GirlPagerRefreshEntity(true));
                                // showRead is 5 to 99, and msgCount is showRead plus 8 to 14. For
                                // showRead 40, msgCount lies between 48 and 54. msgCount is the
                                // count the socket greetings receive.
                                int showRead = random.nextInt(95) + 5;
                                PreferenceUtils.putValue(ChatApplication.getInstance(),onlineGirls.get(position).getUserid()+"newShowRead", showRead);//一次性的本地阅读数量
                                int msgCount = showRead + 8 + random.nextInt(7);
                                // nextInt(100) <= 30 accepts 31 of 100 values, so about 31% of
                                // first greetings take this question branch and the rest take the
                                // location-message branch below.
                                if (random.nextInt(100) <= 30) {

                                    // The anchor is marked greeted before the online check, so an
                                    // anchor that is not "在线" (here "上线" is not accepted) is still
                                    // marked and cannot be greeted again.
                                    PreferenceUtils.putValue(ChatApplication.getInstance(),"hi_"+onlineGirls.get(position).getUserid(),true);
                                    adapter.notifyItemChanged(position, onlineGirls);

                                    if (!onlineGirls.get(position).getOnlineState().equals("在线")) {

                                        return;

                                    }

                                   int questionRoll=random.nextInt(100);
                                   int answerRoll=random.nextInt(100);
                                   int replyRoll=random.nextInt(100);
                                   String question;
                                   String answer;
                                    // The question and its follow-up answer are each picked 50/50
                                    // from stored preference texts, with string resources as the
                                    // defaults.
                                    if (questionRoll<50){
                                        question = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest1",getResources().getString(R.string.question_q1));
                                        if (answerRoll<50){

                                            answer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest1_quest1",getResources().getString(R.string.Ashi));
                                        }else {
                                            answer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest1_quest2",getResources().getString(R.string.Bshi));
                                        }
                                    }else {
                                        question = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest2",getResources().getString(R.string.question_q2));
                                        if (answerRoll<50){

                                            answer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest2_quest1",getResources().getString(R.string.neng));
                                        }else {
                                            answer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest2_quest2",getResources().getString(R.string.buneng));
                                        }
                                    }

                                        PreferenceUtils.putValue(ChatApplication.getInstance(), onlineGirls.get(position).getUserid()+question+"auction", true);

                                        // The question is sent to the anchor as the user's
                                        // message. Only for an id that BlockConfig.isBlocked
                                        // reports does the socket then send the chosen answer, in
                                        // 30 of 100 draws.
                                        AppUtils.sendChatMessage(getContext(),question,onlineGirls.get(position).getUserid()+"",AppUtils.getUserId(getContext()),true);

                                        if (!isVirtualAnchor) {
                                            return;
                                        }

                                        if (replyRoll < 30) {

                                            chatSocket.sendGreeting(
                                                    String.valueOf(onlineGirls.get(position).getUserid()),
                                                    answer,
                                                    msgCount
                                            );
                                        }
                                } else {

                                    // Location branch. For an id that BlockConfig.isBlocked does
                                    // not report, the location text is sent only when the anchor
                                    // is "在线", and the item is marked greeted either way.
                                    if (!isVirtualAnchor) {
                                        if (onlineGirls.get(position).getOnlineState().equals("在线")) {
                                            AppUtils.sendChatMessage(getContext(),message,onlineGirls.get(position).getUserid()+"",AppUtils.getUserId(getContext()),true);
                                        }
                                        PreferenceUtils.putValue(ChatApplication.getInstance(),"hi_"+onlineGirls.get(position).getUserid(),true);
                                        adapter.notifyItemChanged(position, onlineGirls);
                                        return;
                                    }

                                    // For a reported id, the item is marked greeted and callParams
                                    // duration is reset to 0. "在线" or "上线" selects onlineWeights;
                                    // any other state selects offlineWeights and stores a flag
                                    // keyed by the id and the serialized MsgRuleRecord.
                                    PreferenceUtils.putValue(ChatApplication.getInstance(),"hi_"+onlineGirls.get(position).getUserid(),true);
                                    adapter.notifyItemChanged(position, onlineGirls);
                                    AppConfig.callParams.put("duration",0);

                                    if (onlineGirls.get(position).getOnlineState().equals("在线")||onlineGirls.get(position).getOnlineState().equals("上线")) {

                                        Log.i("2020年11月3日", "onItemChildClick: "+onlineGirls.get(position).getUserid());
                                        for (int i = 0; i < onlineWeights.length; i++) {
                                            choiceTable[i] = onlineWeights[i];
                                        }
                                    } else {
                                        PreferenceUtils.putValue(ChatApplication.getInstance(),onlineGirls.get(position).getUserid()+"onOnLineMessage"+JSON.toJSONString(new MsgRuleRecord(message,"word")),true);
                                        for (int i = 0; i < offlineWeights.length; i++) {
                                            choiceTable[i] = offlineWeights[i];
                                        }
                                    }

                                    AppUtils.sendChatMessage(getContext(),message,onlineGirls.get(position).getUserid()+"",AppUtils.getUserId(getContext()),true);

                                    // One random slot decides the socket action, and only for ids
                                    // below 1000000; ids at or above it get only the plain
                                    // message. For example, an online anchor with index 9 gets 0
                                    // and therefore sendRandomGreeting.
                                    int index = random.nextInt(10);
                                    int result = choiceTable[index];
                                    if (onlineGirls.get(position).getUserid() < 1000000) {

                                        if (result == 0) {
                                            chatSocket.sendRandomGreeting(
                                                    String.valueOf(onlineGirls.get(position).getUserid()),
                                                    message,
                                                    msgCount
                                            );
                                        } else if (result == 1) {
                                            chatSocket.sendQuickGreeting(
                                                    String.valueOf(onlineGirls.get(position).getUserid()),
                                                    msgCount
                                            );
                                        }

                                        return;
                                    }

                                }
                            }

                        }
                        }
                        break;
                    case R.id.ll_queryApp:
                        Log.i("2020年11月26日", "onItemChildClick: 点击了");
                        // Call path. If a mapped id stored under <id>MessageSpecialIds differs
                        // from the item's id, the item's userid is replaced in place, so every
                        // later tap and lookup on that row uses the mapped id.
                        String realAnchorId=PreferenceUtils.getString(ChatApplication.getInstance(),onlineGirls.get(position).getUserid()+"MessageSpecialIds",String.valueOf(onlineGirls.get(position).getUserid()));
                        if (!realAnchorId.equals(String.valueOf(onlineGirls.get(position).getUserid()))){
                            onlineGirls.get(position).setUserid(Long.valueOf(PreferenceUtils.getString(ChatApplication.getInstance(), onlineGirls.get(position).getUserid()+"MessageSpecialIds", "93772898")));
                        }

                        // Without the MessageSpecialIdsboolean flag for that id, the mapping is
                        // requested first, and the item name is passed both as message and as
                        // name. With the flag set, the voice call starts at once with the same id
                        // as friendId and zid.
                        boolean hasRealAnchor=PreferenceUtils.getBoolean(ChatApplication.getInstance(),"MessageSpecialIdsboolean"+onlineGirls.get(position).getUserid(),false);

                        if(!hasRealAnchor){
                            Log.i("2020年11月20日", "onItemChildClick: zou");
                            fetchRealAnchor(String.valueOf(onlineGirls.get(position).getUserid()),onlineGirls.get(position).getName(),onlineGirls.get(position).getPhotoUrl(),onlineGirls.get(position).getName());
                        }else{
                            startCall(false, onlineGirls.get(position).getName(), String.valueOf(onlineGirls.get(position).getUserid()), onlineGirls.get(position).getPhotoUrl(), String.valueOf(onlineGirls.get(position).getUserid()));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A stored "firstList", when present, seeds onlineGirls and is then cleared, so it is used
        // only once. This must happen before the adapter is built on onlineGirls.
        View view = View.inflate(getContext(), R.layout.fragment_pager, null);
        ButterKnife.bind(this, view);
        showDistance = PreferenceUtils.getString(ChatApplication.getInstance(), "distance.show", "off").equals("on");
        NavDynamicFragment.newInstance().setListener(this);
        chatSocket = WebSocketClient.create("wss://www.server.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getInstance()));
        String startTime = PreferenceUtils.getString(ChatApplication.getInstance(), "startTime", "");

        String firstListStr = PreferenceUtils.getString(getContext(), "firstList", "");
        if (!TextUtils.isEmpty(firstListStr)) {
            onlineGirls = JSON.parseArray(firstListStr, GirlBean.class);
            PreferenceUtils.putValue(getContext(), "firstList", "");
        }

        layoutManager = new GridLayoutManager(getContext(), 3);
        mRv.setLayoutManager(layoutManager);
        context = getContext();
        adapter = new GirlListPageAdapter(onlineGirls, context, showDistance);
        mRv.setAdapter(adapter);

        // Every page starts busy except page 2, which the preloaded list stands for; that is what
        // lets the first load-more go to page 3.
        initPageState();
        pageLoaded.put(currentPage, true);

        initView();
        return view;
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Ignored while the current page is still loading. The refresh indicator is closed at once
        // either way, without waiting for the response.
        if (pageLoaded.get(currentPage)) {
            currentPage = 1;
            loadGirlPage(currentPage, true);
            initPageState();
        }
        refreshLayout.finishRefresh();
    }

    String virtualAnchorId;

    @Override
    public void onAction(boolean isHide) {
        if (isHide) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            Log.i("2020年11月22日充值", "onRefreSh: ");
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Builds the call event, with the sender from the stored profile, type "视频" or "语音" and the
     * receiver set to friendId, and hands it to checkOnlineState. Nothing is shown until the
     * online-state answer arrives. friendId must parse as a long, and ids below 1000000 are first
     * passed to AppConfig.loadAnchor.
     */
    final void startCall(Boolean isVideo, String name, String friendId, String peerPhoto, String zid) {
        Log.i("2020年11月20日", "requestCall: ");
        if (Long.parseLong(friendId) < 1000000) {
            AppConfig.loadAnchor(Long.parseLong(friendId));
        }
        String userid = PreferenceUtils.getString(ChatApplication.getInstance(), "userid", "");
        String userName = PreferenceUtils.getString(ChatApplication.getInstance(), "userName", "");
        String photoUrl = PreferenceUtils.getString(ChatApplication.getInstance(), "photoUrl", "");

        String receiverid = friendId + "";
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(userid);
        eventBean.setSenderName(userName);
        eventBean.setSenderPhoto(photoUrl);
        eventBean.setType(isVideo ? "视频" : "语音");
        eventBean.setContent("");
        eventBean.setFriendid(receiverid);
        Log.i("2020年11月20日", "requestCall: "+friendId);
        //判断在线情况
        checkOnlineState(Long.parseLong(friendId),eventBean, isVideo, name, friendId, peerPhoto, zid);

    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // For example, with currentPage 3 and its flag true, page 4 is requested and stays busy
        // until its callback finishes.
        if (pageLoaded.get(currentPage)) {
            currentPage += 1;
            loadGirlPage(currentPage, false);
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDynamicsChanged(boolean read) {
        if (read) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("2020年12月8日进来了", "onActivityResult: ");
        // Only result code 55 from the detail screen redraws the row. data must be non-null in
        // that case, and a missing position redraws row 0.
        if (requestCode == 55 && resultCode == 55) {

            if (adapter != null) {
                int position = data.getIntExtra("position", 0);
                Log.i("2020年12月8日进来了", "onActivityResult: " + position);
                adapter.notifyItemChanged(position, onlineGirls);
            }
        }
    }



    /**
     * popupShowing is set before the popup shows and cleared 1.5 s later.
     */
    private void showPopup() {
        popupShowing = true;
        View contentView = View.inflate(getContext(), R.layout.pop_window, null);

        popupWindow = new PopupWindow(contentView, 100, 100);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 740);
        popupWindow.showAsDropDown(contentView, 100, 650);
        popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_e8));

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The Timer fires on its own thread, so the dismissal is posted to questionHandler
                // to run on that handler's looper thread.
                questionHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        popupShowing = false;
                    }
                });
            }
        };
        new Timer().schedule(task, 1500);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
