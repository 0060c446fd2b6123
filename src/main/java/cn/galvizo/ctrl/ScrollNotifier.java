package cn.galvizo.ctrl;

import java.util.ArrayList;

/**
 * Informs the scroll listeners of a YMStrongScrollView of its vertical
 * scroll position
 */
final class ScrollNotifier implements Runnable
{
    final YMStrongScrollView view;

    ScrollNotifier(final YMStrongScrollView sView)
    {
        view = sView;
    }

    @Override
    public final void run()
    {
        // Each listener is given the current vertical offset, then the view is redrawn.
        for (ScrollListener listener : (ArrayList<ScrollListener>) view.listeners)
        {
            listener.onScroll(view.getScrollY());
        }
        view.invalidate();
    }
}
