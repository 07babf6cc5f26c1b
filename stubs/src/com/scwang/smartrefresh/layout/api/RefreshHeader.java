/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader (SmartRefreshLayout 1.x, not served by any
 * registry): the header view shown above the content while it is pulled down or refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** percent: pulled distance / header height (1 = far enough to refresh); refreshing: a refresh is running */
    void onMoving(float percent, boolean refreshing);
}
