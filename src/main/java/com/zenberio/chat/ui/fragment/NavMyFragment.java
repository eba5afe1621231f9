/*
 * Builds the user's own profile tab. Each onResume posts the stored user id to the user-info
 * endpoint with OkHttp and parses the JSON reply with fastjson into a UserBean. It then moves to
 * the UI thread to fill in the counters, nickname, coin balance and the circular and blurred
 * avatars. Requests for the who-viewed-me list and for the dynamic and appointment red dots run
 * alongside it, and their callbacks toggle badge views. The parsed userBean and coinCount are
 * shared state that the click handler reads later to forward extras. The view bindings and
 * homeActivity are set only in onCreateView, so the network work depends on the view already
 * existing.
 */
package com.zenberio.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.CommonBean;
import com.zenberio.chat.model.entity.UserBean;
import com.zenberio.chat.ui.activity.AlbumActivity;
import com.zenberio.chat.ui.activity.ChatManagerActivity;
import com.zenberio.chat.ui.activity.CoinActivity;
import com.zenberio.chat.ui.activity.CommonActivity;
import com.zenberio.chat.ui.activity.DynamicListActivity;
import com.zenberio.chat.ui.activity.EditInfoActivity;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.MyCareActivity;
import com.zenberio.chat.ui.activity.ServiceActivity;
import com.zenberio.chat.ui.activity.SettingActivity;
import com.zenberio.chat.ui.activity.SignInActivity;
import com.zenberio.chat.ui.activity.TelFeeActivity;
import com.zenberio.chat.ui.activity.VIPActivity;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.QueryRedEntity;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.AppUtils;

