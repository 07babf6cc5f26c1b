/*
 * Draws an on/off switch as a rounded track with a white knob and flips its state on each click.
 * performClick toggles the state, redraws, runs the standard click handling and then tells the
 * listener the new state. setOn redraws without notifying anyone.
 */
package com.norsavia.zbj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并通知 OnSwitchStateChangeListener；setOn 只改状态不通知
 */
public class SwitchButton extends View {
    private boolean isOn;
    private OnSwitchStateChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without being clickable, touch events would not end in performClick and the switch could
        // not be tapped.
        setClickable(true);
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        isOn = !isOn;
        invalidate();
        // super.performClick runs any OnClickListener after the state has already flipped;
        // returning true marks the click as handled.
        super.performClick();
        if (listener != null) {
            listener.onSwitchStateChange(isOn);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Prefers 50 × 30 dp, which resolveSize adjusts to the parent's limits; at density 2 that
        // is 100 × 60 px.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        paint.setColor(isOn ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // With h = 60 the knob has a radius of 27, sitting 3 px inside the track; its center is at
        // 30 when off and at w - 30 when on.
        float cx = isOn ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
