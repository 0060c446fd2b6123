/*
 * Routes a tap on the main block by trade state. A CBlockAddZXG block whose checkSaveZXGOperation
 * returns true ends the tap at once. Otherwise, if AppConfig.tradeInfo is empty the tap goes to
 * the system page. If it is not empty, an empty QuickTradeManager account goes to the trade page
 * and a non-empty one goes to goToYOUandME.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import com.alnozo.trade.update.QuickTradeManager;

final class BlockMainClickListener implements android.view.View.OnClickListener {
    final CBlock block;

    BlockMainClickListener(final CBlock block) {
        super();
        this.block = block;
    }

    public final void onClick(final View view) {
        if ((block instanceof CBlockAddZXG) && block.checkSaveZXGOperation()) {
            return;
        }

        if (!AppConfig.tradeInfo.equals("")) {

            // The instance is thrown away, but it is built before the static getAccount call
            // below, so keep that order.
            new QuickTradeManager(block.getActivity());
            if (QuickTradeManager.getAccount().equals("")) {
                block.mainPageToTradePage();
            } else  {
                block.goToYOUandME();
                // Only this branch clears the pressed state of the tapped view.
                view.setPressed(false);
            }
        } else {
            block.mainPageToSystemPage();
        }
    }
}
