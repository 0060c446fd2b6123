/*
 * Turns gestures on a CBlockGoods into posted runnables. onFling checks vertical travel and speed
 * and posts an up or a down runnable to the block's handler. onSingleTapUp posts a tap runnable
 * with a 500 ms delay. Each runnable is built with this handler as its argument. All other
 * callbacks return false or do nothing, so only these two gestures have any effect.
 */
package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture handling for goods blocks: vertical swipes dispatch up/down
 * keys, a single tap dispatches a delayed center key.
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    /** Owning goods block, receives the key dispatches */
    final CBlockGoods goods;

    /** When set, the next delayed single-tap dispatch is skipped and the flag cleared */
    protected volatile boolean tapPending = false;

    GestureHandler(CBlockGoods goods) {
        this.goods = goods;
    }

    /**
     * Does nothing; tapPending is an instance field and is not touched here.
     */
    public static void clearPending() {
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Confirmed single taps do nothing here; the tap is handled on the up event in
        // onSingleTapUp instead, without waiting for double-tap detection.
        return false;
    }

    /**
     * Vertical swipes switch up/down; horizontal swipes are ignored.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        // A fling missing either event is consumed without any dispatch.
        if (e1 == null || e2 == null) {
            return true;
        }
        // Horizontal swipes over 120 px at more than 80 px/s are detected but trigger nothing.
        if (e1.getX() - e2.getX() > 120F && Math.abs(velocityX) > 80F) {
            // swipe left: not handled
        } else if (e2.getX() - e1.getX() > 120F && Math.abs(velocityX) > 80F) {
            // swipe right: not handled
        }
        // Upward swipe needs over 60 px of travel and more than 40 px/s vertically, e.g. y from
        // 300 to 230 at 50 px/s.
        if (e1.getY() - e2.getY() > 60F
                && Math.abs(velocityY) > 40F) {
            // Posted rather than run directly, so the key dispatch happens after this callback has
            // returned.
            goods.m_handler
                    .post(new SwipeUpKeyRunnable(this));
        } else if (e2.getY() - e1.getY() > 60F
                && Math.abs(velocityY) > 40F) {
            goods.m_handler
                    .post(new SwipeDownKeyRunnable(this));
        }
        // Returns false after a vertical dispatch, so the fling is not reported as consumed.
        return false;
    }

    /**
     * Schedules the single-tap key dispatch after 500 ms.
     */
    public boolean onSingleTapUp(MotionEvent e1) {
        // The 500 ms delay leaves time for tapPending to be set to cancel this tap.
        goods.m_handler.postDelayed(new TapKeyRunnable(this), 500L);
        return false;
    }
}
