/*
 * Renders a vertical picker of strings in which the row under the center line is the selection.
 * Drags change totalScrollY directly, while a fling hands the scrolling to an InertiaTimerTask run
 * on a shared background thread. That task talks back through this view's main-thread handler to
 * redraw or to settle. Settling rounds totalScrollY to a whole number of rows so one item is
 * centered. With loop set the indices wrap around; otherwise scrolling is clamped to the list.
 */
package com.norsavia.zbj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsavia.zbj.popuwindow.InertiaTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器：上下拖动、惯性滚动（InertiaTimerTask），停下时对齐到某一项。
 * totalScrollY 是相对 initPosition 那一项的滚动距离。
 */
public class WheelView extends View {
    /**
     * Message codes handled on the main thread: one redraws the view, and the other snaps it to
     * the nearest row.
     */
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SETTLE = 2000;
    /**
     * Height in rows; onDraw also uses it to decide how many rows around the center to draw.
     */
    private static final int VISIBLE_COUNT = 5;

    private List<String> items = new ArrayList<>();
    private int initPosition;
    private boolean loop;
    /**
     * Pixels scrolled; positive values bring later items toward the center.
     */
    private float totalScrollY;
    private float itemHeight;
    private float lastY;

    private Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GestureDetector gestureDetector;
    /**
     * One daemon thread shared by all wheel views runs the inertia ticks; because it is a daemon,
     * it never keeps the process alive.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "WheelView");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * This view's running inertia task, if any; there is at most one per view because scrollBy
     * cancels the old one first.
     */
    private ScheduledFuture<?> future;

    /**
     * Bound to the main looper, so messages sent from the inertia thread run invalidate and settle
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SETTLE:
                    settle();
                    break;
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        // All sizes are in dp scaled by density; at density 3 a row is 120 px.
        itemHeight = 40 * d;
        paintText.setColor(Color.parseColor("#AAAAAA"));
        paintText.setTextSize(16 * d);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(Color.parseColor("#333333"));
        paintCenter.setTextSize(18 * d);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.parseColor("#DDDDDD"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Passes the vertical fling speed to the inertia task; returning true lets
                // onTouchEvent recognise the gesture as a fling.
                scrollBy(velocityY);
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        // A null list becomes an empty one, and resetting the scroll returns the view to
        // initPosition.
        this.items = items == null ? new ArrayList<String>() : items;
        totalScrollY = 0;
        invalidate();
    }

    /** 当前选中项的下标 */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        // For example, with initPosition 0, a count of 5, 40 px rows and totalScrollY of -80, the
        // index is -2. With loop the double modulo maps it to 3; without loop it is clamped to 0.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (loop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    // ---- InertiaTimerTask 用到的成员 ----

    @Override
    public Handler getHandler() {
        // Returns the view's own main-thread handler, which exists even before the view is
        // attached.
        return handler;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(false) lets a tick already in progress finish instead of interrupting it.
            future.cancel(false);
            future = null;
        }
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    // ---- 滚动 ----

    /** 惯性滚动 */
    private void scrollBy(float velocityY) {
        cancelFuture();
        // Ticks start at once and then repeat 5 ms after each one ends.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** 对齐到最近的一项 */
    private void settle() {
        // Stops any inertia first, so a late tick cannot move the wheel off the snapped row.
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int offset = Math.round(totalScrollY / itemHeight);
        if (!loop) {
            // Without loop, offsets are clamped so the centered row stays inside the list; for
            // example, initPosition 2 and a count of 5 allow offsets from -2 to 2.
            offset = Math.max(-initPosition, Math.min(count - 1 - initPosition, offset));
        }
        totalScrollY = offset * itemHeight;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which scrolls toward later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!loop) {
                    // Without loop, a drag can pass the first or last item by half a row; for
                    // example, initPosition 0, three items and 40 px rows allow -20 to 100.
                    float top = -initPosition * itemHeight - itemHeight / 2;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight + itemHeight / 2;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a fling the inertia task takes over, so only a plain release snaps right
                // away.
                if (!flung) {
                    handler.sendEmptyMessage(MSG_SETTLE);
                }
                break;
        }
        return true;
    }

    // ---- 测量与绘制 ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers a height of five rows, limited by the parent's spec; the width is whatever the
        // parent gives.
        int h = (int) (itemHeight * VISIBLE_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the center row that holds the selection.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);

        // Math.floor, unlike a cast, rounds negative scroll down to the row above. For example,
        // totalScrollY of 50 with 40 px rows gives first = 1, and rows k = -2 to 5 are drawn.
        int first = (int) Math.floor(totalScrollY / itemHeight);
        int half = VISIBLE_COUNT / 2 + 1;
        for (int k = first - half; k <= first + half + 1; k++) {
            int index = initPosition + k;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row k sits k rows from the center, shifted up by the scroll.
            float y = centerY + k * itemHeight - totalScrollY;
            // Rows more than one row beyond either edge are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // The row within half a row of the center uses the larger, darker paint.
            Paint p = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintText;
            // ascent is negative, so subtracting the mean of descent and ascent centers the glyphs
            // vertically on y.
            float baseline = y - (p.descent() + p.ascent()) / 2;
            canvas.drawText(items.get(index), centerX, baseline, p);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops this view's inertia ticks, so the shared thread does not keep posting for a
        // detached view.
        cancelFuture();
    }
}
