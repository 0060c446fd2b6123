/*
 * Restarts scrolling text. It resets the scroll offset to the text width, switches to the next
 * roll info and starts scrolling again.
 */
package cn.galvizo.ctrl;

/**
 * Restart scroll information.
 */
final class ScrollTextStarter implements Runnable
{
    final CScrollTextView view;

    ScrollTextStarter(final CScrollTextView sView)
    {
        view = sView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run()
    {
        view.scrollX = view.textWidth;
        view.showNextRollInfo();
        view.startScroll();
    }
}
