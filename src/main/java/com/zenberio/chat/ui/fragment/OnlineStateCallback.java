/*
 * Receives the anchor online-state answer and, only when its code is 0, moves to the UI thread
 * with a task chosen by the type of fragment that built it. The fields carry the call details from
 * the request, so the task can build the call without another lookup.
 */
package com.zenberio.chat.ui.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Online-state answer for a call from GirlPagerFragment (through CallLaunchTask, with a zid) or
 * from NavVideoFragment (through CallStateRunnable, no zid).
 */
class OnlineStateCallback implements Callback {
    final Fragment fragment;
    final EventBean bean;
    final Boolean isVideo;
    final String name;
    final String friendId;
    final String peerPhoto;
    final String zid;

    /**
     * zid is kept for the list path, where CallLaunchTask compares it with friendId to decide the
     * extra zid data.
     */
    OnlineStateCallback(
            GirlPagerFragment fragment,
            EventBean bean,
            Boolean isVideo,
            String name,
            String friendId,
            String peerPhoto,
            String zid
    ) {
        this.fragment = fragment;
        this.bean = bean;
        this.isVideo = isVideo;
        this.name = name;
        this.friendId = friendId;
        this.peerPhoto = peerPhoto;
        this.zid = zid;
    }

    OnlineStateCallback(NavVideoFragment fragment,EventBean eventBean,
                        Boolean isVideo,
                        String name,
                        String friendid,
                        String photourl){
        this.fragment=fragment;
        bean=eventBean;
        this.isVideo=isVideo;
        this.name=name;
        friendId=friendid;
        peerPhoto=photourl;
        zid = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure only logs, and no task runs.
        Log.e("消息界面主播在线状态接口===", "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A response that arrives after the fragment is detached is dropped before the body is
        // read. That guard is why getActivity() is available for runOnUiThread below.
        if (!fragment.isAdded()) return;
        String res = response.body().string();
        Log.e("消息界面主播在线状态接口===", "res : " + res);
        if (res != null && res.length() > 0 && JsonUtils.isValidJson(res)) {
            JSONObject resJson = JSON.parseObject(res);
            int errCode = resJson.getInteger("code");
            String rtmState = resJson.getString("rtmState");
            String onlineState = resJson.getString("onlineState");


            // rtmState and onlineState are passed on as received. Any nonzero code only logs, so
            // the tap ends without feedback.
            if (errCode == 0 && fragment instanceof NavVideoFragment) {
                fragment.getActivity().runOnUiThread(new CallStateRunnable(this,onlineState,rtmState));
            } else if (errCode == 0) {
                fragment.getActivity().runOnUiThread(new CallLaunchTask(this, rtmState));
            } else {
                Log.i("2020年11月20日", "onResponse: 被拦截了");
            }
        }
    }
}
