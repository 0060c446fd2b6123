package cn.galvizo.ctrl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event on the edit box
 */
final class ConsumeTouchListener implements View.OnTouchListener
{
    final ymEditBox box;

    ConsumeTouchListener(final ymEditBox ebox)
    {
        box = ebox;
    }

    /**
     * Returning true marks every touch as handled, so the view's default touch handling never
     * runs.
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent event)
    {
        return true;
    }
}
