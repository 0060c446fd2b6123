/*
 * Shows the given message in an alert on the owner's back block with a single confirm button, and
 * reads no other owner state.
 */
package cn.galvizo.ui;

/**
 * 简单消息弹窗的 Runnable。
 * 通过 m_blockBack 弹出仅含消息内容的提示。
 */
final class AlertMessageRunnable implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    AlertMessageRunnable(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.m_blockBack.ShowAlert(message, "确定");
    }
}
