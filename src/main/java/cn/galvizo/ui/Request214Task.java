/*
 * Wraps a showMemo call with code 214 and empty text on the CBlockPicCur chart as a Runnable that
 * can be posted.
 */
package cn.galvizo.ui;

final class Request214Task implements Runnable {
    final CBlockPicCur chart;

    Request214Task(CBlockPicCur cur) {
        chart = cur;
    }

    @Override
    public final void run() {
        chart.showMemo(214, "");
    }
}
