/*
 * Shows the signed-in user's list of dynamic posts. onCreate binds the views and builds the
 * RecyclerView around the shared dynamicList, and every onResume reloads that list from the server
 * and may show a one-time reward dialog. loadDynamicList posts the user id on an OkHttp worker
 * thread, parses the JSON reply with fastjson, then switches to the UI thread to either replace
 * the list contents or install an empty view. The adapter holds the same list object as
 * dynamicList, so the list is changed in place and then the adapter is notified. Tapping a row
 * child opens a detail screen, and the header buttons lead home or to the post composer.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.ui.adapter.DynamicListAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.ReleaseRewardDialog;
import com.zenberio.chat.ui.entity.DynamicListEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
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

public class DynamicListActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tvAddDynamic)
    TextView tvAddDynamic;
    /**
     * Created in setupRecyclerView during onCreate; the network callback returns early while it is
     * still null.
     */
    private DynamicListAdapter adapter;

    /**
     * Copy of the stored isFirstReleaseDialog preference, refreshed on every onResume.
     */
    private boolean showFirstReleaseFlag;

    @BindView(R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;
    /**
     * Handed to the adapter by reference, so it is only ever changed in place (clear, addAll) and
     * never reassigned; a new list object would not be seen by the adapter.
     */
    private List<DynamicListEntity.DataBean> dynamicList = new ArrayList<>();
    private View emptyView;


    /**
     * Runs at most once per stored flag, because onResume writes false to the preference before
     * calling this.
     */
    private void showFirstReleaseDialog() {
        ReleaseRewardDialog dialog = new ReleaseRewardDialog(this, "Pertama kali mengumumkan dinamika", "Koin +10");
        dialog.show();
    }

    public void setupRecyclerView() {
        dynamicRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new DynamicListAdapter(dynamicList);
        dynamicRecycler.setAdapter(adapter);

        // The listener fires for clicks on child views of a row, not the row itself; any such
        // click opens the detail screen for that row's entry.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DynamicListActivity.this, NavMyReleaseDynamicDetailActivity.class);
                // The callback's adapter parameter shadows the field, so the field is reached
                // through the outer instance; putExtra takes the DataBean as a Serializable or
                // Parcelable extra named data.
                intent.putExtra("data", DynamicListActivity.this.adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    public void loadDynamicList() {
        // Empties the shared list before the request is sent; rows are refilled only when a reply
        // carries data.
        dynamicList.clear();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        String userId = AppUtils.getUserId(this);
        builder.add("userid", userId);
        FormBody requestBody = builder.build();

        final Request request = new Request.Builder()
                .url("https://www.app.example/chatserver//api/user/dynamic/info/list")
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        // enqueue delivers both callbacks on an OkHttp worker thread, so every view change below
        // is wrapped in runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String json = response.body().string();
                Log.i("2020年11月30日新需求", "onResponse:列表 " + json);
                // A reply that is not JSON is dropped without any change to the screen.
                if (!JsonUtils.isJson(json)) {
                    return;
                }

                DynamicListEntity dynamicResponse = JSON.parseObject(json, DynamicListEntity.class);
                final List<DynamicListEntity.DataBean> data = dynamicResponse.getData();
                Log.i("2020年12月2日", "onResponse:data.size()" + (data == null ? 0 : data.size()));
                // A null or empty data array takes the else branch and installs the empty layout
                // instead of rows.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        Log.i("2020年11月30日新需求", "onResponse:列表 " + data.get(i));
                    }
                    if (adapter == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing again on the UI thread keeps replies from piling up: if two
                            // reloads each return 3 rows, the list ends with 3 rows, not 6.
                            dynamicList.clear();
                            dynamicList.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh empty view is inflated with no parent each time and handed
                            // to the adapter, which shows it while the list has no rows.
                            emptyView = LayoutInflater.from(DynamicListActivity.this).inflate(R.layout.item_empty_layout, null, false);
                            adapter.setEmptyView(emptyView);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);
        PreferenceUtils.get(ChatApplication.getInstance(), "isFirstReleaseDialog", false);

        setupRecyclerView();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back explicitly starts HomeActivity and finishes this screen rather than relying
                // on the back stack.
                startActivity(new Intent(DynamicListActivity.this, HomeActivity.class));
                finish();
            }
        });
        tvAddDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the composer closes, onResume runs again and reloads the list, so a new
                // post shows up.
                Intent intent = new Intent(DynamicListActivity.this, ReleaseDynamicActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the first start right after onCreate.
        loadDynamicList();
        // the reward dialog is shown once, then the flag is cleared
        showFirstReleaseFlag = PreferenceUtils.get(ChatApplication.getInstance(), "isFirstReleaseDialog", false);
        if (showFirstReleaseFlag) {
            // The flag is cleared before the dialog is shown, so the next onResume reads false
            // even if the dialog is never dismissed.
            PreferenceUtils.put(ChatApplication.getInstance(), "isFirstReleaseDialog", false);
            showFirstReleaseDialog();
        }
    }
}
