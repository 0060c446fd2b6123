/*
 * Saves the favorites locally, empties the owner's selection, then redraws the list; the refresh
 * comes last so the view shows the cleared selection.
 */
package cn.galvizo.ui;

/**
 * 清空选中项并刷新列表的 Runnable。
 * 调用 updateLocalZxg()，移除所有已选中的自选项，最后刷新自选列表显示。
 */
final class ClearAndRefreshRunnable implements Runnable {
    final CBlockAddZXG owner;

    ClearAndRefreshRunnable(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CBlockAddZXG.updateLocalZxg(owner);
        owner.selectedIds.removeAllElements();
        owner.refreshList();
    }
}
