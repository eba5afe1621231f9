/*
 * Receives the OkHttp reply to the place-detail request on a background thread. It drops empty or
 * malformed bodies and hands the parsed JSON object to the activity's UI thread through
 * DetailResponseTask. A network failure is shown as a toast with the exception text.
 */
package com.zenberio.chat.ui.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 聊天地点详情页面的 Callback 回调 类
 */
class DetailCallback implements Callback {

    final PlaceDescActivity activity;

    DetailCallback(PlaceDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppUtils.showToast(activity.getApplicationContext(), e.toString());
    }

    // 请求服务端成功之后会调用此方法
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An OkHttp body can be read only once, so it is kept in res for both the validity check
        // and the parse.
        String res = response.body().string();
        JSONObject object;
        if(res != null && res.length() > 0) {
            if(!JsonUtils.isValidJson(res)) {
                return;
            }
        } else {
            return;
        }
        object = JSON.parseObject(res);
        activity.runOnUiThread(new DetailResponseTask(DetailCallback.this, object));
    }
}
