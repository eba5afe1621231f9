/*
 * Handles the answer to the real-anchor lookup started by fetchRealAnchor. A parsed mapping is
 * saved in three preference keys: the mapped id under the item's id, and the item's photo and name
 * under the mapped id. The mapped id then becomes the fragment's virtualAnchorId, and a UI-thread
 * task starts the voice call. Without a mapping, another task starts the call with the id that
 * fetchRealAnchor stored.
 */
package com.zenberio.chat.ui.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.RealAnchorIdEntity;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RealAnchorCallback implements Callback {
    final GirlPagerFragment fragment;
    final String virtualAnchorId;
    final String photoUrl;
    final String name;
    final String message;

    RealAnchorCallback(
            GirlPagerFragment fragment,
            String virtualAnchorId,
            String photoUrl,
            String name,
            String message
    ) {
        this.fragment = fragment;
        this.virtualAnchorId = virtualAnchorId;
        this.photoUrl = photoUrl;
        this.name = name;
        this.message = message;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure only logs, so the tap ends without a call.
        Log.d(GirlPagerFragment.TAG, "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Skips everything once the fragment has no activity, since both outcomes need
        // runOnUiThread.
        if (fragment.getActivity() == null) {
            return;
        }
        String res = response.body().string();
        if (res != null && res.length() > 0 && JsonUtils.isValidJson(res)) {
            JSONObject resJson = JSON.parseObject(res);
            String data = resJson.getString("data");
            Log.i("2020年11月20日", "onResponse:抓真人 "+data);

            // data is parsed with Gson straight into the fragment's realAnchorData, replacing
            // whatever an earlier lookup left there.
            fragment.realAnchorData = new Gson().fromJson(data, RealAnchorIdEntity.DataBean.class);

            if (fragment.realAnchorData != null){
                Log.i("2020年11月20日", "onResponse:存进去了 "+virtualAnchorId);
                PreferenceUtils.putValue(
                        ChatApplication.getInstance(),
                        virtualAnchorId +"MessageSpecialIds",
                        String.valueOf(fragment.realAnchorData.getAnchorid())
                );
                PreferenceUtils.putValue(
                        ChatApplication.getInstance(),
                        fragment.realAnchorData.getAnchorid() +"MessageSpecialIdsUrl",
                        photoUrl
                );
                PreferenceUtils.putValue(
                        ChatApplication.getInstance(),
                        fragment.realAnchorData.getAnchorid() +"MessageSpecialIdsName",
                        name
                );
                // virtualAnchorId must be updated before the task is posted, because
                // RealAnchorFoundTask reads it as friendId.
                fragment.virtualAnchorId= String.valueOf(fragment.realAnchorData.getAnchorid());


                fragment.getActivity().runOnUiThread(new RealAnchorFoundTask(this));
            }else{

                fragment.getActivity().runOnUiThread(new RealAnchorNotFoundTask(this));
            }

        }

    }
}
