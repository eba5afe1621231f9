/*
 * Confirmation dialog built on an inflated view that must contain ok and cancel. The ok button
 * clears the cache through CacheUtils, closes the dialog and then calls the listener.
 */
package com.zenberio.chat.ui.dialog;

import android.content.Context;
import android.view.View;

import com.zenberio.chat.R;
import com.zenberio.chat.utils.CacheUtils;

/**
 * Asks before clearing the app's cache (dialog_clear_cache). "ok" clears it and tells the
 * listener; "cancel" only closes.
 */
public class ClearCacheDialog extends CustomViewDialog {

    public interface OnClearListener {
        void onCleared();
    }

    public ClearCacheDialog(final Context context, View content, final OnClearListener listener) {
        super(context, content, R.style.DialogTheme);
        // The listener is called without a null check, so a non-null one is required. It runs
        // after the cache has been cleared and the dialog dismissed.
        content.findViewById(R.id.ok).setOnClickListener(v -> {
            CacheUtils.clearAllCache(context);
            dismiss();
            listener.onCleared();
        });
        content.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
