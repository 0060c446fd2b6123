/*
 * Turns fling gestures on a ymListView into list actions. A fast rightward fling that ends in the
 * right third of the list's content view calls the list's right-fling handling and then restores
 * its items. While the content view exists every fling is consumed.
 */
package cn.galvizo.ctrl;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handle the fling event
 */
final class FlingListener extends GestureDetector.SimpleOnGestureListener
{
    final ymListView list;

    FlingListener(final ymListView lst)
    {
        list = lst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onFling(final MotionEvent e1,
            final MotionEvent e2, final float velocityX, final float velocityY)
    {
        boolean handled;
        // Returning false when there is no content view leaves the gesture unconsumed.
        if (list.contentView != null)
        {
            if (velocityX > 1000)
            {
                // The list's shared rect is refilled here rather than a new one being allocated on
                // each fling. The third is computed in integer pixels, so a right edge of 900
                // gives a threshold of 600.
                Rect rect = list.drawingRect;
                list.contentView.getDrawingRect(rect);
                // Fast fling to the right ending in the right third of the view
                if (e2.getX() > rect.right * 2 / 3)
                {
                    // The right-fling handling runs before restoreItems.
                    list.handleRightFling();
                    ItemCallback callback = list.itemCallback;
                    int row = list.selectedRow;
                    list.restoreItems();
                }
            }
            handled = true;
        }
        else
        {
            handled = false;
        }
        return handled;
    }
}
