/*
 * Bound service that, when bound, gets a WebSocketClient for the current user's id and starts a
 * background thread that calls keepAlive on it every 3000 ms until unbinding clears running.
 */
package com.zenberio.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;

public class MySocketService extends Service {

    private WebSocketClient socket;

    /**
     * Sleeps before each heartbeat, so the first keepAlive comes 3000 ms after the thread starts;
     * if running turns false during a sleep, one more heartbeat is still sent before the loop
     * ends.
     */
    private Thread thread=new Thread(new Runnable() {
        @Override
        public void run() {
            while (running){
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendHeartbeat();
            }
        }
    });

    private boolean running=true;//代表线程是否在运行状态

    private void sendHeartbeat(){
        socket.keepAlive();
    }
    public MySocketService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        thread.start();
        socket=WebSocketClient.getInstance("wss://chat.example/chatserver/robot/chat/"+AppUtils.getUserId(ChatApplication.getInstance()));
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("2020年11月18日", "onDestroy: ");
        // Only stops the heartbeat loop; nothing here closes the socket.
        running=false;
        thread=null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    private final IBinder binder = new Binder();
}
