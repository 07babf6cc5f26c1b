/*
 * Registers itself as its own scroll listener to detect when scrolling has stopped with the last
 * item on screen, then asks the callback to load more. An isLoading flag blocks further requests
 * until the caller reports the load finished through either completion method.
 */
package com.norsavia.zbj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时回调 IloadInterface.onLoad() 加载更多
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private IloadInterface iloadInterface;
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean isLoading;

    public LoadListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setInterface(IloadInterface iloadInterface) {
        this.iloadInterface = iloadInterface;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only after scrolling stops with the last row visible: first 10, 5 visible and 15
        // in total gives 15 == 15. totalItemCount > 0 keeps an empty list, where 0 == 0, from
        // triggering. isLoading is set even when no callback is attached.
        if (scrollState == SCROLL_STATE_IDLE && totalItemCount > 0 && lastVisibleItem == totalItemCount && !isLoading) {
            isLoading = true;
            if (iloadInterface != null) {
                iloadInterface.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the index of the last visible row, which equals the item count when the bottom
        // of the list is shown.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /** 本次加载结束，还有更多数据 */
    public void refreshComplete() {
        // Both completion methods only clear the flag, so the next scroll to the bottom can load
        // again.
        isLoading = false;
    }

    /** 本次加载结束 */
    public void loadComplete() {
        isLoading = false;
    }

    public interface IloadInterface {
        void onLoad();
    }
}
