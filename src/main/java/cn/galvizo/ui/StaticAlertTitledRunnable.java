/*
 * Titled alert shown on BlockManager's current block; the title is chosen from the owner's
 * operation when the runnable runs, not when it is built.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

/**
 * 带标题的静态弹窗 Runnable。
 * 根据 operation 类型设置弹窗标题（添加自选/删除自选/更新自选），
 * 然后通过 BlockManager.instance.currentBlock 显示自定义标题和消息的弹窗。
 */
final class StaticAlertTitledRunnable implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    StaticAlertTitledRunnable(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // Operation 0 and any value besides 1 or 2 keep this title.
        String title = "更新自选";
        if (owner.operation == 1)
            title = "添加自选";
        else if (owner.operation == 2)
            title = "删除自选";
        BlockManager.instance.currentBlock.ShowAlert(title, message, "确定");
    }
}
