/*
 * Wraps a showMemo call with code 209 and empty text on the history chart as a Runnable that can
 * be posted.
 */
package cn.galvizo.ui;

final class Request209Task implements Runnable {
    final CBlockPicHis history;

    Request209Task(CBlockPicHis his) {
        history = his;
    }

    @Override
    public final void run() {
        history.showMemo(209, "");
    }
}