import java.io.IOException;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavMyFragment extends Fragment
{
    /**
     * Fully qualified class name, used only by the who-viewed-me log line.
     */
    private static final String TAG = NavMyFragment.class.getName();

    /**
     * Last profile parsed from a user-info reply. It stays null until the first reply that carries
     * "data", and it keeps its old value when a later reply lacks it, so the UI refresh and the
     * edit-profile extras may use an earlier profile.
     */
    private UserBean userBean = null;
    /**
     * Copied from userBean on the UI thread and sent to CoinActivity as the "coin" extra; it stays
     * 0 until a reply arrives.
     */
    private int coinCount = 0;

    @BindView(R.id.photo)
    ImageView photo;

    @BindView(R.id.photo_bg)
    ImageView photoBg;

    @BindView(R.id.nickName)
    TextView nickName;

    @BindView(R.id.sign_in)
    TextView signIn;

    @BindView(R.id.my_care_new)
    ImageView myCareNew;

    /**
     * Dynamic red-dot badge, shown only while the dynamic notice reply's data flag is true.
     */
    @BindView(R.id.my_dynamic_new)
    ImageView myDynamic;

    /**
     * Appointment red-dot badge, shown only while the appointment notice reply's data flag is
     * true.
     */
    @BindView(R.id.my_appointment_new)
    ImageView myAppointment;

    /**
     * Who-viewed-me row; loadLookMeList makes it visible, and it is also one of the click targets.
     */
    @BindView(R.id.ll_lookme)
    LinearLayout llLookMe;

    /**
     * Host activity captured in onAttach; the OkHttp callbacks use it for runOnUiThread and as the
     * context of the blur transformation.
     */
    private Activity activity;

    /**
     * Shows the coin_yv string, a space and the balance, for example "<coin_yv> 120" for a balance
     * of 120.
     */
    @BindView(R.id.corn_num)
    TextView coinNum;

    @BindView(R.id.ll_coin)
    LinearLayout llCoin;

    /**
     * Filled with userBean.getConcerns() after each user-info reply.
     */
    @BindView(R.id.attention_num)
    TextView attentionNum;   // 关注数

    /**
     * Filled with userBean.getFans() after each user-info reply.
     */
    @BindView(R.id.fan_num)
    TextView fanNum;    // 粉丝数

    /**
     * Filled with "ID:" followed by the user id.
     */
    @BindView(R.id.userid)
    TextView userIdText;  // 用户ID


    /**
     * Bound to the looper of the thread that constructs the fragment; the red-dot callbacks post
     * through it so badge changes leave OkHttp's worker thread.
     */
    private Handler handler  = new Handler();

    /**
     * Only called from loadUserInfo after its empty-id check, so the stored userid posted here is
     * never empty.
     */
    private void loadLookMeList()
    {
        String userid = PreferenceUtils.getString(ChatApplication.getInstance(),
                "userid", "");
        // A new OkHttpClient is built for every request; no client is shared between calls.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid",userid);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/lookme/list")
                .post(formBody)
                .build();

        Call call = client.newCall(request);

        // enqueue runs the callbacks on an OkHttp worker thread, which is why the result is handed
        // to runOnUiThread.
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                final String res = response.body().string();
                // Empty or non-JSON bodies are dropped without a log, and newLookCount keeps its
                // previous value.
                if ((res != null && res.length() > 0) && JsonUtils.isJson(res))
                {
                    JSONObject jsonObject = JSON.parseObject(res);
                    int code = jsonObject.getInteger("code");
                    // The list is accepted only when "code" is 0 and "data" is present.
                    if (jsonObject.getString("data") != null && code == 0)
                    {
                        final List<CommonBean> lookList = JSON.parseArray(jsonObject.
                                getString("data"), CommonBean.class);

                        if (lookList != null && lookList.size() > 0)
                        {
                            // "look" is a locally cached count read from preferences; nothing in
                            // this class writes it.
                            final int localSize = PreferenceUtils.getInt(activity.getApplicationContext(),
                                    "look", 0);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // Reset on every accepted reply. Worked example: 5 entries
                                    // against a stored 3 gives 5, the whole list size rather than
                                    // the difference of 2; 3 against 3 gives 0.
                                    newLookCount = 0;
                                    if (lookList.size() > localSize)
                                    {
                                        newLookCount = lookList.size();
                                    }
                                }
                            });
                        }
                    }

                }
            }
        });
        // Runs right after enqueue, before any reply arrives, so the row is shown whatever the
        // request's outcome.
        llLookMe.setVisibility(View.VISIBLE);
    }


    /**
     * Posts the id from AppUtils.getUserId, not the "userid" preference, and shows the appointment
     * badge when the parsed QueryRedEntity reports true.
     */
    private void loadAppointmentNotice()
    {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder build = new FormBody.Builder();
        build.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        FormBody formBody = build.build();
        client.newCall(new Request.Builder().url("https://api.example/chatserver//api/user/appointment/notice").post(formBody)
                .build()).enqueue(new Callback() {
            // Failures are ignored, so the badge keeps its current visibility.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.i("2020年12月2日约会红点", "onResponse: "+data);
                // A non-JSON body returns here without touching the badge.
                if (!JsonUtils.isJson(data)) return;
                final QueryRedEntity red = JSON.parseObject(data, QueryRedEntity.class);
                // The view change is posted to the handler's looper because this callback runs off
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A data flag of true gives VISIBLE and false gives GONE, so a later false
                        // reply hides a badge shown earlier.
                        myAppointment.setVisibility(red.isData()?View.VISIBLE:View.GONE);

                    }
                });
            }
        });

    }

    /**
     * 动态红点
     */
    private void loadDynamicNotice()
    {
        // Same pattern as the appointment notice, but against the dynamic notice endpoint, and it
        // toggles myDynamic.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder build = new FormBody.Builder();
        build.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        FormBody formBody = build.build();
        client.newCall(new Request.Builder().url("https://api.example/chatserver//api/user/dynamic/notice").post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.i("2020年12月2日动态红点", "onResponse: " + data);
                if (!JsonUtils.isJson(data)) return;
                final QueryRedEntity red = JSON.parseObject(data, QueryRedEntity.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myDynamic.setVisibility(red.isData() ? View.VISIBLE : View.GONE);
                    }
                });

            }
        });
    }

    /**
     * 请求红点
     */
    private void loadRedDots() {
        // The two requests are independent, and each reply touches only its own badge, so the
        // order in which they finish does not matter.
        loadDynamicNotice();
        loadAppointmentNotice();
    }

    /**
     * Sets an empty argument Bundle; nothing in this class reads arguments.
     */
    public static NavMyFragment newInstance()
    {
        NavMyFragment fragment = new NavMyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void loadUserInfo()
    {
        String userid = PreferenceUtils.getString(ChatApplication.getInstance(),
                "userid", "");
        // With no stored id, the method returns before any request, so the who-viewed-me list and
        // the red dots are not fetched either.
        if (userid == null || userid.length() == 0)
        {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid",userid);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/user/info")
                .post(formBody)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Only logs; every view keeps its previous content.
                Log.d("2020年11月26日充值","获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                final String res = response.body().string();
                Log.d("2020年11月26日充值","result : "+res);
                if ((res != null && res.length() > 0) && JsonUtils.isJson(res))
                {
                    JSONObject jsonObject = JSON.parseObject(res);

                    // Unlike the who-viewed-me list, "code" is not checked; any reply with "data"
                    // replaces userBean.
                    if (jsonObject.getString("data") != null)
                    {
                        userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                    }
                }

                // Posted even when the reply was unusable, so the views are then refreshed from
                // the previous userBean, or skipped if it is still null.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The reply can arrive after the fragment is detached; stopping here keeps
                        // getActivity() and getResources() from being called without a host.
                        if (!isAdded()) return;
                        if (userBean != null)
                        {
                            // String concatenation hands setText a CharSequence whatever type the
                            // getter returns.
                            attentionNum.setText("" + userBean.getConcerns());

                            fanNum.setText("" + userBean.getFans());

                            userIdText.setText("ID:" + userBean.getUserid());

                            nickName.setText(userBean.getNickName());

                            coinNum.setText(getActivity().getResources().
                                    getString(R.string.coin_yv) + " " + userBean.getCoin());

                            // The coin balance and photo URL are cached in preferences for other
                            // screens to read.
                            PreferenceUtils.putInt(ChatApplication.getInstance(), "coin", userBean.getCoin());
                            PreferenceUtils.putString(ChatApplication.getInstance(), "photoUrl", userBean.getPhoto());

                            // The cached vip value is compared before it is overwritten below.
                            // Doing it the other way round would never detect a change. Example:
                            // cached 0 and server 1 sets "isvipsuccess" and calls refreshVipState;
                            // on the next call both are 1, and nothing happens.
                            if (PreferenceUtils.getInt(ChatApplication.getInstance(), "vip", 0) !=
                                    userBean.getVip())
                            {
                                Log.i("2020年11月22日充值", "run: 存储状态成功");
                                PreferenceUtils.putBoolean(ChatApplication.getInstance(), "isvipsuccess",
                                        true);

                                // homeActivity comes from the cast in onCreateView, so a host
                                // other than HomeActivity would already have thrown there.
                                homeActivity.refreshVipState();
                            }
                            PreferenceUtils.putInt(ChatApplication.getInstance(), "vip", userBean.getVip());

                            coinCount = userBean.getCoin();
                            // Any positive balance stores "isNeedPush" as "YES"; a zero balance
                            // leaves any earlier value as it is.
                            if (coinCount > 0)
                            {
                                PreferenceUtils.putString(ChatApplication.getInstance(), "isNeedPush","YES");
                            }

                            // When the photo URL is null, both avatar loads and the "user"
                            // preference write are skipped.
                            if (isAdded() && userBean.getPhoto() != null)
                            {
                                // clear() is applied before the puts when apply() runs, so
                                // afterwards the "user" preference file holds only "userphoto".
                                SharedPreferences.Editor editor = ChatApplication.getInstance().
                                        getSharedPreferences("user",Context.MODE_PRIVATE).edit();
                                editor.clear();
                                // Loads the photo as a center-cropped bitmap; the overridden
                                // setResource wraps it in a circular RoundedBitmapDrawable instead
                                // of setting the square bitmap.
                                Glide.with(ChatApplication.getInstance()).load(userBean.getPhoto())
                                        .asBitmap().centerCrop().into(new BitmapImageViewTarget(photo)
                                {
                                    @Override
                                    protected void setResource(Bitmap resource)
                                    {
                                        RoundedBitmapDrawable roundedBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        roundedBitmapDrawable.setCircular(true);
                                        photo.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });

                                // 本地存储用户头像
                                editor.putString("userphoto",userBean.getPhoto()).apply();

                                // Loads the same photo again, blurred, into the background view;
                                // img_060 is shown if loading fails, and dontAnimate skips the
                                // fade-in.
                                Glide.with(ChatApplication.getInstance()).load(userBean.getPhoto()).
                                        dontAnimate().error(R.drawable.img_060).
                                        bitmapTransform(new BlurTransformation(activity,14,4))
                                        .into(photoBg);
                            }
                        }

                    }
                });

            }
        });

        // Started right after the user-info request is enqueued, without waiting for its reply, so
        // all four requests run at the same time.
        loadLookMeList();

        loadRedDots(); // 获取约会和动态的红点请求
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Captures the host once per attach for the network callbacks that run later.
        activity = getActivity();

    }

    /**
     * Written only on the UI thread by the who-viewed-me callback.
     */
    private int newLookCount;
    private HomeActivity homeActivity;

    /**
     * One handler serves every listed id. Each number and its label share a branch by falling
     * through an empty case.
     */
    @OnClick({R.id.ll_setting, R.id.ll_my_care, R.id.ll_lookme, R.id.sign_in,
              R.id.ll_vip, R.id.attention_num, R.id.attention_txt,
              R.id.fan_num, R.id.fan_txt, R.id.photo, R.id.fl_edit,R.id.ll_coin,
              R.id.contact,R.id.llDynamic, R.id.ll_album
    })
    public void onClick(View view)
    {
        Intent intent;
        // Read from the preference cache that loadUserInfo updates. Before the first reply it
        // holds whatever was stored earlier, or 0 if nothing was.
        int vip = PreferenceUtils.getInt(activity.getApplicationContext(), "vip", 0);
        switch (view.getId())
        {
            case R.id.llDynamic:
                intent = new Intent(getContext(), DynamicListActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_album: // 相册
                intent = new Intent(getContext(), AlbumActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_coin: // 充值中心

                intent = new Intent(getContext(), CoinActivity.class);
                intent.putExtra("coin",coinCount);
                startActivity(intent);
                break;

            case R.id.contact: // 联系我们
                intent = new Intent(getContext(), ServiceActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_vip:
                // A vip value of 0 opens VIPActivity; any other value opens TelFeeActivity.
                if (vip == 0)
                {
                    intent = new Intent(getContext(), VIPActivity.class);
                }
                else
                {
                    intent = new Intent(getContext(), TelFeeActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.sign_in: // 签到
                intent = new Intent(getContext(), SignInActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_my_care:
                intent = new Intent(getContext(), MyCareActivity.class);
                startActivity(intent);
                break;

            case R.id.attention_num:

            case R.id.attention_txt:
                intent = new Intent(getContext(), CommonActivity.class);
                Bundle bundle1 = new Bundle();
                // The same CommonActivity serves both the follow and the fan list; only the "type"
                // string differs between the two branches.
                bundle1.putString("type", "关注");
                intent.putExtras(bundle1);
                startActivity(intent);
                break;

            case R.id.fan_num:

            case R.id.fan_txt:
                intent = new Intent(getContext(), CommonActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "粉丝");
                intent.putExtras(bundle2);
                startActivity(intent);
                break;

            case R.id.photo:

            case R.id.fl_edit:
                intent = new Intent(getContext(), EditInfoActivity.class);
                // With no profile loaded yet, EditInfoActivity opens without any profile extras.
                if (userBean != null)
                {
                    intent.putExtra("photo", userBean.getPhoto());
                    intent.putExtra("name", userBean.getNickName());
                    // The user id and height are sent as strings through "" concatenation.
                    intent.putExtra("userid", "" + userBean.getUserid());
                    intent.putExtra("height", userBean.getHeight()+"");
                    intent.putExtra("address", userBean.getAddress());
                    intent.putExtra("label", userBean.getLabel());
                    intent.putExtra("emotionState", userBean.getEmotionState());
                }
                startActivity(intent);
                break;

             case R.id.ll_setting: // 设置
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_lookme: // 谁看过我
                intent = new Intent(getContext(), ChatManagerActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_navigation_user, container, false);
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the host is not a HomeActivity.
        homeActivity = (HomeActivity)getActivity();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refetches on every resume, so returning from the edit, coin or VIP screens shows the
        // server's current values.
        loadUserInfo();
    }
}
