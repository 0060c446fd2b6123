/*
 * Hides the owner's progress indicator and, when the input box exists, empties it so the next code
 * starts blank.
 */
package cn.galvizo.ui;

/**
 * 关闭进度条并清空输入框的 Runnable。
 */
final class DismissProgressRunnable implements Runnable {
    final CBlockAddZXG owner;

    DismissProgressRunnable(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dismissPro(false);
        if (owner.inputEdit != null) {
            owner.inputEdit.setText("");
        }
    }
}
