/*
 * Service with no behaviour of its own: binding to it throws UnsupportedOperationException, and it
 * does not override start handling.
 */
package com.zenberio.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyTimerService extends Service {
    public MyTimerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
