/*
 * Runnable that holds one CBlockPicCur chart and refreshes it when run. Its view calls, invalidate
 * among them, must run on the UI thread.
 */
package cn.galvizo.ui;

final class PicCurRefreshTask implements Runnable {
    final CBlockPicCur chart;

    PicCurRefreshTask(CBlockPicCur cur) {
        chart = cur;
    }

    /**
     * Hides the progress indicator first, then rebuilds the title, layout and drawing in that
     * order.
     */
    @Override
    public final void run() {
        chart.dismissPro(false);
        chart.ReSetTitle();
        chart.requestLayout();
        chart.invalidate();
    }
}
