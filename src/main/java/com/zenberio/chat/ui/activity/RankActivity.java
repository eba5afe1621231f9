/*
 * Loads the weekly rank list with a POST and shows it in a RecyclerView. The OkHttp callback
 * parses the reply on a worker thread and builds rankBeans: one type-3 entry followed by a type-5
 * entry for each rank from the fourth on. It then sets up the list and adapter on the UI thread,
 * handing the adapter both the beans and the full rank list. Setup happens only after a reply with
 * code 0 arrives.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.Rank;
import com.zenberio.chat.model.entity.RankBean;
import com.zenberio.chat.ui.adapter.WeeklyRankAdapter;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RankActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private WeeklyRankAdapter adapter;
    /**
     * Filled on the OkHttp thread and then handed to the adapter on the UI thread; each reply
     * appends to it.
     */
    List<RankBean> rankBeans = new ArrayList<>();
    /**
     * Replaced with the parsed data array on each successful reply; the adapter receives it in
     * full, including the first three ranks.
     */
    private List<Rank> ranks = new ArrayList<>();

    public void requestRankList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // The body is an empty form; the request carries no parameters.
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url("https://chat.example/chatserver//api/rank/list")
                .post(body);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; the list stays without an adapter.
                Log.d("RankActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject res = null;
                // Read once into ret, since an OkHttp body can be consumed only once.
                String ret = response.body().string();
                Log.d("RankActivity", "res : " + ret);
                if(ret != null && ret.length() > 0) {
                    if(!JsonUtils.isValidJson(ret)) {
                        return;
                    }
                    res = JSON.parseObject(ret);
                    // Only code 0 leads to parsing and list setup; any other code leaves the
                    // screen empty.
                    if(res.getInteger("code") == 0) {
                        ranks = JSON.parseArray(res.getString("data"), Rank.class);
                        // Fewer than ten ranks add no beans, but the adapter is still created with
                        // the parsed ranks.
                        if(ranks != null && ranks.size() >= 10) {
                            RankBean bean = new RankBean();
                            bean.setType(3);
                            rankBeans.add(bean);
                            // The loop starts at index 3, so the first three ranks get no bean of
                            // their own; rankNo is the 1-based position, so index 3 becomes rank
                            // 4.
                            for (int i = 3; i < ranks.size(); i++) {
                                bean = new RankBean();
                                bean.setType(5);
                                bean.setConsume(ranks.get(i).getConsume());
                                bean.setName(ranks.get(i).getName());
                                bean.setPhoto(ranks.get(i).getPhoto());
                                bean.setRankNo(i + 1);
                                rankBeans.add(bean);
                            }
                        }

                        // Views can be touched only on the UI thread, so list setup is posted
                        // there.
                        RankActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The divider and layout manager are added here rather than in
                                // onCreate, so each successful reply adds another divider.
                                recyclerView.addItemDecoration(new DividerItemDecoration(RankActivity.this.getApplicationContext(), DividerItemDecoration.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                adapter = new WeeklyRankAdapter(getApplicationContext(), RankActivity.this, rankBeans);
                                adapter.setRanks(ranks);

                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        // Binding must come first, since the reply handler uses recyclerView.
        requestRankList();
    }
}
