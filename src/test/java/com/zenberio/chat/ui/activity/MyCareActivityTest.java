/*
 * Exercises MyCareActivity's greeting settings. For a non-VIP, tapping auto mode keeps the voice
 * panel hidden. Editing the first question goes through CareQuestionActivity and must show on
 * return. A VIP records a voice greeting by holding iv_recording. touch() synthesizes the touches,
 * and record() reads the private audioPath field to create the recording file and give it a
 * duration through ShadowMediaMetadataRetriever before letting go. NoSoundYet replaces the
 * recorder's shadow in one test and collects every started recorder, so the test can check that
 * each one was released.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** ME12: greeting questions edited in CareQuestionActivity; the VIP's voice greeting. */
public class MyCareActivityTest extends AppTest {

    /** A microphone that has caught no sound yet: stopping fails, as a phone's recorder does right after its start. */
    @Implements(MediaRecorder.class)
    public static class NoSoundYet extends ShadowMediaRecorder {
        /**
         * Static, so it outlives each test. The test that uses it clears it first.
         */
        static final List<NoSoundYet> started = new ArrayList<>();

        @Override
        @Implementation
        protected void start() {
            super.start();
            started.add(this);
        }

        @Override
        @Implementation
        protected void stop() {
            // Every stop fails, so the code under test has to release the recorder even when stop
            // throws.
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    public void editedQuestionShowsOnReturnAndAutoModeNeedsVip() {
        loggedIn();
        ActivityController<MyCareActivity> controller = Robolectric.buildActivity(MyCareActivity.class).setup();
        MyCareActivity care = controller.get();
        care.findViewById(R.id.care_auto).performClick();
        // Runs the work posted to the main looper so the panel's visibility is settled before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, care.findViewById(R.id.ll_auto).getVisibility());
        care.findViewById(R.id.care_quest1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CareQuestionActivity question = next(care, CareQuestionActivity.class);
        EditText text = question.findViewById(R.id.care_edit);
        assertEquals("Apakah kamu masih lajang?", text.getText().toString());
        text.setText("Suka kopi?");
        question.findViewById(R.id.care_save).performClick();
        assertTrue(question.isFinishing());
        // Pausing and resuming must refresh the label from the value saved under "care_quest1".
        controller.pause().resume();
        assertEquals("Suka kopi?", ((TextView) care.findViewById(R.id.care_quest1_tv)).getText().toString());
        assertEquals("Suka kopi?", PreferenceUtils.getString(app, "care_quest1", ""));
    }

    @Test
    public void vipRecordsAVoiceOfTwoSecondsOrMore() throws Exception {
        loggedIn();
        PreferenceUtils.put(app, "vip", 1);
        MyCareActivity care = Robolectric.buildActivity(MyCareActivity.class).setup().get();
        care.findViewById(R.id.care_auto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, care.findViewById(R.id.ll_auto).getVisibility());
        View button = care.findViewById(R.id.iv_recording);
        TextView sound = care.findViewById(R.id.sound_item);

        // A bare tap must neither show a recording nor raise a toast.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, sound.getVisibility());
        assertEquals(null, ShadowToast.getLatestToast());

        record(care, button, null);
        // Without metadata no duration can be read, and the expected outcome is this toast with
        // the sound item still hidden.
        assertEquals("无权限", toast());
        assertEquals(View.GONE, sound.getVisibility());

        touch(button, MotionEvent.ACTION_DOWN);
        // Moving from y 10 to y −190 drags the finger above the button before release. The gesture
        // must not leave anything that stops the next recording.
        touch(button, MotionEvent.ACTION_MOVE, -190);
        touch(button, MotionEvent.ACTION_UP);
        File file = record(care, button, "3000");
        assertEquals(View.VISIBLE, sound.getVisibility());
        // The 3000 ms duration is shown as 3 seconds after the play sign.
        assertEquals("\u25B6 3\"", sound.getText().toString());
        assertTrue(file.exists());
        assertEquals(View.GONE, care.findViewById(R.id.ll_auto).getVisibility());
    }

    @Test
    @Config(shadows = NoSoundYet.class)
    public void tapsTooShortToRecordFreeTheMicrophone() {
        loggedIn();
        PreferenceUtils.put(app, "vip", 1);
        NoSoundYet.started.clear();
        MyCareActivity care = Robolectric.buildActivity(MyCareActivity.class).setup().get();
        care.findViewById(R.id.care_auto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View button = care.findViewById(R.id.iv_recording);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_MOVE, -190);
        touch(button, MotionEvent.ACTION_UP);
        // Both the tap and the dragged hold started a recorder. Each must reach the released state
        // although its stop threw.
        assertEquals(2, NoSoundYet.started.size());
        for (NoSoundYet recorder : NoSoundYet.started) assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    /** Holds the button for over a second's two ticks; the recorder's file lasts {@code duration} ms. */
    private File record(MyCareActivity care, View button, String duration) throws Exception {
        // ACTION_DOWN is what must set audioPath. The field is read by reflection, so renaming it
        // breaks this helper.
        touch(button, MotionEvent.ACTION_DOWN);
        Field field = MyCareActivity.class.getDeclaredField("audioPath");
        field.setAccessible(true);
        File file = new File((String) field.get(care));
        file.createNewFile();
        if (duration != null) ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        // The wait uses wall-clock time, so 1.5 real seconds must pass for the activity's timer to
        // tick.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("two ticks", () -> System.currentTimeMillis() > end);
        touch(button, MotionEvent.ACTION_UP);
        return file;
    }

    private static void touch(View view, int action) {
        touch(view, action, 10);
    }

    private static void touch(View view, int action, float y) {
        // obtain takes downTime 0, eventTime 0, the action, x 10, the given y and metaState 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }
}
