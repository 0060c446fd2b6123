package cn.galvizo.ui;

import android.view.KeyEvent;

import cn.galvizo.BlockManager;

/**
 * Delayed single-tap dispatch. Skipped once if tapPending is set,
 * otherwise sends KEYCODE_DPAD_CENTER to the active block.
 */
final class TapKeyRunnable implements Runnable {
    final GestureHandler listener;

    TapKeyRunnable(GestureHandler listener) {
        this.listener = listener;
    }

    public final void run() {
        // A set flag swallows exactly one tap and is then cleared.
        if (listener.tapPending) {
            listener.tapPending = false;
        } else {
            // The center key goes to the active block, which need not be the goods block that saw
            // the tap.
            if (BlockManager.instance.currentBlock != null) {
                BlockManager.instance.currentBlock
                        .onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
            }
        }
    }
}
