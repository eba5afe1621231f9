/*
 * Binds the coin count text and sends clicks from four package-selection views and the back view
 * into CoinActivity.onClick, which tells them apart by view id. unbind nulls the field, detaches
 * every listener and then clears target.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link CoinActivity}. {@link #unbind()} clears the bindings.
 */
public class CoinActivity_ViewBinding<T extends CoinActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public CoinActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.coinNum = finder.findRequiredViewAsType(source, R.id.coin_num, "field 'coinNum'", TextView.class);
        // A single debouncing listener serves all five views, so two quick taps on different
        // packages still reach onClick only once.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // The order of ids only sets the indexes of onClickViews; every entry gets the same
        // listener.
        int[] ids = {R.id.select_9000, R.id.select_65000, R.id.select_2500, R.id.select_30000, R.id.back};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Listeners are removed before onClickViews is dropped, and target goes last, so a
        // repeated call hits the check above.
        target.coinNum = null;
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
