/*
 * Converts dp to pixels and decides when a touch should dismiss the soft keyboard.
 * hideKeyboardOnTouchOutside acts only on finger-down. It first lets any listed view keep the
 * keyboard. It then asks shouldHideKeyboard, which uses isTouchInView's raw-screen hit test
 * against the focused field.
 */
package com.zenberio.chat.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * Screen-size conversion and keyboard-on-touch helpers.
 */
public class DisplayUtils {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
     * 0.5 = 28 px rather than 27.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the touch's screen position lies inside the view. */
    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // Raw screen coordinates are compared with the view's on-screen position, so the test
        // holds whatever parent the view sits in; the edges count as inside.
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /** True when the focused view is a text field and the touch falls outside it. */
    public static boolean shouldHideKeyboard(View focused, MotionEvent event) {
        return focused instanceof EditText && !isTouchInView(focused, event);
    }

    /**
     * On a finger-down outside every listed view and outside the focused text field, hides the
     * keyboard. The list may be null.
     */
    public static void hideKeyboardOnTouchOutside(Activity activity, MotionEvent event, List<View> touchableViews) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        if (touchableViews != null) {
            for (View view : touchableViews) {
                if (isTouchInView(view, event)) {
                    return;
                }
            }
        }
        View focused = activity.getCurrentFocus();
        // A null focus fails the instanceof EditText test, so focused is non-null whenever the
        // keyboard is hidden below.
        if (shouldHideKeyboard(focused, event)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
