/*
 * Hold-to-talk button that drives the shared AudioRecordManager and reports each stage through
 * RecordAudioListener. Pressing shows the recording UI and starts recording if the listener allows
 * it. Dragging up at least 150 pixels enters the cancel zone. Releasing either stops and keeps the
 * file, or cancels and deletes it. Without a listener nothing happens, yet every touch is still
 * consumed.
 */
package com.zenberio.chat.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class RecordAudioView extends Button {

    public RecordAudioView(Context context) {
        super(context);
        init(context);
    }

    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        recorder = AudioRecordManager.getInstance();
    }

    private void onMove(MotionEvent event) {
        // Checked again on every move, so sliding back down leaves the cancel zone; the listener
        // is called on each move event, not only when the zone changes.
        inCancelZone = isInCancelZone(event.getY());

        if (inCancelZone) {
            listener.onCancelZoneEntered();
        } else {
            listener.onRecordShow();
        }
    }

    private boolean isInCancelZone(float y) {
        // Measured upward from the down point: a down at y 400 and a move to 240 give 160, which
        // is inside the zone.
        return startY - y >= 150;
    }

    private boolean recording;

    private void finishRecording() {
        if (recording) {
            // Cancelling is reported through onRecordError, the same callback a failure uses.
            if (inCancelZone) {
                recording = false;
                try {
                    recorder.cancelRecording();
                } catch (Exception e) {
                    // too short to stop: the error below drops the file all the same
                }
                listener.onRecordError();
            } else {
                stopRecording();
            }
        }
    }

    private void startRecording() {
        if (listener.canStartRecording()) {
            String path = listener.getOutputPath();
            try {
                // If setup or start throws, recording stays false, so the later release does
                // nothing more.
                recorder.setOutputPath(path);
                recorder.startRecording();
                recording = true;
            } catch (Exception e) {
                listener.onRecordError();
            }
        }
    }

    private void stopRecording() {
        if (recording) {
            try {
                // Cleared before stopping, so a stop that throws cannot leave the view thinking it
                // is still recording.
                recording = false;
                recorder.stopRecording();
                listener.onRecordStopped();
            } catch (Exception e) {
                listener.onRecordError();
            }
        }
    }

    public void endRecording() {
        //到达外部时调用
        finishRecording();
    }

    private boolean inCancelZone;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super is still called, so the button keeps its pressed state and click handling.
        super.onTouchEvent(event);
        if (listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    setSelected(true);

                    startY = event.getY();
                    inCancelZone = false;

                    listener.onRecordShow();

                    startRecording();

                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled gesture is always treated as a discard, wherever the finger is.
                    inCancelZone = true;
                    finishRecording();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    setSelected(false);

                    finishRecording();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    onMove(event);
                    break;
                }
            }
        }


        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private float startY;

    private RecordAudioListener listener;
    private AudioRecordManager recorder;

    public void setRecordAudioListener(RecordAudioListener listener) {
        this.listener = listener;
    }

    public interface RecordAudioListener {

        void onCancelZoneEntered();

        boolean onRecordStopped();

        boolean canStartRecording();

        String getOutputPath();

        boolean onRecordError();

        void onRecordShow();
    }
}
