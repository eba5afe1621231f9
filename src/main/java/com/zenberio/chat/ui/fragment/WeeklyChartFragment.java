/*
 * Shows the weekly ranking list. When the view is created, it posts an empty form to the rank list
 * endpoint and, if the reply has code 0, turns the parsed Rank entries into display rows. Rows are
 * built on the OkHttp thread. The RecyclerView's divider, layout manager and WeeklyRankAdapter are
 * then set up on the UI thread with both the rows and the raw ranks.
 */
package com.zenberio.chat.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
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

public class WeeklyChartFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Captured in onCreateView so the network callback can reach the UI thread and an application
     * context.
     */
    private Activity activity;
    private WeeklyRankAdapter rankAdapter;
    /**
     * Rows for the adapter: a type 3 header followed by one type 5 row per rank from fourth place
     * on; recreated on each successful reply.
     */
    List<RankBean> rankBeans = new ArrayList<>();
    private List<Rank> ranks = new ArrayList<>();

    /**
     * Needs recyclerView bound and activity set first, which onCreateView does before calling it.
     */
    public void loadRanks() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/rank/list").post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject resJson = JSON.parseObject(res);
                    Integer code = resJson.getInteger("code");
                    if (code == 0) {
                        rankBeans = new ArrayList<>();
                        ranks = JSON.parseArray(resJson.getString("data"), Rank.class);
                        // Rows are built only when there are at least ten ranks; with nine or
                        // fewer, rankBeans stays empty, though ranks still go to the adapter.
                        if (ranks != null && ranks.size() >= 10) {
                            // header item before the ranks from the fourth place on
                            RankBean rankBean = new RankBean();
                            rankBean.setType(3);
                            rankBeans.add(rankBean);
                            // Starts at index 3, so the first three ranks get no row here; rankNo
                            // is one-based, so 12 ranks give the header plus nine rows numbered 4
                            // to 12.
                            for (int i = 3; i < ranks.size(); i++) {
                                rankBean = new RankBean();
                                rankBean.setType(5);
                                rankBean.setConsume(ranks.get(i).getConsume());
                                rankBean.setName(ranks.get(i).getName());
                                rankBean.setPhoto(ranks.get(i).getPhoto());
                                rankBean.setRankNo(i + 1);
                                rankBeans.add(rankBean);
                            }
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Divider, layout manager and adapter are set only after data
                                // arrives, so until then the RecyclerView has no adapter.
                                recyclerView.addItemDecoration(new DividerItemDecoration(activity.getApplicationContext(),
                                        DividerItemDecoration.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                                rankAdapter = new WeeklyRankAdapter(activity.getApplicationContext(), activity, rankBeans);
                                rankAdapter.setRanks(ranks);
                                recyclerView.setAdapter(rankAdapter);
                                rankAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_chart, container, false);
        ButterKnife.bind(this, view);
        // Must be set before loadRanks, whose callback dereferences activity.
        activity = getActivity();
        activity.getApplicationContext();
        loadRanks();
        return view;
    }
}
