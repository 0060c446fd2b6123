/*
 * Scroll-page listener that moves one row of the CBlockAddZXG list from one index to another in
 * both stockItems and listData, keeping the two lists in the same order. It then refreshes the
 * adapter and sets m_bNeedToUpdateZXG.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.ScrollPageListener;
import cn.galvizo.data.MenuOption;

import java.util.HashMap;

final class ZxgReorderListener implements ScrollPageListener {
    final CBlockAddZXG zxgBlock;

    ZxgReorderListener(CBlockAddZXG owner) {
        this.zxgBlock = owner;
    }

    @Override
    public final void onRangeChanged(int indexFrom, int indexTo) {
        int size = this.zxgBlock.stockItems.size();
        // Both indexes must lie within stockItems; equal indexes or a null listData change
        // nothing. For example, with A,B,C,D and a move from 0 to 2, the list becomes B,C,A,D.
        if (indexFrom >= 0 && indexFrom < size && indexTo >= 0 && indexTo < size && this.zxgBlock.listData != null && indexFrom != indexTo) {
            this.zxgBlock.stockItems.insertElementAt((MenuOption) this.zxgBlock.stockItems.remove(indexFrom), indexTo);
            this.zxgBlock.listData.add(indexTo, (HashMap) this.zxgBlock.listData.remove(indexFrom));
            this.zxgBlock.adapter.notifyDataSetChanged();
            this.zxgBlock.m_bNeedToUpdateZXG = true;
        }
    }

    @Override
    public final void onClear() {
        // On clear, it only calls the block's checkSaveZXGOperation.
        this.zxgBlock.checkSaveZXGOperation();
    }
}
