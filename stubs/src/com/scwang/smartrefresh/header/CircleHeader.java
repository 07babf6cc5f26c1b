/*
 * Stand-in for com.scwang.smartrefresh.header.CircleHeader (SmartRefreshLayout 1.x headers, not served by any
 * registry): a plain header that draws a circle growing with the pull and, while refreshing, a turning arc.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A plain View answering only getView and onMoving, with none of the library header's start,
 * finish and colour callbacks; while refreshing it keeps redrawing itself every 30 ms on its own.
 */
public class CircleHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float percent;
    private boolean refreshing;
    private int angle;

    public CircleHeader(Context context) {
        this(context, null);
    }

    public CircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(float percent, boolean refreshing) {
        this.percent = Math.min(percent, 1f);
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = getHeight() / 4f;
        if (refreshing) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#2196F3"));
            arc.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arc, angle, 270, false, paint);
            angle = (angle + 12) % 360;
            postInvalidateDelayed(30);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(percent >= 1f ? Color.parseColor("#2196F3") : Color.parseColor("#9E9E9E"));
            canvas.drawCircle(cx, cy, r * percent, paint);
        }
    }
}
