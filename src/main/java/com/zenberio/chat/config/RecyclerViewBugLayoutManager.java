/*
 * Wraps the layout pass in a catch for IndexOutOfBoundsException and logs it instead of
 * rethrowing, so the app keeps running after that pass fails part way. Any other exception still
 * propagates.
 */
package com.zenberio.chat.config;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash, which happens
 * when a list changes without the matching notify call before a layout pass.
 */
public class RecyclerViewBugLayoutManager extends LinearLayoutManager {

    public RecyclerViewBugLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RecyclerView", "inconsistent adapter data", e);
        }
    }
}
