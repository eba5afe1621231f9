package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a text row shown above the content while
 * a refresh runs.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setText("Pull down to refresh");
        addView(title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {
        // Only the start and end of a refresh change the text, whereas the library's header also
        // updates its text and arrow while the user drags.
        title.setText(refreshing ? "Refreshing..." : "Refresh finished");
    }
}
