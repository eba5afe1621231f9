/*
 * Bound service that opens a WebSocket for this device when a client binds and republishes its
 * callbacks on the default EventBus. onBind creates and connects the client, registers this
 * service as both message and record listener and returns a plain Binder; onDestroy unregisters
 * both listeners.
 */
package com.zenberio.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.isVibrateEntity;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.entity.message.MsgStateEntity;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens the chat WebSocket on bind and forwards its events over EventBus.
 */

public class MyChatService extends Service implements WebSocketClient.MessageListener, WebSocketClient.RecordListener {
    private final IBinder binder ;
    private WebSocketClient  wsClient;
    private Handler handler= new Handler(){
        @Override
        public void handleMessage( Message msg){
            super.handleMessage(msg);
        }
    };

    public MyChatService(){
        // A plain Binder with no methods, so binding clients get a connection handle but nothing
        // to call on the service.
        binder =new Binder();


    }


    @Override
    public void postMsgState(MsgStateEntity msgStateEntity) {
        EventBus.getDefault().post(msgStateEntity);
    }

    @Override
    public void postVibrateAndRule(boolean isVibrate, MsgRuleRecord msgRuleRecord) {
        // The vibrate flag with the anchor id as a string is posted before the rule record, so
        // subscribers on the default bus receive them in that order.
        EventBus.getDefault().post(new isVibrateEntity(isVibrate, String.valueOf(msgRuleRecord.getAnchorid())));
        EventBus.getDefault().post(msgRuleRecord);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every onBind builds a new client whose path ends with the device id, and it replaces the
        // reference held in wsClient.
        wsClient = WebSocketClient.create("wss://www.server.example/chatserver/robot/chat/" + AppUtils.getDeviceId(ChatApplication.getInstance()));
        wsClient.connect();
        wsClient.setMessageListener(this);
        wsClient.setRecordListener(this);
        return   binder;

    }

   @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops later socket events from reaching this destroyed service.
        wsClient.setMessageListener(null);
        wsClient.setRecordListener(null);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
