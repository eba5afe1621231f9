package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x: a header view that the layout shows above its content
 * while a refresh runs.
 */
public interface RefreshHeader {

    View getView();

    /** Called by the layout when a refresh starts (true) or ends (false). */
    void onRefreshStateChanged(boolean refreshing);
}
