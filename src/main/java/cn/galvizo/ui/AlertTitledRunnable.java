/*
 * Shows an alert on the owner's back block, titled from the owner's operation at run time, with
 * one confirm button.
 */
package cn.galvizo.ui;

/**
 * 带标题变体弹窗 Runnable。
 * 与 StaticAlertTitledRunnable 相同逻辑，但通过 m_blockBack 显示弹窗。
 */
final class AlertTitledRunnable implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    AlertTitledRunnable(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // Any operation value other than 1 or 2, including 0, keeps this title.
        String title = "更新自选";
        if (owner.operation == 1)
            title = "添加自选";
        else if (owner.operation == 2)
            title = "删除自选";
        owner.m_blockBack.ShowAlert(title, message, "确定");
    }
}
