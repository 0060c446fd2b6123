/*
 * Posted work that shows the stored message in the manager's alert with a single confirm button.
 */
package cn.galvizo.ui;

/**
 * 需要弹出提示框时调用的函数实现类
 */
final class ShowAlertRunnable implements Runnable {
    final private String message;
    final CBlockTelOrderManager manager;

    ShowAlertRunnable(final CBlockTelOrderManager manager, final String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    final public void run() {
        manager.ShowAlert("", message, "确定");
    }

}
