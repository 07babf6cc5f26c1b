/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout 1.x, not served by any
 * registry): the layout as OnRefreshListener.onRefresh sees it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** ends the refresh: the header slides away and the content goes back to the top */
    RefreshLayout finishRefresh();

    boolean isRefreshing();
}
