/*
 * Runnable that checks the current block's isCloseMarket at the last and the current market times.
 * When the result turns from true to false, it reloads data.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class MarketCloseCheckTask implements Runnable {
    final CBlock block;

    MarketCloseCheckTask(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void run() {
        boolean lastMark = BlockManager.instance.currentBlock.isCloseMarket(CBlock.s_LastMarketTime);
        boolean curMark = BlockManager.instance.currentBlock.isCloseMarket(CBlock.s_MarketTime);
        if (lastMark != curMark) {
            // The last time moves forward only when the two results differ, so it keeps pointing
            // at a time with the earlier result until a change.
            CBlock.s_LastMarketTime = CBlock.s_MarketTime;
        }
        if (lastMark && !curMark) {
            // For example, true then false clears the owner's m_bSocketed and requests data, while
            // true then true changes nothing.
            this.block.m_bSocketed = false;
            BlockManager.instance.currentBlock.RequestData();
        }
    }
}
