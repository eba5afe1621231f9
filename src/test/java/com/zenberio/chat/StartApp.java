package com.zenberio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zenberio.chat.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ChatServer;

/**
 * The start command (README): starts the backend stand-in, launches StartActivity under Robolectric and
 * plays the host's part: it starts each Activity the current screen starts and prints each screen's class
 * and visible texts, until no new screen opens. -Ddevice=&lt;id&gt; sets the device id (the seed knows
 * "test-device"). Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ChatServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppTest.device(app, System.getProperty("device", "new-device"));
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getName());
            for (String text : AppTest.texts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            Intent started = null;
            long end = System.currentTimeMillis() + 8_000;
            while (started == null && System.currentTimeMillis() < end) {
                AppTest.waitUntil("a moment", () -> true);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                started = shadowOf(screen).getNextStartedActivity();
                if (started != null && started.getComponent() == null) {
                    System.out.println("   (asks the system for " + started + ")");
                    started = null;
                }
            }
            screen = started == null ? null : startScreen(started);
        }
        System.out.println("== no new screen opened");
    }

    private static Activity startScreen(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
