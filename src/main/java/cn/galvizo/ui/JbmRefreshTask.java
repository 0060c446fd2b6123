/*
 * Runnable that hides the progress indicator, resets the title and forces relayout and redraw. It
 * then removes any pending posts of itself from the block's handler.
 */
package cn.galvizo.ui;

final class JbmRefreshTask implements Runnable {
    final CBlockJBM block;

    JbmRefreshTask(CBlockJBM jbm) {
        block = jbm;
    }

    @Override
    public final void run() {
        block.dismissPro(false);

        block.ReSetTitle();
        block.requestLayout();
        block.invalidate();
        if (block.m_handler != null)
            block.m_handler.removeCallbacks(this);
    }
}
