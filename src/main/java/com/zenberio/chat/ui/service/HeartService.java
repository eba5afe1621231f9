/*
 * Sends a heartbeat POST carrying the stored user id about once a minute while the service lives.
 * onCreate starts a worker thread that loops on the running flag, sleeping 60 seconds before each
 * send, so the first beat goes out a minute after creation. sendHeartbeat reads the id from
 * preferences, skips when it is empty and posts it asynchronously as a form field; the reply is
 * read and dropped and failures are only logged. onDestroy clears the flag so the loop ends at its
 * next check.
 */
package com.zenberio.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HeartService extends Service {

    private String tag="HeartService";

    /**
     * Loop condition for the worker; only onDestroy sets it to false.
     */
    private boolean running = true;

    private Thread worker = new Thread(new Runnable() {
        @Override
        public void run() {
            while( running ) {

                try {
                    // 1000 × 60 = 60000 ms, one minute; on interruption the trace is printed and
                    // the loop goes straight on to send.
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sendHeartbeat();

            }
        }
    });


    private void sendHeartbeat() {
        String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        // With no stored id nothing is sent, but the loop keeps running and tries again a minute
        // later.
        if( userId == null || userId.length() == 0 )
            return ;

        OkHttpClient client = new OkHttpClient();

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId);

        FormBody body = formBuilder.build();

        Request request = new Request.Builder()
                .url("https://www.server.example/chatserver//api/user/heart")
                .post(body)
                .build();

        Call call = client.newCall(request);

        // enqueue runs the call on OkHttp's own threads, so the worker thread returns to sleeping
        // at once.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response r) throws IOException {
                // the reply is read and discarded
                r.body().string();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so this service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        worker.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The worker sees this only at its next check, which can come after one more sleep and
        // send.
        running = false;
        worker = null;
    }
}
