/*
 * Shows a countdown as minutes:seconds in this TextView, using an Android CountDownTimer that
 * ticks every second. start replaces any running timer. stop, or detaching the view from the
 * window, cancels it. When the timer runs out, the view shows 00:00 and then calls the end
 * listener with itself.
 */
package com.norsavia.zbj.view.downview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：start(毫秒) 后按 分:秒 显示剩余时间，到 0 时回调 OnCountdownEndListener
 */
public class CountdownView extends TextView {
    private CountDownTimer timer;
    private OnCountdownEndListener listener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(long millis) {
        // Cancels any earlier timer first, so calling start again restarts the count instead of
        // running two timers that both write the text.
        stop();
        // Draws the starting value at once, before the first tick arrives.
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Forces 00:00 at the end, because the last tick can arrive with some milliseconds
                // still left.
                show(0);
                if (listener != null) {
                    listener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        // Rounds up to whole seconds. For example, 61500 ms becomes 62 s and shows "01:02", and 1
        // ms still shows "00:01". Minutes are not capped, so 100 minutes or more prints three
        // digits.
        long seconds = (millis + 999) / 1000;
        setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer on detach, so it stops setting text and calling the listener for a
        // view that is gone.
        stop();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
