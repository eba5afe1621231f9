package com.zenberio.chat.ui.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OnlineStateCallback implements Callback {
    final NavVideoFragment fragment;
    final EventBean bean;
    final Boolean isVideo;
    final String name;
    final String friendId;
    final String peerPhoto;

    OnlineStateCallback(NavVideoFragment f,EventBean eventBean,
                        Boolean isVideo,
                        String name,
                        String friendid,
                        String photourl){
        fragment=f;
        bean=eventBean;
        this.isVideo=isVideo;
        this.name=name;
        friendId=friendid;
        peerPhoto=photourl;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("消息界面主播在线状态接口===", "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        Log.e("消息界面主播在线状态接口===", "res : " + res);
        if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
            JSONObject jsonRes = JSON.parseObject(res);
            Integer code = jsonRes.getInteger("code");
            String rtmState = jsonRes.getString("rtmState");
            String onlineState = jsonRes.getString("onlineState");
            if (code == 0) {
                fragment.getActivity().runOnUiThread(new CallStateRunnable(this,onlineState,rtmState));
            }else{
                Log.i("2020年11月20日", "onResponse: 被拦截了");
            }
        }
    }
}
