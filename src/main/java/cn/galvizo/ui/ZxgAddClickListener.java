/*
 * Dialog confirm handler that adds the chosen search result to favorites. It empties selectedIds,
 * lets addWithCode record the chosen item, then saves remotely or locally unless the code is
 * already present.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;

/**
 * 自选添加点击监听器。
 * 清空 selectedIds，把 searchBlock 中当前选中的搜索结果加入，
 * 若该代码尚未添加：满足账户条件时调用 requestWithProgress()，否则本地保存后刷新界面；
 * 最后关闭对话框。
 */
final class ZxgAddClickListener implements DialogInterface.OnClickListener {
    final CBlockAddZXG owner;

    ZxgAddClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.selectedIds != null)
            owner.selectedIds.removeAllElements();
        // Only an index below the result count is used; after the add the index returns to 0.
        if (owner.searchBlock.searchItems != null && owner.searchBlock.searchItems.length > 0) {
            if (owner.searchBlock.selectedIndex < owner.searchBlock.searchItems.length) {
                MenuOption selectedItem = owner.searchBlock.searchItems[owner.searchBlock.selectedIndex];
                owner.addWithCode(selectedItem.id, selectedItem.label);
                owner.searchBlock.selectedIndex = 0;
            }
        }
        // selectedIds was emptied above, so it holds an entry here only if addWithCode added one.
        if (owner.selectedIds != null && owner.selectedIds.size() > 0) {
            if (!owner.checkAlreadyAdded(((Integer) owner.selectedIds.elementAt(0)).intValue())) {
                if (!AppConfig.isLocalMode && AppConfig.accountId.length() > 0 && AppConfig.accountType != 0)
                    owner.requestWithProgress();
                else {
                    owner.saveZXG(((Integer) owner.selectedIds.elementAt(0)).intValue(), owner.lastCode, (short) 1);
                    owner.SetContentView();
                }
            }
        }
        // The dialog closes whether or not anything was added.
        dialog.dismiss();
    }
}
