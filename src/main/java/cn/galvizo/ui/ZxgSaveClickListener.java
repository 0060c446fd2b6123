/*
 * Commits the owner's edited list to AppConfig.favoriteStocks when there are pending changes, then
 * pushes it to the server or stores it locally.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;

/**
 * 自选保存点击监听器。
 * 需要更新自选股时，清空全局自选列表并重新添加所有 stockItems，
 * 满足账户条件时调用 saveAllZxg()，否则调用 updateLocalZxg()；
 * 最后重置 m_bNeedToUpdateZXG 标志。
 */
final class ZxgSaveClickListener implements DialogInterface.OnClickListener {
    final CBlockAddZXG owner;

    ZxgSaveClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without pending changes the click does nothing, leaving favoriteStocks untouched.
        if (owner.m_bNeedToUpdateZXG) {
            AppConfig.favoriteStocks.removeAllElements();
            int count = owner.stockItems.size();
            for (int i = 0; i < count; i++) {
                AppConfig.favoriteStocks.addElement((MenuOption) owner.stockItems.elementAt(i));
            }
            // The copy runs first, so favoriteStocks already matches stockItems when either save
            // is called.
            if (!AppConfig.isLocalMode && AppConfig.accountId.length() > 0 && AppConfig.accountType != 0)
                owner.saveAllZxg();
            else
                CBlockAddZXG.updateLocalZxg(owner);
            owner.m_bNeedToUpdateZXG = false;
        }
    }
}
