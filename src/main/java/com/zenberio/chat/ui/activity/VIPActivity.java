/*
 * Membership page with three tier buttons and a scrolling list of fixed entries. An instance
 * initializer fills maskedPhones and names before onCreate runs. initList joins them, in the order
 * of names, into HandFeeEntity items for the adapter. A Handler repeats autoScroll every second
 * until onDestroy removes it. The tier buttons open EnsurePayActivity with a type string, and back
 * returns result 101 when the page was opened with isOnVideo.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.common.util.DisplayUtils;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.ui.adapter.HandleFeeAdapter;
import com.zenberio.chat.ui.entity.HandFeeEntity;
import com.zenberio.chat.utils.AppUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VIPActivity extends AppCompatActivity {
    @BindView(R.id.freeRecycler)
    RecyclerView freeRecycler;
    /**
     * Maps each display name to the info text of its list entry.
     */
    private Map<String, String> maskedPhones = new HashMap<>();
    private List<HandFeeEntity> entities = new ArrayList<>();

    private HandleFeeAdapter adapter;
    /**
     * Sets the display order, because HashMap keeps no order; each entry must match a key in
     * maskedPhones exactly, or that item's info is null.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Taken from the "isOnVideo" extra; it decides whether back sets a result.
     */
    private boolean onVideo;

    /**
     * Created while the activity is being constructed on the main thread, so autoScroll runs on
     * the main thread and may touch views.
     */
    final Handler handler = new Handler();

    {
        // Instance initializer code runs during construction, before onCreate, so initList sees
        // both collections filled.
        maskedPhones.put("[Ahok]", "135****562Sukses login dan menerima");
        maskedPhones.put("[Kelvin]", "136****1520Sukses login dan menerima");
        maskedPhones.put("[Kristina]", "186****89Sukses login dan menerima");
        maskedPhones.put("[Victoria]", "159****5694Sukses login dan menerima");
        maskedPhones.put("[Sinta]", "189****5534Sukses login dan menerima");
        maskedPhones.put("[Wisnu]", "186****8512Sukses login dan menerima");
        maskedPhones.put("[Muhammad]", "137****5204Sukses login dan menerima");
        maskedPhones.put("[Jusuf]", "158****9654Sukses login dan menerima");
        maskedPhones.put("[Ahmad]", "176****7530Sukses login dan menerima");
        maskedPhones.put("[Nur]", "199****5588Sukses login dan menerima");
        maskedPhones.put("[Dewi]", "137****5684Sukses login dan menerima");

        maskedPhones.put("[Tri]", "138****3014Sukses login dan menerima");
        maskedPhones.put("[Bagus]", "131****5647Sukses login dan menerima");
        maskedPhones.put("[Maradona]", "176****6669Sukses login dan menerima");
        maskedPhones.put("[Purnama]", "186****3247Sukses login dan menerima");
        maskedPhones.put("[Muhammad Firdaus]", "155****6874Sukses login dan menerima");

        names.add("[Ahok]");
        names.add("[Kelvin]");
        names.add("[Kristina]");
        names.add("[Victoria]");
        names.add("[Sinta]");
        names.add("[Wisnu]");
        names.add("[Muhammad]");
        names.add("[Jusuf]");
        names.add("[Ahmad]");
        names.add("[Nur]");
        names.add("[Dewi]");
        names.add("[Tri]");
        names.add("[Bagus]");
        names.add("[Maradona]");
        names.add("[Purnama]");
        names.add("[Muhammad Firdaus]");
    }

    // Scrolls the list by 30dp every second
    Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            freeRecycler.smoothScrollBy(0, DisplayUtils.dp2px(getApplicationContext(), 30f));
            // Posts itself again every 1000 ms, so the scroll repeats until removeCallbacks in
            // onDestroy.
            handler.postDelayed(this, 1000);
        }
    };


    private void initList() {

        // One entity per name, in the order of names.
        for (int i = 0; i < names.size(); i++) {
            HandFeeEntity entity = new HandFeeEntity();
            entity.setInfo(maskedPhones.get(names.get(i)));
            entity.setName(names.get(i));
            entities.add(entity);
        }
        freeRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new HandleFeeAdapter(entities);
        freeRecycler.setAdapter(adapter);

    }

    @OnClick({R.id.gold_vip, R.id.platinum_vip, R.id.diamond_vip, R.id.back})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.back:
                // The result code 101 and the "jump" extra are set only when the page was opened
                // from a video; otherwise it just finishes.
                if (onVideo) {
                    Intent data = new Intent();
                    data.putExtra("jump", "回去");
                    setResult(101, data);
                }
                finish();
                break;
            case R.id.gold_vip:
                // Each tier sends its own "type" string to EnsurePayActivity.
                intent = new Intent(VIPActivity.this, EnsurePayActivity.class);
                intent.putExtra("type", "黄金会员");
                startActivity(intent);
                break;
            case R.id.platinum_vip:
                intent = new Intent(VIPActivity.this, EnsurePayActivity.class);
                intent.putExtra("type", "铂金会员");
                startActivity(intent);
                break;
            case R.id.diamond_vip:
                intent = new Intent(VIPActivity.this, EnsurePayActivity.class);
                intent.putExtra("type", "钻石会员");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        onVideo = getIntent().getBooleanExtra("isOnVideo", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Called after the status bar color is set.
        AppUtils.applyStatusBarStyle(this);
        // Must run before initList, which uses the bound freeRecycler.
        ButterKnife.bind(this);
        initList();
        // The first scroll runs 100 ms after creation, and after that every second.
        handler.postDelayed(autoScroll, 100);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the runnable no longer scrolls the list after the
        // activity is gone.
        handler.removeCallbacks(autoScroll);
        super.onDestroy();
    }
}
