/*
 * Turns the reply's data string into a PlaceDescEntity with Gson, stores it as the activity's
 * detail and refreshes the header views. It then wraps each content entry in its own
 * PlaceDescEntity in the shared items list and notifies the adapter.
 */
package com.zenberio.chat.ui.activity;

import com.google.gson.Gson;
import com.zenberio.chat.ui.entity.PlaceDescEntity;

class ParseDetailTask implements Runnable {

    final DetailResponseTask responseTask;

    ParseDetailTask(DetailResponseTask responseTask) {
        this.responseTask = responseTask;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        responseTask.callback.activity.detail = gson.fromJson(responseTask.object.getString("data"), PlaceDescEntity.class);
        responseTask.callback.activity.updateViews();
        // A missing or empty content list leaves items empty, since updateViews has just cleared
        // it, and the adapter is not notified.
        if(responseTask.callback.activity.detail.getContent() == null || responseTask.callback.activity.detail.getContent().size() <= 0) {
            return;
        }
        for (int i = 0; i < responseTask.callback.activity.detail.getContent().size(); i++) {
            responseTask.callback.activity.items.add(new PlaceDescEntity(responseTask.callback.activity.detail.getContent().get(i)));
        }
        responseTask.callback.activity.adapter.notifyDataSetChanged();
    }
}
