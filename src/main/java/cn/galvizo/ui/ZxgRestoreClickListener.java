/*
 * Discards unsaved edits by reloading the owner's stockItems from AppConfig.favoriteStocks, then
 * redraws and clears the pending-update flag.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;

/**
 * 自选恢复点击监听器。
 * 关闭对话框，清空 stockItems 并从 AppConfig.favoriteStocks 重新加载所有条目，
 * 然后调用 SetContentView() 刷新界面显示，重置 m_bNeedToUpdateZXG 标志。
 */
final class ZxgRestoreClickListener implements DialogInterface.OnClickListener {
    final CBlockAddZXG owner;

    ZxgRestoreClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
        // With no stockItems the copy is skipped but the view is still redrawn.
        if (owner.stockItems != null) {
            owner.stockItems.removeAllElements();
            int count = AppConfig.favoriteStocks.size();
            for (int i = 0; i < count; i++) {
                // The same MenuOption objects are shared, so selection marks on one list show in
                // the other.
                owner.stockItems.addElement((MenuOption) AppConfig.favoriteStocks.elementAt(i));
            }
        }
        owner.SetContentView();
        owner.m_bNeedToUpdateZXG = false;
    }
}
