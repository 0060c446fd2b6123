/*
 * Reports a finished favorites operation against BlockManager's current block: clears the
 * pending-update flag, rebuilds that block if it is a CBlockGrid of group type 12, then shows a
 * toast.
 */
package cn.galvizo.ui;

import android.view.Gravity;
import android.widget.Toast;

import cn.galvizo.BlockManager;

/**
 * 静态结果 Toast Runnable。
 * 与 ResultToastRunnable 类似，但对 BlockManager.instance.currentBlock 进行类型检查，且不请求数据。
 */
final class StaticResultToastRunnable implements Runnable {
    final CBlockAddZXG owner;

    StaticResultToastRunnable(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String msg = "";
        if (owner.operation == 1) {
            msg += "自选添加成功";
        } else if (owner.operation == 2) {
            msg += "自选删除成功";
        } else if (owner.operation == 0) {
            msg += "自选更新成功";
        }
        owner.m_bNeedToUpdateZXG = false;
        // A null current block fails the instanceof test, so only the toast is shown.
        if (BlockManager.instance.currentBlock instanceof CBlockGrid && ((CBlockGrid) BlockManager.instance.currentBlock).mGroupType == 12) {
            BlockManager.instance.currentBlock.InitData();
            BlockManager.instance.currentBlock.SetContentView();
        }
        Toast toast = Toast.makeText(owner.getContext(), msg, 2000);
        int[] loc = new int[2];
        owner.getLocationInWindow(loc);
        // The toast appears at the owner's window x and 50 pixels below its window y.
        toast.setGravity(Gravity.TOP, loc[0], loc[1] + 50);
        toast.show();
    }
}
