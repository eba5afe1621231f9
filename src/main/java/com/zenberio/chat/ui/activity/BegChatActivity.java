/*
 * Lets the user pick labels and publish a match request, then either sends that request to the
 * server or fakes a match locally. Tapping publish shows a radar animation. With 500 or more coins
 * the selected labels and message are posted; otherwise a random delay later the handler picks an
 * entry from AppConfig.girlList. That entry's photo, name and tags are shown with a looping sound
 * and a 5-second countdown, after which VideoChatViewActivity opens with her details. Message 0
 * starts a match and message 1 ticks the countdown; onPause either deletes the posted request or
 * cancels both timers.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.model.entity.LabelBean;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.widget.RadarView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BegChatActivity extends AppCompatActivity {
    private static final String TAG = BegChatActivity.class.getSimpleName();

    @BindView(R.id.labels)
    LabelsView labelsView;

    @BindView(R.id.num)
    TextView num;

    @BindView(R.id.hangup)
    ImageView hangup;

    @BindView(R.id.next)
    ImageView next;

    @BindView(R.id.publish)
    ImageView publish;

    @BindView(R.id.radar)
    RadarView radarView;

    @BindView(R.id.photo_small)
    ImageView photoSmall;

    @BindView(R.id.photo)
    ImageView photo;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.leave_msg)
    EditText leaveMsg;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.fl_radar)
    FrameLayout flRadar;

    @BindView(R.id.videoCover)
    FrameLayout videoCover;

    @BindView(R.id.state1)
    TextView mState1;

    @BindView(R.id.state2)
    TextView mState2;

    @BindView(R.id.state3)
    TextView mState3;

    /**
     * Entry picked by the last match message; the countdown reads it when it reaches zero, so it
     * must be set before message 1 fires.
     */
    GirlBean girl;

    /**
     * Filled with the three state views on every match message, so it keeps growing, but only
     * indices 0 to 2 are ever read.
     */
    List<TextView> stateViews = new ArrayList<>();

    /**
     * Coin balance read once in setupLabels; 500 or more decides both the publish path and the
     * onPause path.
     */
    private int coin;

    /**
     * Set in onPause so the deleteBeg response can finish this activity from its callback.
     */
    private AppCompatActivity activity;

    /**
     * Created in initSoundPool from setupLabels, so onClick, the handler and onPause all rely on
     * onCreate having run first.
     */
    private SoundPool soundPool;


    /**
     * Sample id from the most recent load; the load-complete listener plays this id rather than
     * the sampleId it is handed.
     */
    private int soundId;

    private String state = "";

    /**
     * Seconds left before the video chat opens; message 0 shows it and message 1 counts it down to
     * zero, and "next" resets it to 5.
     */
    int countdown = 5;

    /**
     * Runs on the main thread, so the view updates in both cases need no extra posting.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    int chatRoomSize = AppConfig.girlList.size();
                    // With an empty list nothing is shown, and no countdown or sound starts.
                    if (chatRoomSize == 0) return;
                    videoCover.setVisibility(View.VISIBLE);
                    Random randPerson = new Random();
                    // nextInt(size) yields 0 to size-1, so for a list of 4 any index 0 to 3 can be
                    // picked.
                    int chatRoomPerson = randPerson.nextInt(chatRoomSize);
                    girl = AppConfig.girlList.get(chatRoomPerson);

                    state = girl.getState();

                    // State is a comma-separated list; "a,b,c,d" shows a, b and c, and the fourth
                    // tag is dropped by the limit of 3 below.
                    if (state != null && state.length() > 0) {
                        String[] tags = state.split(",");
                        if (tags != null && tags.length > 0) {
                            stateViews.add(mState1);
                            stateViews.add(mState2);
                            stateViews.add(mState3);

                            for (int i = 0; i < tags.length && i < 3; i++) {
                                stateViews.get(i).setVisibility(View.VISIBLE);
                                stateViews.get(i).setText(tags[i]);
                            }
                        }
                    }

                    // The small photo is cropped to a circle by swapping in a
                    // RoundedBitmapDrawable once Glide delivers the bitmap.
                    Glide.with(BegChatActivity.this).load(girl.getPhotoUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photoSmall) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            roundedBitmapDrawable.setCircular(true);
                            photoSmall.setImageDrawable(roundedBitmapDrawable);
                        }
                    });

                    ImageLoader.loadImage(BegChatActivity.this, girl.getPhotoUrl(), photo);
                    name.setText(girl.getName());

                    // Shows 5 first; the first tick one second later shows 4, and the tick that
                    // reaches 0 opens the chat, about five seconds in all.
                    num.setText("" + countdown);
                    timerHandler.sendEmptyMessageDelayed(1, 1000);

                    // Loading is asynchronous, so playback starts in the listener below and not
                    // right after this call.
                    soundId = soundPool.load(getApplicationContext(), R.raw.didi, 1);
                    //监听加载是否完成
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if (status ==0){
                                // A loop value of -1 repeats the sound until autoPause or release
                                // stops it.
                                soundPool.play(soundId, 1, 1, 1, -1, 1);
                            }
                        }
                    });
                    break;
                case 1:
                    countdown--;
                    // At zero the chat opens and this activity finishes, so no further tick is
                    // scheduled.
                    if (countdown == 0) {
                        Intent intent = new Intent(BegChatActivity.this, VideoChatViewActivity.class);
                        // The entry's user id serves as both the channel name and the friend id.
                        intent.putExtra("channelName", girl.getUserid() + "");
                        intent.putExtra("isBeg", true);
                        intent.putExtra("name", girl.getName());
                        intent.putExtra("peerPhoto", girl.getPhotoUrl());
                        intent.putExtra("friendid", "" + girl.getUserid());
                        intent.putExtra("state", girl.getState());
                        startActivity(intent);
                        finish();
                    } else {
                        // The next tick is queued before the text is updated, so each visible step
                        // is one second apart.
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                        num.setText("" + countdown);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.back, R.id.hangup, R.id.next, R.id.publish})
    public void onClick(View v) {
        Random rand = new Random();
        switch (v.getId()) {
            case R.id.back:
            case R.id.hangup:
                finish();
                break;
            case R.id.next:
                // Clears the match and restarts the search: both pending messages are dropped so
                // an old countdown cannot open a chat for the skipped entry.
                videoCover.setVisibility(View.INVISIBLE);
                timerHandler.removeMessages(1);
                timerHandler.removeMessages(0);
                soundPool.autoPause();
                countdown = 5;
                // nextInt(8) gives 0 to 7, so the next match comes 2 to 9 seconds later; a draw of
                // 3 waits 5000 ms.
                int roundTime = rand.nextInt(8) + 2;
                timerHandler.sendEmptyMessageDelayed(0, roundTime * 1000);
                break;
            case R.id.publish:
                //publish beg
                if (labelsView.getSelectLabelDatas().size() <= 0) {
                    // At least one label must be selected before searching starts.
                    Toast.makeText(this, "pilihan label tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;

                }


                // Radar and title change run before the coin check, so both paths show the search
                // state.
                flRadar.setVisibility(View.VISIBLE);
                radarView.start();
                title.setText("搜索中...");

                //判断余额
                if (coin >= 500) {
                    // The 500-coin path sends the request to the server and schedules no local
                    // match.
                    uploadBeg();
                } else {
                    // Below 500 coins a local match is faked after 2 to 9 seconds, the same delay
                    // as "next".
                    int roundTime2 = rand.nextInt(8) + 2;
                    timerHandler.sendEmptyMessageDelayed(0, roundTime2 * 1000);

                }

                break;

        }
    }

    //隐藏键盘
    private void hideKeyboard(IBinder token) {
        // A null token means no focused view has a window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //监听触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, so a drag or lift outside the field does not close the
        // keyboard again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutside returns false for null or non-EditText focus, which also keeps v from
            // being dereferenced when null.
            if (isTouchOutside(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    //判断华东触摸位置是否在EditText的范围内
    private boolean isTouchOutside(View view, MotionEvent event) {
        if ((view instanceof EditText)) {
            int[] position = {0, 0};
            // The window position is compared with the event's x and y, which are relative to this
            // activity's root view.
            view.getLocationInWindow(position);
            int left = position[0],
                    top = position[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            // Strict bounds: a touch exactly on an edge counts as outside; a field at left 10 and
            // width 100 keeps touches with x from 11 to 109.
            return !((event.getX() > left && event.getX() < right)
                    && (event.getY() > top && event.getY() < bottom));

        }
        // Focus on anything but an EditText never hides the keyboard.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_beg_chat);
        // Binding must precede setupLabels, which reads the injected views.
        ButterKnife.bind(this);
        setupLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // radarView is nulled after stopping so a repeated call does not stop it twice.
        if (radarView != null) {
            radarView.stop();
            radarView = null;
        }
        soundPool.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity = this;
        // Same 500-coin split as publish: a posted request is deleted, while a local match has its
        // timers and sound cancelled.
        if (coin >= 500) {
            deleteBeg();
        } else {
            timerHandler.removeMessages(0);
            timerHandler.removeMessages(1);
            // Pausing before release stops the looping didi sound straight away.
            soundPool.autoPause();
            soundPool.release();
        }

        MobclickAgent.onPause(this);
    }

    private void deleteBeg() {
        // An empty user id is sent as-is if none was stored.
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("userid", userid)
                .build();

        final Request request = new Request.Builder().url("https://www.chatserver.example/chatserver//api/chat/beg/delete").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread, so finishing the activity has to be posted
                // to the UI thread below.
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
                BegChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving through this path finishes the activity only after the server
                        // answers; a failed request leaves it open.
                        activity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initSoundPool() {
        // SoundPool.Builder exists from API 21; older devices use the deprecated constructor
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            // One stream at most, so a new play would take over from the looping sound.
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述音频流的常量；
             * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用 0 作为默认值。
             * */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void setupLabels() {
        initSoundPool();
        // Defaults to 0 coins when none is stored, which takes the local-match path.
        coin = PreferenceUtils.getInt(getApplicationContext(), "coin", 0);

        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        // A maximum of 0 here puts no cap on how many labels may be selected.
        labelsView.setMaxSelect(0);//最多能选中标签的数量
        labelsView.setMinSelect(0);//最少要选中标签的数量

        videoCover.setVisibility(View.INVISIBLE);

        // Label ids run 1 to 28 in list order.
        List<LabelBean> labels = new ArrayList<>();
        labels.add(new LabelBean("长腿", 1));
        labels.add(new LabelBean("皮肤白", 2));
        labels.add(new LabelBean("萝莉", 3));
        labels.add(new LabelBean("主动御姐", 4));
        labels.add(new LabelBean("JK制服", 5));
        labels.add(new LabelBean("女仆装扮", 6));
        labels.add(new LabelBean("白领OL", 7));
        labels.add(new LabelBean("性感成熟", 8));
        labels.add(new LabelBean("放得开", 9));
        labels.add(new LabelBean("二次元", 10));
        labels.add(new LabelBean("游戏高手", 11));
        labels.add(new LabelBean("角色扮演", 12));
        labels.add(new LabelBean("平面模特", 13));
        labels.add(new LabelBean("Lo娘", 14));
        labels.add(new LabelBean("易推倒", 15));
        labels.add(new LabelBean("波涛汹涌", 16));
        labels.add(new LabelBean("制服诱惑", 17));
        labels.add(new LabelBean("听指挥", 18));
        labels.add(new LabelBean("学生妹", 19));
        labels.add(new LabelBean("清纯", 20));
        labels.add(new LabelBean("K歌之王", 21));
        labels.add(new LabelBean("S型曲线", 22));
        labels.add(new LabelBean("家庭教师", 23));
        labels.add(new LabelBean("经理秘书", 24));
        labels.add(new LabelBean("健身教练", 25));
        labels.add(new LabelBean("私人助理", 26));
        labels.add(new LabelBean("舞蹈老师", 27));
        labels.add(new LabelBean("前台小妹", 28));

        // The picked subset is only logged; the view below is given the full list.
        List<LabelBean> displayLabels = pickRandomLabels(labels);

        Log.d(TAG, "标签数据:" + displayLabels.toString());
        //给LabelsView设置models
        labelsView.setLabels(labels, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        // Ensures nothing starts selected, so publish needs an explicit pick.
        labelsView.clearAllSelect();


        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Log.d(TAG, "label view select size : " + labelsView.getSelectLabelDatas().size());
            }
        });
    }

    /**
     * Builds a list from 8 distinct indices drawn by generateRandomIndices.
     */
    private List<LabelBean> pickRandomLabels(List<LabelBean> labels) {
        List<LabelBean> displayLabels = new ArrayList<>();
        // Assumes at least 9 labels; for fewer, generateRandomIndices returns null and the loop
        // below would throw.
        int[] indices = generateRandomIndices(0, labels.size() - 1, 8);
        for (int i = 0; i < indices.length; i++) {
            displayLabels.add(labels.get(indices[i]));
        }
        return displayLabels;
    }

    //size为数组的大小，即存在多少个随机数；
    //min 产生的随机数最小值，max为最大值
    //类里直接用了Math.Random();Math中的Random只产生0~1之间的小数，在0~1范围内产生随机数
    public int[] generateRandomIndices(int min, int max, int size) {
        // Math.random() * range yields min to max-1 after the cast, so max itself is never drawn.
        int range = max - min; // 设置一个范围
        // Guards that there are enough distinct values; for 0, 27 and 8 the range is 27, so 8
        // values fit.
        if (size > range + 1 || max < min) {   //size大于可加范围，或者max<min返回null
            return null;
        }
        int[] indices = new int[size]; //准备size大小的数组
        int count = 0;
        loop:
        while (count < size) { //从0循环到size
            int rand = (int) (Math.random() * range) + min; //随机产生规定范围内的数
            // All size slots are compared, including unfilled ones that still hold 0, so a draw of
            // 0 is always rejected; with 28 labels the picks come from 1 to 26.
            for (int i = 0; i < size; i++) {    //将已经产生的随机数跟循环中新产生的比较
                if (rand == indices[i]) {
                    // A duplicate restarts the outer loop without advancing count, so the loop
                    // runs until size distinct values are found.
                    continue loop;
                }
            }
            indices[count] = rand;         //将新产生的随机数加到数组中
            count++;
        }
        return indices;
    }


    //上传标签
    private void uploadBeg() {
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        String name = PreferenceUtils.getString(getApplicationContext(), "userName", "");
        String photo = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");

        List<LabelBean> selects = labelsView.getSelectLabelDatas();
        String labels = "";
        // Joins names with a trailing comma, so picking two labels A and B sends "A,B,".
        for (LabelBean l : selects) {
            labels += l.getName() + ",";
        }

        // The request is fire-and-forget: failures and responses are only logged.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("userid", userid)
                .add("name", name)
                .add("photo", photo)
                .add("label", labels)
                .add("message", leaveMsg.getText().toString())
                .build();

        final Request request = new Request.Builder().url("https://www.chatserver.example/chatserver//api/chat/beg/add").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });

    }
}
