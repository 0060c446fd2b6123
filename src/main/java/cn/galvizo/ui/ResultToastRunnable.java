/*
 * Reports a finished favorites operation: clears the pending-update flag, reloads the back block
 * if it is a CBlockGrid of group type 12, and shows a toast.
 */
package cn.galvizo.ui;

import android.view.Gravity;
import android.widget.Toast;

/**
 * 操作结果提示 Runnable。
 * 根据 operation 类型（0=更新, 1=添加, 2=删除）构建成功提示文本，
 * m_blockBack 为 mGroupType 12 的 CBlockGrid 时重新初始化、刷新界面并请求数据，
 * 然后在本视图位置显示 Toast 提示。
 */
final class ResultToastRunnable implements Runnable {
    final CBlockAddZXG owner;

    ResultToastRunnable(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An operation outside 0 to 2 leaves the text empty, yet the toast is still shown.
        String msg = "";
        if (owner.operation == 1) {
            msg += "自选添加成功";
        } else if (owner.operation == 2) {
            msg += "自选删除成功";
        } else if (owner.operation == 0) {
            msg += "自选更新成功";
        }
        owner.m_bNeedToUpdateZXG = false;
        if (owner.m_blockBack instanceof CBlockGrid && ((CBlockGrid) owner.m_blockBack).mGroupType == 12) {
            owner.m_blockBack.InitData();
            owner.m_blockBack.SetContentView();
            owner.m_blockBack.RequestData();
        }
        Toast toast = Toast.makeText(owner.getContext(), msg, 2000);
        int[] loc = new int[2];
        owner.getLocationInWindow(loc);
        // Anchored at the view's window position, 50 pixels lower: a view at (0, 120) gives (0,
        // 170).
        toast.setGravity(Gravity.TOP, loc[0], loc[1] + 50);
        toast.show();
    }
}
