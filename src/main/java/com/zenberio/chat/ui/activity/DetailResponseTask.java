/*
 * Runs on the UI thread with the parsed detail reply. Only a reply whose code is 0 and whose data
 * field is present clears the old list and goes on to ParseDetailTask.
 */
package com.zenberio.chat.ui.activity;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

class DetailResponseTask implements Runnable {

    final DetailCallback callback;
    final JSONObject object;

    DetailResponseTask(DetailCallback callback, JSONObject object) {
        this.callback = callback;
        this.object = object;
    }

    @Override
    public void run() {
        if(Integer.valueOf(0).equals(object.getInteger("code")) && object.getString("data") != null) {
            Log.e("详情", "res data : " + object.getString("data"));
            callback.activity.items.clear();
            // Because this already runs on the UI thread, runOnUiThread runs the parse task at
            // once instead of queueing it.
            callback.activity.runOnUiThread(new ParseDetailTask(DetailResponseTask.this));
        }
    }
}
