/*
 * When run, feeds an up-arrow key press with a null event to the goods block held by the gesture
 * handler.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

/**
 * Swipe up → KEYCODE_DPAD_UP
 */
final class SwipeUpKeyRunnable implements Runnable {
    final GestureHandler listener;

    SwipeUpKeyRunnable(GestureHandler listener) {
        this.listener = listener;
    }

    public final void run() {
        listener.goods.onKeyDown(
                KeyEvent.KEYCODE_DPAD_UP, null);
    }
}
