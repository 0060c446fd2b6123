/*
 * Runs after history data arrives: hides the progress display, records the first and last item
 * times as the cached span, and sends goods, range, period, bar width and items to
 * indicatorFlipper unless it already holds the same span and goods. The title and view are
 * refreshed either way.
 */
package cn.galvizo.ui;

final class RefreshGoodsTask implements Runnable {
    final CBlockPicHis history;

    RefreshGoodsTask(CBlockPicHis his) {
        history = his;
    }

    @Override
    public final void run() {
        boolean flag = true;
        history.dismissPro(false);
        // With no items the cached span keeps its earlier bounds.
        if (history.items.size() > 0) {
            history.cacheStart = ((HistoryItem) history.items.firstElement()).time;
            history.cacheEnd = ((HistoryItem) history.items.lastElement()).time;
        }
        if (history.indicatorFlipper != null) {
            // sortMode and filterMode hold the span last sent to the flipper, set by the lines
            // below, so an unchanged span and goods skip the resend.
            if (history.indicatorFlipper.sortMode == history.cacheStart && history.indicatorFlipper.filterMode == history.cacheEnd
                    && history.indicatorFlipper.m_goods.code == history.m_goods.code) {
                flag = false;
            }
            if (flag) {
                history.indicatorFlipper.SetGoods(history.m_goods.code);
                history.indicatorFlipper.sortMode = history.cacheStart;
                history.indicatorFlipper.filterMode = history.cacheEnd;
                history.indicatorFlipper.minValue = history.minValue;
                history.indicatorFlipper.maxValue = history.maxValue;
                history.indicatorFlipper.sortDirection = history.period;
                history.indicatorFlipper.pageLimit = history.barWidth;
                history.indicatorFlipper.applyData(history.items);
                // Data is applied before the flipper's socket is started.
                history.indicatorFlipper.StartSocket();
            }
        }
        // Retitling and redraw happen even when there is no flipper.
        history.ReSetTitle();
        history.invalidate();
    }
}
