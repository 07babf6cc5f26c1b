/*
 * Runs one step of a fling on a WheelView each time the timer fires, moving the wheel by a share
 * of the remaining velocity and then slowing it down. The first run clamps the start velocity to
 * ±2000. Later runs shift totalScrollY by velocity/100 and reduce the speed by 20 toward zero.
 * When the wheel does not loop, the scroll is held at the first and last item. Once the speed is
 * 20 or less, the task cancels further runs and posts MSG_SETTLE to the wheel's handler.
 */
package com.norsavia.zbj.popuwindow;

import com.norsavia.zbj.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    private final WheelView mWheelView;
    private final float mFirstVelocityY;
    private float mCurrentVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // Integer.MAX_VALUE marks that run has not started yet, so the velocity is clamped there
        // rather than here.
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // For example, a fling of -3500 starts at -2000 and a fling of 800 starts at 800.
            if (Math.abs(mFirstVelocityY) > 2000f) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? 2000 : -2000;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        // With a speed of 20 or less the fling stops here without moving the wheel, so an exact 20
        // also counts as stopped.
        if (Math.abs(mCurrentVelocityY) >= 0f && Math.abs(mCurrentVelocityY) <= 20f) {
            mWheelView.cancelFuture();
            // 惯性结束，通知平滑滚动
            mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_SETTLE);
            return;
        }
        // At 2000 the step is 20 px; because 20 is taken off per run, the speed reaches 20 after
        // 99 runs.
        int dy = (int) (mCurrentVelocityY / 100f);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            double threshold = itemHeight * 0.25;
            // Within a quarter item of an end, the bound is moved to the position before this
            // step, so any step further toward that end is undone below.
            if (mWheelView.getTotalScrollY() - threshold < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + threshold > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            // Hitting a bound sets the speed to ±40, and after the -20 decay below that becomes
            // ±20, so the next run settles.
            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40f;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40f;
            }
        }
        if (mCurrentVelocityY < 0f) {
            mCurrentVelocityY += 20f;
        } else {
            mCurrentVelocityY -= 20f;
        }
        // 继续重绘
        mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_INVALIDATE);
    }
}
