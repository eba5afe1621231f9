/*
 * Shows the user's coin balance and offers fixed top-up packages. onCreate first shows the cached
 * "coin" preference. Every onResume posts the stored userid to the user info endpoint. A
 * successful reply replaces both the label and the cached preference, so the next launch starts
 * from the newest value. Tapping a package opens EnsurePayActivity with a fixed "amount" extra,
 * and the back button closes the screen.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.UserBean;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CoinActivity extends AppCompatActivity {

    @BindView(R.id.coin_num)
    TextView coinNum;

    /**
     * Written on OkHttp's callback thread and read on the UI thread. It keeps the last successful
     * parse, so a later reply without data shows the previous value again.
     */
    private UserBean user = null;

    private void showCoin(){
        // Falls back to 0 when no balance has been cached yet, for example before the first
        // successful fetch.
        int coin_num = PreferenceUtils.getInt(getApplicationContext(),"coin",0);
        coinNum.setText(coin_num+"");
    }
    public void fetchUserInfo(){
        String userid = PreferenceUtils.getString(getApplicationContext(),"userid","");
        // With no stored userid there is nothing to request, so the cached balance stays on
        // screen.
        if(userid==null||userid.length()==0)return;
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid",userid);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/user/info").post(formBody).build();
        // enqueue runs the call off the main thread, and its callbacks arrive on an OkHttp worker
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, so the label keeps its cached value.
                Log.d("CoinActivity","获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("CoinActivity","result : "+ result);
                // Only a non-empty JSON body is parsed; any other body leaves user unchanged.
                if(result!=null && result.length()>0&& JsonUtils.isJson(result)){
                    JSONObject jsonObject = JSON.parseObject(result);
                    String data = jsonObject.getString("data");
                    if(data != null){
                        // "data" holds the user object as a JSON string; a missing key leaves user
                        // unchanged.
                        user = JSON.parseObject(data,UserBean.class);
                    }
                }
                // Views may only be changed on the UI thread, so the update is posted there from
                // the worker thread.
                CoinActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(user!=null){
                            coinNum.setText(user.getCoin()+"");
                            // Caching the fetched count lets showCoin show it at once on the next
                            // onCreate.
                            PreferenceUtils.putInt(getApplicationContext(),"coin",user.getCoin());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_coin);
        ButterKnife.bind(this);
        // The cached value is shown before the network fetch in onResume, so the label is filled
        // right away.
        showCoin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume picks up a balance that changed while another screen was in
        // front.
        fetchUserInfo();
    }

    /**
     * Each package button starts EnsurePayActivity with its own fixed int under "amount"; for
     * example, select_2500 sends 850.
     */
    @OnClick({R.id.select_9000, R.id.select_65000, R.id.select_2500, R.id.select_30000,R.id.back})
    public void onClick(View view) {
        Intent intent = new Intent(this, EnsurePayActivity.class);
        switch (view.getId()) {
            case R.id.select_9000:
                intent.putExtra("amount",3000);
                this.startActivity(intent);
                break;
            case R.id.select_65000:
                intent.putExtra("amount",21500);
                this.startActivity(intent);
                break;
            case R.id.select_2500:
                intent.putExtra("amount",850);
                this.startActivity(intent);
                break;
            case R.id.select_30000:
                intent.putExtra("amount",10000);
                this.startActivity(intent);
                break;
            case R.id.back:
                // finish() then falls through to the empty default case.
                this.finish();
            default:
                break;
        }
    }
}
