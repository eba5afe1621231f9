/*
 * Background service that, each time it is started, sends two asynchronous form POSTs with OkHttp.
 * One fetches this build's settings and writes every key/value pair into preferences. The other
 * fetches the first page of anchors, stores that list as JSON under "firstList" and asks Glide to
 * preload each photo. OkHttp callbacks run off the main thread, so the Handler created in
 * onStartCommand is the shared bridge that moves preference writes and Glide calls back to the
 * main thread. The service can only be started, not bound.
 */
package com.zenberio.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.SettingEntity;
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

public class MyFirstService extends Service {

    /**
     * Replaced whole by each valid anchor response; the posted preload runnables read it by index
     * when they run, not when they were posted.
     */
    private List<GirlBean> girls=new ArrayList<>();
    private String channel;//配置文件的渠道
    /**
     * Created in onStartCommand before either request is sent, so it exists by the time a callback
     * posts to it.
     */
    private Handler handler;
    private List<SettingEntity.DataBean> settings=new ArrayList<>();
    public MyFirstService() {


    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bindService call fails with UnsupportedOperationException.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start makes a fresh Handler on the main looper, since Service lifecycle callbacks
        // run on the main thread.
        handler=new Handler();
        // Both requests are asynchronous, so settings and anchors can arrive in either order, and
        // this method returns at once.
        loadSettings();
        loadAnchors();
        // Keeps the default Service restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }
    private void loadAnchors(){
        OkHttpClient client = new OkHttpClient();
        //创建表单请求体
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Always asks for the first page of 24 anchors.
        formBuilder.add("page", "1");//传递键值对参数
        formBuilder.add("pageSize", "24");
        //创建Request
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver//api/voice/anchor/list").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; the earlier stored list stays and no retry is made.
                Log.d("2020年9月27日", "http request error");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; an empty or non-JSON body, or a missing data
                // field, returns early and leaves "firstList" untouched.
                String data = response.body().string();
                if (data==null||data.length()<=0||!JsonUtils.isJson(data))
                    return;
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.getString("data") != null) {
                    girls = JSON.parseArray(jsonObject.getString("data") , GirlBean.class);
                    List<GirlBean> list=new ArrayList<>();
                    for (int i = 0; i < girls.size(); i++) {
                        final int index=i;
                        // Each anchor is flagged with setStartLoad(true) before it is copied, so
                        // the stored JSON carries that flag.
                        girls.get(i).setStartLoad(true);
                        list.add(girls.get(index));
                        // One preload runnable is posted per anchor, and index is a final copy so
                        // each runnable reads its own position: 24 anchors give 24 posts for
                        // indices 0 to 23.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("2020年12月8日数据缓存", "run: "+girls.get(index).getPhotoUrl()+"    下标"+index);
                                Glide.with(ChatApplication.getInstance())
                                        .load(girls.get(index).getPhotoUrl())
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .preload();

                            }
                        });

                    }
                    // Written at once, without waiting for the queued preloads to run.
                    PreferenceUtils.putString(ChatApplication.getInstance(),"firstList", JSON.toJSONString(list));

                }
            }
        });
    }
    private void loadSettings(){
        // Any channel containing "hongyi", for example "hongyi_a", is sent as plain "hongyi", so
        // those builds share one set of settings; every other channel is sent unchanged.
        if (AppConfig.CHANNEL.contains("hongyi")){
            //该渠道的包 采用该渠道专用的配置文件
            channel="hongyi";
        }else{
            //其他渠道的包 采用默认的配置
            channel=AppConfig.CHANNEL;
        }
        Log.i("2020年11月9日开关",  "initSetting: "+channel);
        OkHttpClient client = new OkHttpClient();
        //创建表单请求体
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("channel", channel);//传递键值对参数
        //创建Request
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver//api/sys/setting/list").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                if (data==null||data.length()<=0||!JsonUtils.isJson(data))
                    return;
                JSONObject jsonObject = JSON.parseObject(data);
                // Same checks as the anchor response; on a failure or a bad body the stored
                // preferences keep their earlier values.
                if (jsonObject.getString("data") != null) {
                    settings= JSON.parseArray(jsonObject.getString("data") , SettingEntity.DataBean.class);
                    // Preferences are written on the main thread, one putString per setting, using
                    // keys and values as the server sent them; a repeated key ends up with its
                    // last value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i <settings.size() ; i++) {
                                PreferenceUtils.putString(ChatApplication.getInstance(),settings.get(i).getKeys(),settings.get(i).getValues());
                                Log.i("2020年11月9日开关a",  "onResponse: "+settings.get(i).getKeys()+"对应的值为"+PreferenceUtils.getString(ChatApplication.getInstance(),settings.get(i).getKeys(),""));

                            }
                        }
                    });

                }
            }
        });
    }
}
