package cn.galvizo.ctrl;

/**
 * This listener is informed whenever a container is scrolled.
 */
interface ScrollListener
{
    /**
     * Triggered whenever the container is scrolled.
     * 
     * @param newTop
     *            The current vertical scroll position, in pixels.
     */
    void onScroll(int newTop);
}
