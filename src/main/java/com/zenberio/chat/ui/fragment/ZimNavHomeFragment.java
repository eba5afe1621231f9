/*
 * Runs the home screen, a two-column grid of anchors loaded page by page from the server, with a
 * type filter that only VIP users see, a cached strip of top anchors, and greeting, chat and call
 * actions that all require location permission first. A list load posts the video list through
 * getData and then, unless the filter is video only, chains to the voice list through requestNet
 * or getAnchorData. Everything appends to the shared girlList, which the adapter displays. Calls
 * go through a chain of requests: getOnlineState or sendCallInvite, then a coin check, then an
 * online-state query, and only then is a call activity started. onCreateView must bind the views
 * before setupViews runs, and it registers the EventBus subscriber and the pay receiver that
 * onDestroy unregisters.
 */
package com.zenberio.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.ChannelConfig;
import com.zenberio.chat.config.ChatTargetStore;
import com.zenberio.chat.config.HomePositionStore;
import com.zenberio.chat.config.LoginStore;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.domain.event.MessageEvent;
import com.zenberio.chat.domain.event.SignalEvent;
import com.zenberio.chat.model.entity.ZimEventBean;
import com.zenberio.chat.ui.activity.TiyanActivity1;
import com.zenberio.chat.ui.activity.ZimBoyRegisterActivity;
import com.zenberio.chat.ui.activity.ZimCoinActivity;
import com.zenberio.chat.ui.activity.ZimMessageActivity;
import com.zenberio.chat.ui.activity.ZimVideoChatViewActivity;
import com.zenberio.chat.ui.activity.ZimVoiceChatViewActivity;
import com.zenberio.chat.ui.adapter.ZimHomeAdapter003;
import com.zenberio.chat.ui.adapter.ZimHomeTopAdapter;
import com.zenberio.chat.ui.app.ZimChatApplication;
import com.zenberio.chat.ui.entity.ZimGirlBean;
import com.zenberio.chat.ui.entity.ZimRealAnchorIdEntity;
import com.zenberio.chat.ui.weight.FloatWindowManager;
import com.zenberio.chat.utils.CallDialogHelper;
import com.zenberio.chat.utils.GreetingDialogHelper;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PrefsUtils;
import com.zenberio.chat.utils.RandomUtils;
import com.zenberio.chat.utils.ScreenshotUtils;
import com.zenberio.chat.utils.location.LocationChecker;
import com.zenberio.chat.utils.location.LocationPermissionRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 主页  */
public class ZimNavHomeFragment extends
    Fragment implements com.scwang.smartrefresh.layout.b.e_2, ZimHomeAdapter003.OnGirlClickListener, ZimHomeAdapter003.OnGirlActionListener{

    /**
     * Makes onGetMessage do its work only once for each fragment instance, however many
     * MessageEvents arrive.
     */
    private boolean     messageShown;
    /**
     * Becomes true after any voice page has been appended. Until then, requestNet treats an empty
     * page as the end and does not restart paging from page 1.
     */
    private boolean     hasLoadedList;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. Network callbacks post their list and adapter changes through it.
     */
    private Handler handler = new Handler();
    /**
     * Maps a user id string to that user's show-distance choice, as passed to setRandomShowKm. It
     * keeps the random choice stable for a user across reloads and pages.
     */
    private HashMap<String,Boolean> userOnlineFlags=new HashMap<>();

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView ;

    /**
     * getData appends to this list directly on an OkHttp callback thread, while the adapter reads
     * it on the main thread. A copy-on-write list lets those reads iterate a stable snapshot.
     */
    private List<ZimGirlBean> girlList = new CopyOnWriteArrayList<>(); //主播列表数据
    /**
     * topAdapter holds this same instance, so it is refilled in place with clear and addAll and
     * then notified, never replaced.
     */
    private List<ZimGirlBean> topList =new ArrayList<>();               //置顶列表数据


    // 女生列表适配器
    private ZimHomeAdapter003 adapter;
    /**
     * Only refreshToQueryTipIsShown changes its visibility; the click listener in setupViews opens
     * TiyanActivity1.
     */
    @BindView(R.id.tiyan)
    LinearLayout  tiyan;

    /**
     * One-based page index shared by the video and voice requests. It is reset to 1 on refresh, on
     * a filter change and in onResume when HomePositionStore.position is 3; b() increments it.
     */
    private int  pageNumber=1;
    /** 0: 全部 ; 1  视频，2 语音 */
    private int listType=0;

    @BindView(R.id.img_type)
    ImageView mImgType;
    @BindView(R.id.text_type)
    TextView  mTextType;

    /**
     * Built once in setupTypeFilter. The mTextType click listener shows it without a null check,
     * so setupTypeFilter must run before that listener can fire.
     */
    private PopupWindow  typePopup;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    // 支付结果广播接收对象
    private PayReceiver payReceiver;

    /**
     * Only requestNet clears it, after the first non-empty voice page is shown.
     */
    private boolean  firstLoad=true;

    /**
     * Set only when the user taps yes in the location dialog. onResume posts a MessageEvent if the
     * permission is now really granted, then resets it.
     */
    private boolean  locationGranted;

    /**
     * Overwritten by each getRealAnchorId response; may become null if the response has no usable
     * data.
     */
    ZimRealAnchorIdEntity.DataBean  anchorData=new ZimRealAnchorIdEntity.DataBean();

    /**
     * Captured in onAttach so that getAnchorData and requestNet can reach the UI thread through it
     * rather than through getActivity().
     */
    private Activity         activity;

    private ZimHomeTopAdapter  topAdapter;

    /**是否是VIP用户  */
    private  boolean       isVip;

    /**
     * Holds the virtual id while getRealAnchorId is in flight and is replaced by the real id when
     * the response maps one.
     */
    private String  anchorId;


    /** 请求虚拟主播对应的真实主播id */
    private void  getRealAnchorId(String  anchorId, String senderName, String  peeraddress, String anchorName){
        // Voice-call path for an anchor with no stored mapping yet. On success it stores three
        // prefs: virtualId+"MessageSpecialIds" gives the real id, and
        // realId+"MessageSpecialIdsUrl" and realId+"MessageSpecialIdsName" give the photo and
        // name. onGirlClick then finds the mapping and skips this request next time. For example,
        // virtual 123 mapped to real 2000001 writes "123MessageSpecialIds"="2000001". A network
        // failure or an unparseable body ends the flow silently.
        this.anchorId=anchorId;
        // A new client is built for every request here and in the other request methods; no client
        // is shared across the fragment.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", ScreenshotUtils.getUserId(ZimChatApplication.getAppContext()));
        formBuilder.add("virtualAnchorid",anchorId);
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/voice/real/anchor")
            .post(requestBody)
            .build();
        Call call = okHttpClient.newCall(request);
        // Callbacks arrive on an OkHttp background thread, which is why the UI work below is moved
        // with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the whole body and can only be called once per response.
                String res = response.body().string();
                if (res!=null&&res.length()>0&&JsonUtils.isJson(res)){
                    // fastjson pulls out the "data" member as raw JSON text, which Gson then binds
                    // to DataBean.
                    String  dateStr=JSON.parseObject(res).getString("data");
                    Gson gson = new Gson();
                    anchorData = gson.fromJson(dateStr, ZimRealAnchorIdEntity.DataBean.class);
                     if (anchorData!=null){
                         PrefsUtils.putString(ZimChatApplication.getAppContext(),anchorId+"MessageSpecialIds",anchorData.getAnchorid()+"");
                         PrefsUtils.putString(ZimChatApplication.getAppContext(),anchorData.getAnchorid()+"MessageSpecialIdsUrl",peeraddress);
                         PrefsUtils.putString(ZimChatApplication.getAppContext(),anchorData.getAnchorid()+"MessageSpecialIdsName",anchorName);
                         // The field now holds the real id. It is read inside the lambdas below,
                         // so they see the real id and not the virtual one.
                         ZimNavHomeFragment.this.anchorId= anchorData.getAnchorid()+"";
                        // Argument order maps to sendCallInvite(isVideo, name, userid, url,
                        // url_addr). The real id becomes the call target and the virtual id
                        // becomes url_addr, which callAnchor receives as zid. Because zid differs
                        // from friendId, callAnchor adds the iszid and zid extras.
                        getActivity().runOnUiThread(()->{
                            sendCallInvite(false,senderName,ZimNavHomeFragment.this.anchorId,peeraddress,anchorId);
                        });
                    }else{
                        // Without a mapping the field still holds the virtual id, so zid equals
                        // friendId and callAnchor adds no iszid extras.
                        getActivity().runOnUiThread(()->{
                            sendCallInvite(false,senderName,ZimNavHomeFragment.this.anchorId,peeraddress,anchorId);
                        });

                    }
                }
            }
        });
    }

    /**
     * The pref lookup uses the bean's own id as its default, so a different value means a real id
     * is already stored. In that case the bean's userid is replaced in place with the real id and
     * the voice call goes through getOnlineState. Otherwise getRealAnchorId fetches the mapping
     * first. Example: a bean with id 123 and "123MessageSpecialIds"="2000001" becomes id 2000001
     * and calls getOnlineState(2000001, photo, name, false).
     */
    @Override
    public void onGirlClick(ZimGirlBean bean) {
        if(new LocationChecker().isGranted(getActivity())){
            String  anchorId=PrefsUtils.getString(ZimChatApplication.getAppContext(),bean.getUserid()+"MessageSpecialIds", String.valueOf(bean.getUserid()));
            if(!anchorId.equals(String.valueOf(bean.getUserid()))){
                bean.setUserid(Long.valueOf(PrefsUtils.getString(ZimChatApplication.getAppContext(), bean.getUserid() + "MessageSpecialIds", "0")));
                getOnlineState(bean.getUserid(), bean.getPhotoUrl(), bean.getName(), false);
            }else{
                getRealAnchorId(String .valueOf(bean.getUserid()),bean.getName(),bean.getPhotoUrl(),bean.getName());
            }
        }else{
            showLocationDialog();
        }
    }
    /**
     * Starts the list over: page 1, an emptied girlList and a non-load-more fetch, which ends in
     * requestNet for the voice part.
     */
    @Override
    public void a(j refreshLayout) {
        pageNumber=1;
        girlList.clear();
        getData(false);
        refreshLayout.b();
    }
    /**
     * Advances one page and fetches as load-more, which ends in getAnchorData for the voice part.
     */
    @Override
    public void b(j refreshLayout) {
        pageNumber++;
        getData(true);
        refreshLayout.a();
    }

    /** 打开与主播的消息界面 */
    public void openMessageChat(int position){
        if(new LocationChecker().isGranted(getActivity())){
            Intent  intent;
            if (girlList.get(position).getAnchorType().equals("voice")){
                intent=new Intent(getActivity(), ZimMessageActivity.class);
                intent.putExtra("friendId", girlList.get(position).getUserid()+"");
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", girlList.get(position).getName());
                intent.putExtra("userId", girlList.get(position).getUserid()+ "");
                intent.putExtra("photoUrl",girlList.get(position).getPhotoUrl());
            }else{
                intent=  new Intent(activity, ZimMessageActivity.class);
                intent.putExtra("friendId", girlList.get(position).getUserid()+"");
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", girlList.get(position).getName());
                intent.putExtra("userId",  PrefsUtils.getString(getContext(),"userid","")+ "");
                intent.putExtra("photoUrl",  girlList.get(position).getPhotoUrl());
                intent.putExtra("special_photoUrl",  girlList.get(position).getPhotoUrl());
            }
            startActivity(intent);
        }else{
            showLocationDialog();
        }
    }



    // 发送招呼
    public void sayHi(int position){
        // popupShowing is static and stays true while a tip is on screen, so a second greeting
        // from any instance is ignored during that time. A signed-out user only gets the "hi_"+id
        // pref set. A signed-in user who has not greeted gets the tip and the call dialog, with
        // online meaning the list's state equals "在线". The pref is not written in that branch. A
        // SignalEvent is posted whenever the popup gate lets the call through.
        if(new LocationChecker().isGranted(getActivity())){
            // 判断是否弹出其他的界面
            if(!popupShowing){
                ChatTargetStore.setTargetId(girlList.get(position).getUserid() + "");
                boolean  hi=PrefsUtils.getBoolean(ZimChatApplication.getAppContext(),"hi_"+girlList.get(position).getUserid(),false);
                String token = LoginStore.getToken();
                if (TextUtils.isEmpty(token)) {
                    // 没有登录，只记录已打招呼
                    PrefsUtils.putBoolean(ZimChatApplication.getAppContext(),"hi_"+girlList.get(position).getUserid(),true);
                    showTipPopup();
                }else{
                    if (!hi){
                        showTipPopup();
                        ZimGirlBean  bean=girlList.get(position);
                        boolean  onLine=bean.getOnlineState().equals("在线")?true:false;
                        new CallDialogHelper(getContext()).show(onLine,bean.getUserid());
                    }
                }
                EventBus.getDefault().post(new SignalEvent());
            }
        }else{
            showLocationDialog();
        }


    }

    // 发送招呼
    public void sayHiVoice(int position){
        // Same gating and pref handling as sayHi; only the dialog differs, GreetingDialogHelper
        // instead of CallDialogHelper.
        if(new LocationChecker().isGranted(getActivity())){
            // 判断是否弹出其他的界面
            if(!popupShowing){
                ChatTargetStore.setTargetId(girlList.get(position).getUserid() + "");
                boolean  hi=PrefsUtils.getBoolean(ZimChatApplication.getAppContext(),"hi_"+girlList.get(position).getUserid(),false);
                String token = LoginStore.getToken();
                if (TextUtils.isEmpty(token)) {
                    // 没有登录，只记录已打招呼
                    PrefsUtils.putBoolean(ZimChatApplication.getAppContext(),"hi_"+girlList.get(position).getUserid(),true);
                    showTipPopup();
                }else {
                    if (!hi) {
                        showTipPopup();
                        ZimGirlBean bean = girlList.get(position);
                        boolean onLine = bean.getOnlineState().equals("在线") ? true : false;
                        new GreetingDialogHelper(getContext()).show(onLine, bean.getUserid());
                    }
                }
                EventBus.getDefault().post(new SignalEvent());
            }
        }else{
            showLocationDialog();
        }
    }

    // 发送视频
    public void startCallAt(int  position){
        // Video call on the list's own id. Unlike onGirlClick, it does no virtual-to-real id
        // lookup first.
        if(new LocationChecker().isGranted(getActivity())){
            getOnlineState(girlList.get(position).getUserid(),girlList.get(position).getPhotoUrl(),girlList.get(position).getName(),true);
        }else{
            showLocationDialog();
        }
    }


        private PopupWindow   tipPopup;                        // 提示框
        /**
         * Static, so it is shared by every instance of this fragment. The tip sets it and the 1.5
         * second timer clears it.
         */
        public static    boolean   popupShowing = false;

        // 弹出提示框，1.5秒后自动关闭
        private void showTipPopup() {
            // The flag is raised before the popup is built, so greetings that arrive during setup
            // are already blocked.
            popupShowing = true;
            View pView = View.inflate(getContext(), R.layout.pop_window, null);

            // The 100 by 100 size given to the constructor is replaced right after by wrap-content
            // width and height.
            tipPopup = new PopupWindow(pView, 100, 100);
            tipPopup.setOutsideTouchable(false);
            tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.showAtLocation(pView, Gravity.CENTER, 0, 740);
            tipPopup.showAsDropDown(pView, 100, 650);
            tipPopup.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_e8));
            // TimerTask runs on the Timer's own thread. The dismiss and flag reset are therefore
            // posted to handler, which reaches its looper 1500 ms later.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                        tipPopup.dismiss();
                        popupShowing = false;
                    });
                }
            }, 1500);
        }

        /**
         * Supplies an empty arguments Bundle; nothing in this class reads it.
         */
        public static ZimNavHomeFragment newInstance(){
            ZimNavHomeFragment  fragment=new ZimNavHomeFragment();
            Bundle  bundle=new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * A non-static inner class, so it writes the fragment's isVip and uses its adapter and
         * refreshLayout directly. Example: an intent with pay=2 while ZimCoinActivity.isCoinPay is
         * false stores vip=2, so isVip becomes true. When isCoinPay is true the stored level is
         * left as it was and only re-read.
         */
        public class PayReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("pay.reportsucc")){
                    /** 提升会员等级 */
                    if(!ZimCoinActivity.isCoinPay){
                        int  vip=intent.getIntExtra("pay",0);
                        PrefsUtils.putInt(getActivity(),"vip",vip );
                    }
                    // isVip is re-derived from the stored pref rather than from the intent, so it
                    // is correct on both branches above.
                    if(PrefsUtils.getInt(getActivity(),"vip",0)==0){
                        isVip=false;
                    }else{
                        isVip=true;
                    }
                    adapter.setVip(PrefsUtils.getInt(getActivity(),"vip",0)==0?false:true);
                    refreshLayout.c();
                }}
        }

        @SuppressLint("WrongConstant")
        private void setupViews(){
            new RecyclerViewBugLayoutManager(getContext()).setOrientation(RecyclerView.HORIZONTAL);
            refreshLayout.a(this);
            // The cast picks the a(...) overload that takes that listener type, registering the
            // fragment a second time through that overload.
            refreshLayout.a((com.scwang.smartrefresh.layout.b.d_2) this);//刷新监听
            refreshLayout.d(false);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            topAdapter = new ZimHomeTopAdapter(topList,getContext());

            // Two columns. The grid replaces any layout manager built earlier in this method.
            GridLayoutManager  manager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(manager);
            // The adapter receives the isVip value read in onCreateView; later changes reach it
            // only through setVip in PayReceiver.
            adapter = new ZimHomeAdapter003(ZimNavHomeFragment.this,isVip,girlList, false,getActivity());
            boolean  location;
            LocationChecker  checker1 = new LocationChecker();
            // This is a snapshot of the permission. onGetMessage refreshes it once after the user
            // grants access.
            location=  checker1.isGranted(getActivity());
            adapter.setLocationEnabled(location);
            adapter.setOnGirlClickListener((ZimHomeAdapter003.OnGirlClickListener) ZimNavHomeFragment.this); // 点击事件
            adapter.setOnGirlActionListener((ZimHomeAdapter003.OnGirlActionListener) ZimNavHomeFragment.this); // 招呼事件点击事件
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setNestedScrollingEnabled(false);

            // Must come before the mTextType listener below, which shows typePopup.
            setupTypeFilter();
            mTextType.setOnClickListener(v->{
                typePopup.showAsDropDown(mTextType, 0, 0);
            });

            tiyan.setOnClickListener(v->{
                Intent  intent =new Intent(getActivity(), TiyanActivity1.class);
                getActivity().startActivity(intent);
            });
            // Fills the top strip from the cache or the server; it does not wait for the main
            // list.
            loadTopList();

        }


        /**
         * 展示热门置顶内容
         */
        private void loadTopList(){
            // Reuses the cached "firstList" JSON while it is no more than 24 whole hours old.
            // Integer division floors the age, so an age of 24 hours 59 minutes gives 24 and still
            // counts as recent. An age of 30 hours, 108000000 ms / 3600000, gives 30 and triggers
            // a refetch. A missing timestamp defaults to "0", which makes the cache look very old.
            Log.e("数据打印","loadTopList");
            String firstList=PrefsUtils.getString(ZimChatApplication.getAppContext(),"firstList","");
            boolean isRecent=false;
            if(firstList!=null&&firstList.length()>0){
                String  time= PrefsUtils.getString(ZimChatApplication.getAppContext(),"topic_show_time","0");
                long  nowTime=  new Date().getTime();
                long  spaceTime=(nowTime-Long.valueOf(time))/(1000*60*60);
                Log.e("数据打印","time-"+time);
                Log.e("数据打印","spaceTime-"+spaceTime);
                if (spaceTime>24){
                    //24小时之后无效
                    isRecent=false;
                }else{
                    isRecent=true;
                    List<ZimGirlBean> list= JSON.parseArray(firstList,ZimGirlBean.class);
                    topList.clear();
                    topList.addAll(list);
                    // The list is already refilled, so only the redraw is posted.
                    handler.post(()->{
                        topAdapter.notifyDataSetChanged();
                    });
                }
            }
            // An empty cache or a stale one both end in a network fetch.
            if (!isRecent){
                loadTopAnchors();
            }
        }

        private void showLocationDialog() {
             // A new dialog is built on every call; nothing keeps a reference to it after it is
             // dismissed.
             Dialog  dialog=new Dialog(getActivity(), R.style.DialogTheme);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_location, null);
            contentView.setMinimumHeight(-2);
            contentView.setMinimumWidth(-2);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(contentView);
            dialog.show();
            TextView  dialog_no=(TextView)contentView.findViewById(R.id.dialog_no);
            TextView  dialog_yes=(TextView)contentView.findViewById(R.id.dialog_yes);
            TextView dialog_location_tv = ((TextView) contentView.findViewById(R.id.dialog_location_tv));
            dialog_location_tv.setText(Html.fromHtml("本产品是基于地理位置的附近交友软件,请务必<font color='#ff7058'>允许</font>app获取<font color='#ff7058'>地理位置</font>,否则多数功能将无法使用"));
            // locationGranted only records that the user agreed. onResume then checks the real
            // permission before acting on it.
            dialog_yes.setOnClickListener(v->  { new LocationPermissionRequester().request(getActivity());
                                                locationGranted = true;
                                                dialog.dismiss();
                                            });
            dialog_no.setOnClickListener(v1->{dialog.dismiss();});
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Stored for use inside network callbacks.
            activity=getActivity();
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState){
            View       view= inflater.inflate(R.layout.fragment_main_layout, container, false);
            ButterKnife.bind(this,view);
            EventBus.getDefault().register(this);
            /** 普通用户和VIP用户展示不一样 */
            if(PrefsUtils.getInt(getActivity(),"vip",0)==0){
                isVip=false;
            }else{
                isVip=true;
            }
            mTextType.setVisibility(PrefsUtils.getInt(getActivity(),"vip",0)==0?View.GONE:View.VISIBLE);
            mImgType.setVisibility(PrefsUtils.getInt(getActivity(),"vip",0)==0? View.GONE:View.VISIBLE);
            setupViews();
            getData(false);
            payReceiver = new PayReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("pay.reportsucc");
            // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
            // from inside the app with the action "pay.reportsucc" reach it.
            ContextCompat.registerReceiver(getActivity().getApplicationContext(), payReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            return view;
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Undoes both registrations made in onCreateView.
            EventBus.getDefault().unregister(this);
            getActivity().getApplicationContext().unregisterReceiver(payReceiver);
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onGetMessage(MessageEvent event) {
             if(messageShown){}
             else {
                 messageShown = true;
                 boolean location;
                 LocationChecker checker = new LocationChecker();
                 location=  checker.isGranted(getActivity());
                 adapter.setLocationEnabled(location);
                 adapter.notifyDataSetChanged();
                 FloatWindowManager floatWindow = FloatWindowManager.instance;
                 if (floatWindow != null) {
                     floatWindow.setShowing(false);
                 }
            }

        }
        @Override
        public void onResume() {
            super.onResume();
            Log.e("数据打印","HOMEPOSITION："+HomePositionStore.position);
            // When HomePositionStore.position is 3, each resume reloads the list from page 1,
            // emptying it and redrawing first so stale rows disappear.
            if(HomePositionStore.position==3){
                pageNumber=1;
                girlList.clear();
                adapter.notifyDataSetChanged();
                getData(false);
            }
            // Posts the event that onGetMessage handles only when the user agreed in the location
            // dialog and the system permission is now granted.
            if (locationGranted && new LocationChecker().isGranted(getActivity())){
                EventBus.getDefault().post(new MessageEvent());
            }
            locationGranted = false;
            // Re-queried on every resume, so the tiyan entry follows the server state.
            refreshToQueryTipIsShown();

        }

    /** 查询是否可免费通话 */
    private void  refreshToQueryTipIsShown(){
        // Posts the stored user id. When the server's "data" is true and the user is not VIP, the
        // tiyan entry is shown only if the pref "vip.show" equals "on"; it defaults to "off",
        // which hides it. Any other result hides it, and a failed request leaves it as it was.
        String  userId=PrefsUtils.getString(ZimChatApplication.getAppContext(),"userid","");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userId", userId);
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/user/free/call/query")
            .post(requestBody)
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response can arrive after the fragment is detached, when getActivity() would
                // be null.
                if (!isAdded()) return;
                String res = response.body().string();
                if (res!=null&&res.length()>0&&JsonUtils.isJson(res)){
                    getActivity().runOnUiThread(() -> {
                        JSONObject result = JSON.parseObject(res);
                        boolean data = result.getBoolean("data");
                        if(data&&PrefsUtils.getInt(ZimChatApplication.getAppContext(),"vip",0)==0){
                            tiyan.setVisibility(View.VISIBLE);
                            boolean  show=PrefsUtils.getString(ZimChatApplication.getAppContext(),"vip.show","off").equals("on")?true:false;
                            tiyan.setVisibility(show?View.VISIBLE:View.GONE);
                        }else{
                            tiyan.setVisibility(View.GONE);
                        }

                    });
                }
            }
        });
    }

    private void loadTopAnchors() {
        // Always asks for page 2, ten anchors, from the voice anchor list for the configured
        // channel.
        Log.e("数据打印","isFirstGirlPager");
        OkHttpClient  okHttpClient1= new OkHttpClient();
        FormBody.Builder formBuilder1 = new FormBody.Builder();
        formBuilder1.add("page", "2");
        formBuilder1.add("pageSize", "10");
        formBuilder1.add("channel", ChannelConfig.getChannel());
        RequestBody requestBody1 = formBuilder1.build();
        Request request1 = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/voice/anchor/list")
            .post(requestBody1)
            .build();
        Call call1 = okHttpClient1.newCall(request1);
        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("数据打印","isFirstGirlPager-onResponse");
                String res = response.body().string();
                if (res!=null&&res.length()>0&&JsonUtils.isJson(res)){
                    JSONObject result = JSON.parseObject(res);
                    String data = result.getString("data");
                    if(data!=null){
                        // Handled on the handler's thread because it writes topList, which
                        // topAdapter reads.
                        handler.post(()->{

                            List<ZimGirlBean> list= JSON.parseArray(result.getString("data"),ZimGirlBean.class);
                            if (list!=null&& list.size()>0){
                                for(int i=0;i<list.size();i++){
                                    // Every anchor is marked as pre, and its online state is
                                    // stored under "onLineState"+id.
                                    list.get(i).setPre(true);
                                    PrefsUtils.putString(ZimChatApplication.getAppContext(),"onLineState"+list.get(i).getUserid(),list.get(i).getOnlineState());
                                }
                                // The cache is written before the shuffle below. Replays from
                                // loadTopList show the server's order; only a fresh fetch is
                                // shuffled.
                                PrefsUtils.putString(ZimChatApplication.getAppContext(),"firstList",JSON.toJSONString(list));
                                ZimBoyRegisterActivity.firstListLoaded=true;
                                long  nowTime=  new Date().getTime();
                                // The timestamp that loadTopList measures the 24-hour age from.
                                PrefsUtils.putString(ZimChatApplication.getAppContext(),"topic_show_time", nowTime+"");
                                topList.clear();
                                Collections.shuffle(list);
                                topList.addAll(list);
                                topAdapter.notifyDataSetChanged();
                            }else{
                                // An empty server list clears the cache, so the next loadTopList
                                // fetches again.
                                PrefsUtils.putString(ZimChatApplication.getAppContext(),"firstList","");
                            }
                        });
                    }
                }
            }
        });
    }

        /** 获取主播列表信息 */
        private void getData(boolean  isLoadMore ){
            // Requests five video anchors for pageNumber. Video items are appended unless listType
            // is 2, and only when "permission.use" is "on", which is the default. A video-only
            // filter (listType 1) redraws and stops. Any other filter chains to the voice list:
            // requestNet for a first page, getAnchorData for load-more. Example: a refresh on
            // "all" adds up to five video anchors, then requestNet adds up to ten voice anchors
            // and shuffles them together.
            Log.e("数据打印","getData");
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("page", ""+pageNumber);
            formBuilder.add("pageSize", "5");
            RequestBody requestBody = formBuilder.build();
            Request request = new Request.Builder()
                .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
                .url("https://chat.example/chatserver//api/anchor/video/list")
                .post(requestBody)
                .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Ends the chain if the fragment was detached while waiting.
                    if (!isAdded()) return;
                    String res = response.body().string();
                    Log.d("ZimNavHomeFragment", "onResponse: "  + res.toString());
                    if (res!=null&&res.length()>0&&JsonUtils.isJson(res)){
                        JSONObject result = JSON.parseObject(res);
                        String data = result.getString("data");
                        if(data!=null){
                            if(data.length()>0&&PrefsUtils.getString(ZimChatApplication.getAppContext(),"permission.use", "on").equals("on")){
                                if(listType!=2){
                                    // Appends on the OkHttp thread without posting; the
                                    // copy-on-write list keeps concurrent reads consistent.
                                    girlList.addAll(JSON.parseArray(result.getString("data"), ZimGirlBean.class));
                                }
                                //数据返回更新列表
                                if(listType==1){
                                    getActivity().runOnUiThread(()-> {
                                        adapter.notifyDataSetChanged();
                                    });
                                }
                            }
                            // Also runs when "data" is an empty string, so the voice request still
                            // follows.
                            if(listType!=1){
                                if(isLoadMore){
                                    getAnchorData(true);
                                }else{
                                    requestNet();
                                }
                            }
                        }
                    }
                }
            });
        }

    /**
     * Load-more path for the voice list, using the same pageNumber as the video request but with a
     * page size of ten.
     */
    private void getAnchorData(boolean  isLoadMore ){
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        Log.e("page", "page: " + pageNumber);
        formBuilder.add("page", ""+pageNumber);
        formBuilder.add("pageSize", "10");
        formBuilder.add("channel", ChannelConfig.getChannel());
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/voice/anchor/list")
            .post(requestBody)
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavHomeFragment","获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d("ZimNavHomeFragment", "onResponse: "  + res.toString());
                if (res!=null&&res.length()>0&&JsonUtils.isJson(res)){
                    JSONObject result = JSON.parseObject(res);
                    String data = result.getString("data");
                    if(data!=null){
                           List<ZimGirlBean> list= JSON.parseArray(result.getString("data"),ZimGirlBean.class);
                          if (list.size()>0){
                              handler.post(()->{
                                  // Shown callers always pass true, so new items are appended to
                                  // the current list.
                                  if (!isLoadMore) {
                                      girlList.clear();
                                  }
                                  for (int i=0;i<list.size();i++){
                                      // Voice and video anchors get a show-distance flag. A user
                                      // already in userOnlineFlags reuses the recorded choice. A
                                      // new user gets a random draw, and a draw of 20 or less
                                      // hides the distance. Every other anchor type always shows
                                      // distance.
                                      if(list.get(i).getAnchorType().equals("voice")||list.get(i).getAnchorType().equals("video")){
                                          // 随机：约20%用户不显示距离，已记录的用户沿用之前的结果
                                          boolean have=false;
                                          if(userOnlineFlags.size()>0) {
                                              // A linear scan of the key set by id string. A hit
                                              // copies the stored choice and the continue skips
                                              // the random draw.
                                              Iterator<String> keys = userOnlineFlags.keySet().iterator();
                                              while (keys.hasNext()) {
                                                  String key = keys.next();
                                                  if(String.valueOf(list.get(i).getUserid()).equals(key)){
                                                      list.get(i).setRandomShowKm(userOnlineFlags.get(key));
                                                      have=true;
                                                      break;
                                                  }
                                              }
                                              if (have){
                                                  continue;
                                              }
                                          }
                                          int  percent= RandomUtils.randomInt(0,100);
                                          if (percent <= 20) {
                                              //约20%用户不显示距离
                                              userOnlineFlags.put(String.valueOf(list.get(i).getUserid()),false);
                                              list.get(i).setRandomShowKm(false);
                                          }else{
                                              userOnlineFlags.put(String.valueOf(list.get(i).getUserid()),true);
                                              list.get(i).setRandomShowKm(true);
                                          }
                                      }else{
                                          //非语音、视频主播始终显示距离
                                          userOnlineFlags.put(String.valueOf(list.get(i).getUserid()),true);
                                          list.get(i).setRandomShowKm(true);
                                      }
                                  }
                                  // The new items are appended only after every flag is set, so
                                  // the adapter never sees an item without its show-distance
                                  // choice.
                                  girlList.addAll(list);
                                  adapter.notifyDataSetChanged();
                                  hasLoadedList = true;
                              });

                          }

                    }
                }
                // Runs whatever the outcome, including an empty or unparseable body. It uses the
                // activity captured in onAttach rather than getActivity().
                activity.runOnUiThread(() -> {
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                });



            }
        });
    }

    /** 请求主播列表并随机排序 */
    private void requestNet() {
            // Fetches a first page of voice anchors, ten per page. A non-empty page is appended
            // and then the whole girlList is shuffled, so video items from getData mix in with it.
            // An empty page stops if nothing was ever loaded. Otherwise paging restarts from page
            // 1 through getData(false), and girlList is left as is, so those results are added
            // after the current items.
            Log.e("数据打印","requestNet");
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("page", ""+pageNumber);
            formBuilder.add("pageSize", "10");
            formBuilder.add("channel", ChannelConfig.getChannel());
            RequestBody requestBody = formBuilder.build();
            Request request = new Request.Builder()
                .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
                .url("https://chat.example/chatserver//api/voice/anchor/list")
                .post(requestBody)
                .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("ZimNavHomeFragment","获取用户信息失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    Log.d("ZimNavHomeFragment", "onResponse: "  + res.toString());
                    if (res!=null&&res.length()>0&&JsonUtils.isJson(res)){
                        JSONObject result = JSON.parseObject(res);
                        String data = result.getString("data");
                        if(data!=null){
                            List<ZimGirlBean> list= JSON.parseArray(result.getString("data"), ZimGirlBean.class);
                            if (list.size()>0){
                                    handler.post(()->{
                                        girlList.addAll(list);
                                        // The shuffle covers all of girlList, not just the new
                                        // page.
                                        Collections.shuffle(girlList);
                                        adapter.notifyDataSetChanged();
                                        hasLoadedList = true;
                                        if(firstLoad) {
                                            firstLoad = false;
                                        }
                                    });
                            }else{
                                // 数据加载完毕了
                                if(!hasLoadedList){
                                    return;
                                }
                                // This is the only place paging wraps back to page 1 without a
                                // refresh.
                                pageNumber=1;
                                getData(false);
                            }

                        }

                    }
                     // Applies the show-distance flags to the whole list. When handler was created
                     // on the main thread, the append above was queued first on the same looper,
                     // so the new items are already in girlList by the time this runs.
                     activity.runOnUiThread(() -> {
                            if(adapter!=null){
                                // 数据随机
                                for (int i=0;i<girlList.size();i++){
                                      // Here non-voice, non-video anchors are handled first. The
                                      // rules match getAnchorData: these always show distance, and
                                      // the others reuse a recorded choice or take a new random
                                      // draw.
                                      if(!girlList.get(i).getAnchorType().equals("voice")&&!girlList.get(i).getAnchorType().equals("video")){
                                          userOnlineFlags.put(String.valueOf(girlList.get(i).getUserid()),true);
                                          girlList.get(i).setRandomShowKm(true);
                                      }else{
                                          // 随机：约20%用户不显示距离，已记录的用户沿用之前的结果
                                          boolean have=false;
                                          if(userOnlineFlags.size()>0) {
                                              Iterator<String> keys = userOnlineFlags.keySet().iterator();
                                              while (keys.hasNext()) {
                                                  String key = keys.next();
                                                  if(String.valueOf(girlList.get(i).getUserid()).equals(key)){
                                                      girlList.get(i).setRandomShowKm(userOnlineFlags.get(key));
                                                      have=true;
                                                      break;
                                                  }
                                              }
                                              if (have){
                                                  continue;
                                              }
                                          }
                                          int  percent= RandomUtils.randomInt(0,100);
                                          if (percent <= 20) {
                                              //约20%用户不显示距离
                                              userOnlineFlags.put(String.valueOf(girlList.get(i).getUserid()),false);
                                              girlList.get(i).setRandomShowKm(false);
                                          }else{
                                              userOnlineFlags.put(String.valueOf(girlList.get(i).getUserid()),true);
                                              girlList.get(i).setRandomShowKm(true);
                                          }
                                      }

                                }
                                adapter.notifyDataSetChanged();
                            }
                     });

                }
            });
        }

    private void  setupTypeFilter(){
        // Each option resets paging to page 1, sets listType, empties girlList and reloads. "全部"
        // and "可视频" reload through getData. "可语音" calls requestNet directly, skipping the video
        // request.
        typePopup = new PopupWindow(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_type_show, null, false);
        typePopup.setContentView(contentView);
        //点击外部区域关闭
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(null);

        contentView.findViewById(R.id.text_all).setOnClickListener(v->{
            mTextType.setText("全部");
            pageNumber=1;
            listType=0;
            girlList.clear();
            getData(false);
            typePopup.dismiss();
        });

        contentView.findViewById(R.id.text_video).setOnClickListener(v->{
            mTextType.setText("可视频");
            pageNumber=1;
            listType=1;
            girlList.clear();
            getData(false);
            typePopup.dismiss();
        });

        contentView.findViewById(R.id.text_viceo).setOnClickListener(v->{
            mTextType.setText("可语音");
            pageNumber=1;
            listType=2;
            girlList.clear();
            requestNet();
            typePopup.dismiss();
        });
    }


    /** 查询主播在线状态,在线则发起通话 */
    private void getAnchorOnLineState(long  userId,ZimEventBean bean,Boolean  isVideo, String userid, String name, String zid) {
        // Reached from checkCoinAndSend once the coin check has passed. With code 0, onlineState
        // "在线" or "上线" starts the call activity; when rtmState is not "Y" a toast is also shown,
        // but the call still starts. Any other state shows a busy-or-offline toast. A non-zero
        // code or an unparseable body does nothing.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId+""); //  查询主播的在线状态，这里用主播的id
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/anchor/online/state")
            .post(requestBody)
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                  Log.e("消息界面主播在线状态接口===","http request error");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("消息界面主播在线状态接口===","res : " + res);
                if (res!=null&&res.length()>0&& JsonUtils.isJson(res)) {
                    JSONObject result = JSON.parseObject(res);
                    int code = result.getInteger("code");
                    String rtmState=result.getString("rtmState");
                    String  onlineState=result.getString("onlineState");
                    if(code==0){
                        getActivity().runOnUiThread(()->{
                            if(onlineState!=null&&(onlineState.equals("在线")||onlineState.equals("上线"))){
                                if(rtmState!=null&&rtmState.equals("Y")){
                                }else{
                                    Toast.makeText(getActivity(), "该用户不在线", Toast.LENGTH_SHORT).show();
                                }
                                // channelName is the caller's own stored user id; the anchor goes
                                // in friendid.
                                String id=PrefsUtils.getString(getContext(),"userid","");
                                String name1=PrefsUtils.getString(getContext(),"userName","");
                                String address=PrefsUtils.getString(getContext(),"photoUrl","");
                                Intent intent;
                                if(isVideo){
                                    intent = new Intent(getActivity(), ZimVideoChatViewActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), ZimVoiceChatViewActivity.class);
                                }

                                intent.putExtra("channelName", id);
                                intent.putExtra("isSelfCall", true);
                                intent.putExtra("name", name);
                                intent.putExtra("photo", address);
                                intent.putExtra("friendid", userid);

                                // The zid parameter ends up as peerPhoto; checkCoinAndSend passes
                                // the anchor's photo url there.
                                intent.putExtra("peerPhoto", zid);
                                // userid must be a numeric string, or parseLong throws on the UI
                                // thread.
                                String state = AppConfig.getState(Long.parseLong(userid));
                                intent.putExtra("state", (null == state) ? "可约" : state);
                                intent.putExtra("ZimEventBean", bean);
                                // Records the call target in a static field before the activity
                                // starts.
                                AppConfig.callingId=userid;
                                startActivity(intent);
                            }else{
                                Toast.makeText(getContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /** 查询主播在线状态，余额足够时发起通话 */
    private void callAnchor(long userId, ZimEventBean bean, Boolean isVideo, String name, String friendId, String peerPhoto, String zid) {
        // Reached from sendCallInvite. The coin balance is checked before the online state: video
        // needs 500 and voice 300 from the "coin" pref, which defaults to 0. Example: a balance of
        // 400 allows voice and blocks video.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId+"");
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/anchor/online/state")
            .post(requestBody)
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===","http request error");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("消息界面主播在线状态接口===","res : " + res);
                if (res!=null&&res.length()>0&& JsonUtils.isJson(res)) {
                    JSONObject result = JSON.parseObject(res);
                    int code = result.getInteger("code");
                    String rtmState=result.getString("rtmState");
                    String  onlineState=result.getString("onlineState");
                    if(code==0){
                        getActivity().runOnUiThread(()->{
                            String id=PrefsUtils.getString(ZimChatApplication.getAppContext(),"userid","");
                            String name1=PrefsUtils.getString(ZimChatApplication.getAppContext(),"userName","");
                            String address=PrefsUtils.getString(ZimChatApplication.getAppContext(),"photoUrl","");
                            int  coin=PrefsUtils.getInt(ZimChatApplication.getAppContext(),"coin",0);
                            Intent intent;
                            if(isVideo){
                                if(coin<500){
                                    Toast.makeText(getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                intent = new Intent(getActivity(), ZimVideoChatViewActivity.class);
                            } else {
                                if(coin<300){
                                    Toast.makeText(getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                intent = new Intent(getActivity(), ZimVoiceChatViewActivity.class);
                            }
                            // 真实主播需要在线才能呼叫
                            if(userId>1000000L&&(onlineState==null||!onlineState.equals("在线")&&!onlineState.equals("上线"))){
                                Toast.makeText(getActivity(), "当前用户离线或忙碌", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(rtmState!=null){
                                rtmState.equals("Y");
                            }
                            intent.putExtra("ZimEventBean", bean);
                            intent.putExtra("channelName", id);
                            intent.putExtra("isSelfCall", true);
                            intent.putExtra("name", name);
                            intent.putExtra("photo", address);
                            intent.putExtra("friendid", friendId);
                            intent.putExtra("peerPhoto", peerPhoto);
                            // Differs only when a virtual id was mapped to a real one, as in
                            // getRealAnchorId. For example, friendId "2000001" and zid "123" add
                            // iszid=true and zid="123".
                            if(!zid.equals(friendId)){
                                intent.putExtra("iszid", true);
                                intent.putExtra("zid", zid);
                            }
                            // friendId must be numeric, or parseLong throws.
                            String state = AppConfig.getState(Long.parseLong(friendId));
                            intent.putExtra("state", (null == state) ? "可约" : state);
                            AppConfig.callingId=friendId;
                            startActivity(intent);
                        });
                    }
                }
            }
        });
    }

    private void  sendCallInvite(Boolean isVideo, String name, String userid,String url,String url_addr){
            // Builds the caller-side event from the stored user id, name and photo, then hands it
            // to callAnchor. userid must be numeric, since callAnchor receives
            // Long.parseLong(userid). url travels on as peerPhoto and url_addr as zid. Every shown
            // caller passes isVideo false.
            String userId= PrefsUtils.getString(ZimChatApplication.getAppContext(),"userid", "");
            String name1= PrefsUtils.getString(ZimChatApplication.getAppContext(),"userName", "");
            String address= PrefsUtils.getString(ZimChatApplication.getAppContext(),"photoUrl", "");
            String targetId = userid + "";
            // 发送消息
            ZimEventBean bean = new ZimEventBean();
                bean.setSenderid(userId);
                bean.setSenderName(name1);
                bean.setSenderPhoto(address);
                bean.setType(isVideo ? "视频" : "语音");
                bean.setContent("");
                bean.setFriendid(targetId) ;
                callAnchor(Long.parseLong(userid),bean, isVideo, name, userid, url, url_addr);
    }

   // 查询主播RTM状态，在线则发起通话，否则推送消息给主播
    private void getOnlineState(long  userId,String  url,String  name,boolean  isVideo) {
        // Queries the anchor's RTM state. With code 0 and rtmState "Y" the call goes through
        // checkCoinAndSend; otherwise a push message is sent. In that pushed event, senderName and
        // senderPhoto carry the anchor's name and photo passed in here, not the caller's.
        // pushMessage reads them back as the name and photo for the call it may start afterwards.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId+""); //  查询主播的状态，这里用主播的id
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/anchor/rtm/state")
            .post(requestBody)
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
             Log.d("ZimNavHomeFragment","http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d("ZimNavHomeFragment","res : " + res);
                if (res!=null&&res.length()>0&& JsonUtils.isJson(res)) {
                    JSONObject result = JSON.parseObject(res);
                    int code = result.getInteger("code");
                    String rtmState=result.getString("rtmState");
                    if(code==0){
                        getActivity().runOnUiThread(()->{
                            if(rtmState!=null&&rtmState.equals("Y")){
                                    checkCoinAndSend(isVideo,String.valueOf(userId),url,name);
                            }else{
                                // 推送一个消息给 主播
                                 String  content=PrefsUtils.getString(getActivity(),"userid","");
                                ZimEventBean  bean=new ZimEventBean();
                                bean.setSenderid(content);
                                bean.setSenderName(name);
                                bean.setSenderPhoto(url);
                                bean.setType(isVideo?"视频":"语音");
                                bean.setContent("");
                                bean.setFriendid(String.valueOf(userId)) ;
                                pushMessage(String.valueOf(userId),bean,isVideo);
                            }

                        });
                    }
                }
            }
        });
    }

    private void checkCoinAndSend(Boolean isVideo, String userid, String url, String name) {
        // Every value is read from prefs, so this runs synchronously and fails fast before any
        // network call. An insufficient balance shows a toast and stops the whole chain.
        int  coin=PrefsUtils.getInt(getContext(),"coin",0);
        String userId=PrefsUtils.getString(getContext(),"userid","");
        String name1=PrefsUtils.getString(getContext(),"userName","");
        String address=PrefsUtils.getString(getContext(),"photoUrl","");
        String targetId = userid + "";
        // 发送消息
        ZimEventBean bean = new ZimEventBean();
        bean.setSenderid(userId);
        bean.setSenderName(name1);
        bean.setSenderPhoto(address);
            // Video needs at least 500 coins and voice at least 300. Example: 300 coins pass for
            // voice and fail for video.
            if (isVideo) {
                bean.setType("视频");
                if(coin<500){
                    Toast.makeText(ZimChatApplication.getAppContext(), "您的余额不足",
                        Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                bean.setType("语音");
                if(coin<300){
                    Toast.makeText(ZimChatApplication.getAppContext(), "您的余额不足",
                        Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        bean.setContent("");
        bean.setFriendid(targetId) ;
         // 查询主播在线状态
        getAnchorOnLineState(Long.valueOf(userid),bean, isVideo,userid, name, url);
    }

    /** peerId: 主播的id,推送一条消息给主播 */
    private void pushMessage(String peerId,ZimEventBean bean,boolean isVideo) {
        // The "content" field is filled from the stored "address" pref, not from the bean. The
        // response body is read but never inspected.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("anchorId", peerId);
        formBuilder.add("senderName", bean.getSenderName());
        formBuilder.add("senderid", bean.getSenderid());
        formBuilder.add("senderPhoto", bean.getSenderPhoto());
        formBuilder.add("content", PrefsUtils.getString(getActivity().getApplicationContext(),"address",""));
        formBuilder.add("type", bean.getType());
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
            .header("UTOKEN", PrefsUtils.getString(ZimChatApplication.getAppContext(),"loginToken",""))
            .url("https://chat.example/chatserver//api/msg/push")
            .post(requestBody)
            .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               Log.d("ZimNavHomeFragment","http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // The friend id must be numeric. Ids below 1000000 continue to a call only when
                // the pref "MessageSpecialIds"+"boolean"+id is true; larger ids always continue.
                // Example: id 123 without that pref stops here, while id 2000001 proceeds.
                long  id=Long.parseLong(bean.getFriendid());
                if(id<1000000L){
                    if(false==PrefsUtils.getBoolean(getActivity().getApplicationContext(),"MessageSpecialIds"+"boolean"+bean.getFriendid(),false)){
                        return;
                    }else{
                        if(isVideo){
                            // Posted to handler because checkCoinAndSend can show toasts. The
                            // bean's senderPhoto and senderName hold the anchor's photo and name
                            // here, as set in getOnlineState.
                            handler.post(()-> checkCoinAndSend(true,bean.getFriendid(),bean.getSenderPhoto(),bean.getSenderName()));
                        }else{
                            // Called directly on the OkHttp thread: sendCallInvite only reads
                            // prefs and enqueues another request, and that request's callback
                            // moves to the UI thread itself.
                            sendCallInvite(false,bean.getSenderName(),String.valueOf(bean.getFriendid()),bean.getSenderPhoto(),String.valueOf(bean.getFriendid()));
                        }
                    }
                }else{
                    if(isVideo){
                        handler.post(()-> checkCoinAndSend(true,bean.getFriendid(),bean.getSenderPhoto(),bean.getSenderName()));
                    }else{
                        sendCallInvite(false,bean.getSenderName(),String.valueOf(bean.getFriendid()),bean.getSenderPhoto(),String.valueOf(bean.getFriendid()));
                    }
                }

            }
        });
    }



}
