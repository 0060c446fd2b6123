/*
 * When run, feeds a down-arrow key press with a null event to the goods block held by the gesture
 * handler.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

/**
 * Swipe down → KEYCODE_DPAD_DOWN
 */
final class SwipeDownKeyRunnable implements Runnable {
    final GestureHandler listener;

    SwipeDownKeyRunnable(GestureHandler listener) {
        this.listener = listener;
    }

    public final void run() {
        listener.goods.onKeyDown(
                KeyEvent.KEYCODE_DPAD_DOWN, null);
    }
}
