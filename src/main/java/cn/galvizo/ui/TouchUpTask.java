/*
 * Handles a deferred touch-up at a stored point. A pending tap sends OnMouseUp to the listener's
 * owner and clears the flag; otherwise a touch without scrolling counts as a click through
 * onClickArea.
 */
package cn.galvizo.ui;

final class TouchUpTask implements Runnable {
    final PicGestureListener owner;
    private final float touchX;
    private final float touchY;

    TouchUpTask(PicGestureListener listener, float x, float y) {
        owner = listener;
        touchX = x;
        touchY = y;
    }

    @Override
    public final void run() {
        if (owner.tapPending) {
            // Both branches make the same OnMouseUp call.
            if (owner.owner instanceof CBlockPicHis) {
                owner.owner.OnMouseUp(touchX, touchY);
            } else {
                owner.owner.OnMouseUp(touchX, touchY);
            }
            // Cleared so that a later run does not repeat the mouse-up.
            owner.tapPending = false;
        } else if (!owner.scrolled) {
            owner.owner.onClickArea(touchX, touchY);
        }
    }
}
