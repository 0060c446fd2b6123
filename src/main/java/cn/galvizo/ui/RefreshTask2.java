package cn.galvizo.ui;

final class RefreshTask2 implements Runnable {
    final CBlockPicCur chart;

    RefreshTask2(CBlockPicCur cur) {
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
