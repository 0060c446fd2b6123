/*
 * Runnable that refreshes the info title block's list with refreshInfoList.
 */
package cn.galvizo.ui;

final class TitleRefreshTask implements Runnable {
    final CBlockInfoTitle block;

    TitleRefreshTask(CBlockInfoTitle title) {
        block = title;
    }

    @Override
    public final void run() {
        block.refreshInfoList();
    }
}
