/*
 * Shows two editable care questions with their A/B answers and a voice recorder that saves a clip
 * and shows it in a player row. Each question row opens CareQuestionActivity with a preference
 * key, and onResume reads the same keys back into the labels. RecordAudioView drives the recorder
 * through this listener: canStartRecording checks the microphone permission, getOutputPath starts
 * a one-second timer and picks a cache file, and onRecordStopped keeps or discards the clip. A
 * kept clip's path is posted on EventBus and comes back to onEventMainThread in this same
 * activity, which reads its duration and fills soundItemView. Auto mode (care_auto, VIP only)
 * swaps the question block for llAuto and locks scrolling until ll_living is tapped or a clip is
 * kept.
 */
package com.zenberio.chat.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.event.BusEvent;
import com.zenberio.chat.event.MessageEvent;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.AudioEntity;
import com.zenberio.chat.ui.entity.EnterRecordAudioEntity;
import com.zenberio.chat.ui.weight.AudioUtils;
import com.zenberio.chat.ui.weight.LineWaveVoiceView;
import com.zenberio.chat.ui.weight.RecordAudioView;
import com.zenberio.chat.utils.PermissionUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.ToastUtils;
import com.zenberio.chat.widget.CommonSoundItemView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCareActivity extends AppCompatActivity implements RecordAudioView.RecordAudioListener {
    private CommonSoundItemView soundItemView;
    private LinearLayout cancelLayout;
    /**
     * Recording time so far, raised by 1000 on the main thread at each timer tick and reset to 0
     * in getOutputPath.
     */
    private long elapsedMillis;
    /**
     * Recordings whose elapsedMillis is below this are deleted by onRecordStopped instead of being
     * posted.
     */
    private long minRecordMillis = 2000;
    private RecordAudioView recordAudioView;
    private LineWaveVoiceView waveView;
    private TextView recordTipsView;
    private String[] recordTipTexts;
    /**
     * File of the current recording; deleteRecordFile removes whatever this names, so it must be
     * cleared before a reset when the clip is to be kept.
     */
    private String audioPath;
    /**
     * Only its source type is read; the AUDIO_FEED value set in initViews is what makes
     * onRecordStopped post the clip.
     */
    private EnterRecordAudioEntity recordEntity;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created on the main thread in initViews; timer ticks post here so elapsedMillis and
     * recordAudioView are only touched on that thread.
     */
    private Handler handler;
    /**
     * 10 * 60 * 1000 = 600000 ms; since the first tick fires at once, checkRecordTimeout ends the
     * recording on the 600th tick, about 599 s after start.
     */
    private long maxRecordMillis = 10 * 60 * 1000;

    @BindView(R.id.care_quest1)
    LinearLayout mQuest1;
    @BindView(R.id.care_quest1_quest1)
    LinearLayout mQuest1_quest1;
    @BindView(R.id.care_quest1_quest2)
    LinearLayout mQuest1_quest2;
    @BindView(R.id.care_quest2)
    LinearLayout mQuest2;
    @BindView(R.id.care_quest2_quest1)
    LinearLayout mQuest2_quest1;
    @BindView(R.id.care_quest2_quest2)
    LinearLayout mQuest2_quest2;
    @BindView(R.id.care_quest1_tv)
    TextView mQuest1Tv;
    @BindView(R.id.care_quest1_quest1_tv)
    TextView mQuest1_quest1Tv;
    @BindView(R.id.care_quest1_quest2_tv)
    TextView mQuest1_quest2Tv;
    @BindView(R.id.care_quest2_tv)
    TextView mQuest2Tv;
    @BindView(R.id.care_quest2_quest1_tv)
    TextView mQuest2_quest1Tv;
    @BindView(R.id.care_quest2_quest2_tv)
    TextView mQuest2_quest2Tv;
    @BindView(R.id.ll_auto)
    LinearLayout llAuto;
    @BindView(R.id.ll_question3)
    LinearLayout llQuestion3;
    @BindView(R.id.care_scrollView)
    ScrollView mScroll;
    @BindView(R.id.ll_living)
    LinearLayout ll_care;

    /**
     * Used only to defer the scroll-to-bottom when auto mode starts.
     */
    private Handler scrollHandler = new Handler();
    /**
     * True while llAuto is shown and the ScrollView swallows touches; cleared by an ll_living tap
     * or by exitAutoMode.
     */
    private boolean autoMode = false;

    /**
     * Each question case passes its preference key as "name" and the current text as "date", the
     * stored value or its string resource default, which are the same key and default onResume
     * shows.
     */
    @OnClick({R.id.care_back, R.id.care_quest1, R.id.care_quest1_quest1, R.id.care_quest1_quest2, R.id.care_quest2, R.id.care_quest2_quest1, R.id.care_quest2_quest2, R.id.ll_living, R.id.care_auto})
    public void onClick(View view) {
        Intent intent = new Intent(this, CareQuestionActivity.class);
        switch (view.getId()) {
            // Taps on ll_living act only in auto mode, running the same steps as exitAutoMode; a
            // touch listener returning false lets the ScrollView scroll again.
            case R.id.ll_living:
                if (this.autoMode) {
                    llAuto.setVisibility(View.GONE);
                    llQuestion3.setVisibility((View.VISIBLE));
                    this.mScroll.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    this.autoMode = false;
                }
                break;
            case R.id.care_back:
                this.finish();
                break;
            case R.id.care_auto:
                // A stored "vip" of 0, or no value since the default is 0, ignores the tap; any
                // other value enters auto mode.
                if (PreferenceUtils.getInt(ChatApplication.getInstance(), "vip", 0) == 0) {
                    break;
                } else {
                    llAuto.setVisibility(View.VISIBLE);
                    llQuestion3.setVisibility((View.GONE));
                    //调用post
                    scrollHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                    // Returning true consumes every touch, so the user can't scroll away from the
                    // bottom while auto mode lasts.
                    mScroll.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    this.autoMode = true;
                    // initViews made ll_living unclickable after binding, so its exit tap only
                    // registers once auto mode has been entered.
                    ll_care.setClickable(true);
                    break;
                }
            case R.id.care_quest1:
                intent.putExtra("name", "care_quest1");
                intent.putExtra("date", PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1", getResources().getString(R.string.question_q1)));
                this.startActivity(intent);
                break;
            case R.id.care_quest1_quest1:
                intent.putExtra("name", "care_quest1_quest1");
                intent.putExtra("date", PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", getResources().getString(R.string.Ashi)));
                this.startActivity(intent);
                break;
            case R.id.care_quest1_quest2:
                intent.putExtra("name", "care_quest1_quest2");
                intent.putExtra("date", PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", getResources().getString(R.string.Bshi)));
                this.startActivity(intent);
                break;
            case R.id.care_quest2:
                intent.putExtra("name", "care_quest2");
                intent.putExtra("date", PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2", getResources().getString(R.string.question_q2)));
                this.startActivity(intent);
                break;
            case R.id.care_quest2_quest1:
                intent.putExtra("name", "care_quest2_quest1");
                intent.putExtra("date", PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", getResources().getString(R.string.neng)));
                this.startActivity(intent);
                break;
            case R.id.care_quest2_quest2:
                intent.putExtra("name", "care_quest2_quest2");
                intent.putExtra("date", PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", getResources().getString(R.string.buneng)));
                this.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_care);
        // Binding must come before initViews, which uses ll_care; registering lets the path posted
        // by onRecordStopped reach onEventMainThread.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        // 记录是否有进入过我的关怀页面
        PreferenceUtils.putBoolean(ChatApplication.getInstance(), "MyCareNew", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so a destroyed activity stays off the bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets a full-screen layout with a transparent status bar on API 21+ and looks up the recorder
     * views by id.
     */
    private void initViews() {
        recordEntity = new EnterRecordAudioEntity();

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ll_care.setClickable(false);

        recordAudioView = findViewById(R.id.iv_recording);
        recordAudioView.setRecordAudioListener(this);
        recordTipsView = findViewById(R.id.record_tips);
        cancelLayout = findViewById(R.id.pp_layout_cancel);
        waveView = findViewById(R.id.horvoiceview);
        soundItemView = findViewById(R.id.sound_item);
        // Index 0 is the idle hint shown by resetRecordUi, index 1 the hint shown by onRecordShow
        // while recording.
        recordTipTexts = new String[]{
                getString(R.string.ar_feed_sound_press_record),
                getString(R.string.ar_feed_sound_slide_cancel)};
        handler = new Handler();

        recordEntity.setSourceType(EnterRecordAudioEntity.SourceType.AUDIO_FEED);
    }

    /**
     * Returns the recorder area to its idle look; the final deleteRecordFile removes the file at
     * audioPath, so callers keeping a clip null audioPath first.
     */
    private void resetRecordUi() {
        waveView.setVisibility(View.INVISIBLE);
        recordTipsView.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.INVISIBLE);
        recordTipsView.setText(recordTipTexts[0]);
        waveView.stopRecord();
        deleteRecordFile();
    }

    /**
     * Runs on every tick; once the limit is reached it asks recordAudioView to end the recording.
     */
    private void checkRecordTimeout() {
        if (elapsedMillis >= maxRecordMillis) {
            recordAudioView.endRecording();
        }
    }

    /**
     * Replaces the wave and tips with the cancel hint.
     */
    @Override
    public void onCancelZoneEntered() {
        waveView.setVisibility(View.INVISIBLE);
        recordTipsView.setVisibility(View.INVISIBLE);
        cancelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the recording look: wave visible and tip index 1.
     */
    @Override
    public void onRecordShow() {
        waveView.setVisibility(View.VISIBLE);
        recordTipsView.setVisibility(View.VISIBLE);
        recordTipsView.setText(recordTipTexts[1]);
        cancelLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The first tick fires at once, so elapsedMillis reaches 2000 about one second into recording:
     * a release after two or more ticks keeps the clip, while a release after one tick (1000)
     * resets and deletes the file. Both branches return false.
     */
    @Override
    public boolean onRecordStopped() {
        if (elapsedMillis >= minRecordMillis) {
            timer.cancel();
            exitAutoMode();
            // Keep the path in a local because audioPath is cleared before the reset.
            String path = audioPath;
            audioPath = null; // the reset below deletes the file at audioPath: keep the recording
            // Used as the reset step: cancels the timer and resets the UI, leaving the file in
            // place since audioPath is now null.
            onRecordError();
            switch (recordEntity.getSourceType()) {
                case AUDIO_FEED: {
                    // Code 200029 is the one onEventMainThread checks; the clip path travels as
                    // the event data.
                    BusEvent busEvent = new MessageEvent(200029, path);
                    Log.i("2020年10月30日", "onRecordStop: " + busEvent.getData() + "   " + busEvent.getExtra() + "   " + busEvent.getCode());
                    EventBus.getDefault().post(busEvent);
                    break;
                }
                default:
                    break;
            }
        } else {
            onRecordError();
        }
        return false;
    }

    /**
     * 退出自动模式
     */
    private void exitAutoMode() {
        if (autoMode) {
            llAuto.setVisibility(View.GONE);
            llQuestion3.setVisibility((View.VISIBLE));
            this.mScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            autoMode = false;
        }
    }

    /**
     * When RECORD_AUDIO is missing it requests it with request code 2 and returns false, so that
     * press records nothing.
     */
    @Override
    public boolean canStartRecording() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            return false;
        }
        return true;
    }

    /**
     * The view asks for the path when recording starts, so timing starts here: elapsedMillis
     * resets and a fresh timer ticks from 0 every 1000 ms.
     */
    @Override
    public String getOutputPath() {
        elapsedMillis = 0;
        initTimer();
        timer.schedule(timerTask, 0, 1000);
        // The file goes in the app's external cache directory under a name from
        // createRecordFileName.
        audioPath = ChatApplication.getInstance().getExternalCacheDir() + File.separator + createRecordFileName();
        waveView.startRecord();
        return audioPath;
    }

    /**
     * 删除录制文件
     */
    private void deleteRecordFile() {
        if (null != audioPath) {
            File file = new File(audioPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    /**
     * Also the reset used by onRecordStopped; the null check covers a call before getOutputPath
     * has created a timer.
     */
    @Override
    public boolean onRecordError() {
        if (timer != null) {
            timer.cancel();
        }
        resetRecordUi();
        return false;
    }

    /**
     * A new Timer is built on each recording because a cancelled java.util.Timer cannot schedule
     * again; its task runs on the timer's own thread and only posts to handler.
     */
    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        elapsedMillis += 1000;
                        checkRecordTimeout();
                    }
                });
            }
        };
    }

    /**
     * A random UUID string followed directly by the millisecond time and ".amr", so two recordings
     * never share a name.
     */
    public String createRecordFileName() {
        long time = System.currentTimeMillis();
        String fileName = UUID.randomUUID().toString();
        fileName = fileName + time + ".amr";
        return fileName;
    }

    /**
     * Receives only MessageEvent, on the main thread so it can update views; other codes and
     * non-String data are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent busEvent) {
        if (busEvent.getCode() == 200029) {
            Object obj = busEvent.getData();
            if (obj != null && obj instanceof String) {
                String url = (String) obj;
                AudioEntity sound = new AudioEntity();
                sound.setUrl(url);
                // 时长不大于 0 时视为无录音权限
                int duration = AudioUtils.getDuration(url);
                if (duration <= 0) {
                    ToastUtils.showToast(this, "无权限");
                    // The clip is dropped, so the unusable file is removed from the cache.
                    File file = new File(url);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    // Integer division truncates, so a duration of 2500 becomes 2.
                    sound.setDuration(duration / 1000);
                    soundItemView.setSoundData(sound);
                    soundItemView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Refreshes every label from the preference keys used by onClick, so text edited in
     * CareQuestionActivity shows on return; answers get an "A：" or "B：" prefix.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mQuest1Tv.setText(PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1", getResources().getString(R.string.question_q1)));
        mQuest1_quest1Tv.setText("A：" + PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", getResources().getString(R.string.Ashi)));
        mQuest1_quest2Tv.setText("B：" + PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", getResources().getString(R.string.Bshi)));
        mQuest2Tv.setText(PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2", getResources().getString(R.string.question_q2)));
        mQuest2_quest1Tv.setText("A：" + PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", getResources().getString(R.string.neng)));
        mQuest2_quest2Tv.setText("B：" + PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", getResources().getString(R.string.buneng)));

        // Each label is compared with its default plus the same prefix: gray while still the
        // default, black once changed.
        applyMatchingColor(getResources().getString(R.string.question_q1),  mQuest1Tv);
        applyMatchingColor("A：" + getResources().getString(R.string.Ashi),  mQuest1_quest1Tv);
        applyMatchingColor("B：" + getResources().getString(R.string.Bshi),  mQuest1_quest2Tv);
        applyMatchingColor(getResources().getString(R.string.question_q2),  mQuest2Tv);
        applyMatchingColor("A：" + getResources().getString(R.string.neng),  mQuest2_quest1Tv);
        applyMatchingColor("B：" + getResources().getString(R.string.buneng),  mQuest2_quest2Tv);
    }

    /**
     * Exact string comparison of the label's current text with text.
     */
    private void applyMatchingColor(String text, TextView textView) {
        if (textView.getText().toString().equals(text)) {
            textView.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
