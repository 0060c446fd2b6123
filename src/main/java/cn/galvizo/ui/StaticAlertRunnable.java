/*
 * Shows the message with one confirm button on whatever block BlockManager holds as current when
 * it runs, rather than on the owner's back block.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

/**
 * 静态变体弹窗 Runnable。
 * 与 AlertMessageRunnable 相同逻辑，但通过 BlockManager.instance.currentBlock 显示弹窗。
 */
final class StaticAlertRunnable implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    StaticAlertRunnable(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        BlockManager.instance.currentBlock.ShowAlert(message, "确定");
    }
}
