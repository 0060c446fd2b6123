/*
 * Wraps a showMemo call on the history chart, using the code fixed at construction and empty text,
 * as a Runnable that can be posted.
 */
package cn.galvizo.ui;

final class RequestIndexTask implements Runnable {
    final CBlockPicHis history;
    private final int type;

    RequestIndexTask(CBlockPicHis his, int requestType) {
        history = his;
        type = requestType;
    }

    @Override
    public final void run() {
        history.showMemo(type, "");
    }
}
