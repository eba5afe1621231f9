/*
 * Sets the dialog's two amount TextViews from source and wires the back, alipay and wechatPay
 * views to one debounced listener. That listener calls onClick with the tapped view. unbind clears
 * both fields and every listener, after which the target holds no views, and a second unbind
 * throws.
 */
package com.zenberio.chat.ui.dialog.chat;

import android.view.View;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link ChargePayDialog}. {@link #unbind()} clears the bindings.
 */
public class ChargePayDialog_ViewBinding<T extends ChargePayDialog> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public ChargePayDialog_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // The view's type is checked here, so an id bound to something other than a TextView fails
        // at bind time rather than at first use.
        target.RMBAmount = finder.findRequiredViewAsType(source, R.id.rmb_amount, "field 'RMBAmount'", TextView.class);
        target.coinAmount = finder.findRequiredViewAsType(source, R.id.coin_amount, "field 'coinAmount'", TextView.class);
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        int[] ids = {R.id.back, R.id.alipay, R.id.wechatPay};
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
        target.RMBAmount = null;
        target.coinAmount = null;
        // Removing the listeners matters because each one references target; left in place, they
        // would keep the dialog reachable from its views.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
