/*
 * Clips the image view's drawing to a centered circle whose radius is half the shorter side, so
 * non-square views show a circle rather than an oval.
 */
package com.norsavia.zbj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成圆形显示
 */
public class CircleImageView extends ImageView {
    private Path mPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPath.reset();
        // For example, a 200 × 120 px view gives the center (100, 60) and a radius of 60.
        mPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save and restore limit the clip to this draw, so later drawing on the canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
