/*
 * Shows one of four relation lists, chosen by the "type" string in the launching intent's extras.
 * initList maps the type to a title and an endpoint path, installs a RelateAdapter, and calls
 * loadList. loadList posts the stored userid to that path. A reply with code 0 and a data array
 * replaces items and is pushed into the adapter on the UI thread. The window is marked secure, and
 * the back button finishes.
 */
package com.zenberio.chat.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.model.entity.CommonBean;
import com.zenberio.chat.ui.adapter.RelateAdapter;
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

public class CommonActivity extends AppCompatActivity {
    private RelateAdapter adapter;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Each successful reply replaces this whole list rather than adding to it.
     */
    private List<CommonBean> items = new ArrayList<>();

    private void loadList(String url){
        // A missing userid is sent as an empty string; there is no early return here.
        String userid = PreferenceUtils.getString(getApplicationContext(),"userid","");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid",userid);
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://api.example/chatserver/"+url).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Network failures are ignored, so the list stays empty or unchanged.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Only a non-empty JSON body is looked at.
                if(result!=null && result.length()>0&& JsonUtils.isJson(result)){
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The body must contain "code"; only code 0 together with a non-null "data"
                    // updates the list.
                    int code = jsonObject.getInteger("code");
                    String data = jsonObject.getString("data");
                    if(data != null&& code == 0){
                        items = JSON.parseArray(jsonObject.getString("data"),CommonBean.class);
                        // RecyclerView adapters must be updated on the UI thread.
                        CommonActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setBeans(items);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    public void initList(){
        // Needs the launching intent to carry extras. A type that matches none of the four strings
        // leaves the title unchanged and loads nothing, so the list stays empty.
        String type = getIntent().getExtras().getString("type");
        if("关注".equals(type)){
            mTitle.setText("Mengikuti");
            String url = "/api/attention/list";
            // loadList starts before the adapter exists. This works because the reply is applied
            // through runOnUiThread, which cannot run until onCreate has returned on the main
            // thread.
            loadList(url);
        }
        if("粉丝".equals(type)){
            mTitle.setText("Pengikut");
            String url = "/api/fans/list";
            loadList(url);
        }
        if("被喜欢".equals(type)){
            mTitle.setText("被喜欢");
            String url = "/api/beliked/list";
            loadList(url);
        }
        if("谁看过我".equals(type)){
            mTitle.setText("谁看过我");
            String url = "/api/lookme/list";
            loadList(url);
        }
        recyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new RelateAdapter(this,type);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Binding must come after setContentView and before initList, which uses mTitle and
        // recyclerView.
        ButterKnife.bind(this);
        initList();
    }

    @OnClick(R.id.back)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                this.finish();
                break;
        }
    }
}
