/*
 * Runs the app end to end under Robolectric, starting with StartActivity. For each screen it polls
 * for up to 8 s of real time, draining started services and the looper and skipping intents with
 * no component. It then prints the screen's texts and opens the next screen, stopping when none
 * comes. At the end it prints the preference file sorted by key.
 */
package com.zenberio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.zenberio.chat.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import backend.ChatServer;

/**
 * The start command (README): starts the backend stand-in, launches StartActivity under Robolectric and
 * plays the host's part: it starts each Activity the current screen starts and prints each screen's class
 * and visible texts, until no new screen opens. It creates and starts each Service the app starts, and
 * Robolectric binds the ones it binds (robolectric.bindRealServices), as Android would; at the end it
 * prints what the app has stored. -Ddevice=&lt;id&gt; sets the device id (the seed knows
 * "test-device"). Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Services by class name, one instance each, created on first start and reused.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Shared across all services and incremented on each start, as on a device.
     */
    private int startId;

    @Test
    public void start() {
        // Set before any activity or service exists, so binds made from the first screen on reach
        // real services.
        System.setProperty("robolectric.bindRealServices", "true");
        ChatServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Defaults to an id the seed does not know.
        AppTest.device(app, System.getProperty("device", "new-device"));
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getName());
            Intent started = null;
            long end = System.currentTimeMillis() + 8_000;
            while (started == null && System.currentTimeMillis() < end) {
                // Drained on every pass, so services the current screen starts are created and
                // started while it is watched.
                startServices(app);
                AppTest.waitUntil("a moment", () -> true);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                started = shadowOf(screen).getNextStartedActivity();
                // Intents with no component go to the system, so they are printed and dropped and
                // the wait continues.
                if (started != null && started.getComponent() == null) {
                    System.out.println("   (asks the system for " + started + ")");
                    started = null;
                }
            }
            // Texts are read after the wait, so content filled in asynchronously shows.
            for (String text : AppTest.texts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            // Only the first intent with a component is followed, and later ones from this screen
            // are not.
            screen = started == null ? null : startScreen(started);
        }
        System.out.println("== no new screen opened; stored:");
        // Mode 0 is MODE_PRIVATE, and the TreeMap below sorts the keys.
        SharedPreferences prefs = app.getSharedPreferences("chat", 0); // PreferenceUtils' file
        for (Map.Entry<String, ?> entry : new TreeMap<>(prefs.getAll()).entrySet()) {
            String value = String.valueOf(entry.getValue());
            // Values over 80 characters print as their first 80 and an ellipsis.
            System.out.println("   " + entry.getKey() + " = " + (value.length() > 80 ? value.substring(0, 80) + "…" : value));
        }
    }

    /** Creates (once) and starts each Service the app started since the last call. */
    private void startServices(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            System.out.println("   (starts " + name + ")");
            Service service = services.get(name);
            if (service == null) {
                try {
                    // create runs onCreate only, and onStartCommand is called by hand below with
                    // flags 0.
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, ++startId);
        }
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
