/*
 * Reacts to screen broadcasts: a screen-on action is logged at info level, while screen-off and
 * any other action do nothing.
 */
package com.zenberio.chat.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentReceiver extends BroadcastReceiver {

    String screenOnAction=Intent.ACTION_SCREEN_ON;
    String screenOffAction=Intent.ACTION_SCREEN_OFF;

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the constant, so a null action falls through both branches.
        if(screenOnAction.equals(intent.getAction())){
            Log.i("2020年12月11日", "onReceive: 屏幕唤醒了");
        }else if(screenOffAction.equals(intent.getAction())){
            // nothing is done when the screen turns off
        }
    }

}
