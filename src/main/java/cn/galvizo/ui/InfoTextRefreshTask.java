/*
 * Runnable that hides the text block's progress indicator with dismissPro(false) and then redraws
 * its content.
 */
package cn.galvizo.ui;

final class InfoTextRefreshTask implements Runnable {
    final CBlockInfoText block;

    InfoTextRefreshTask(CBlockInfoText text) {
        block = text;
    }

    @Override
    public final void run() {
        block.dismissPro(false);

        block.SetContentView();
    }
}
