/*
 * Hides the order block's progress with dismissPro(false), then shows errorStr in an alert that
 * has a single button.
 */
package cn.galvizo.ui;

final class ShowErrorRunnable implements Runnable {
    final CBlockTelOrder order;
    private final String errorStr;

    ShowErrorRunnable(final CBlockTelOrder order, final String errorStr) {
        super();
        this.order = order;
        this.errorStr = errorStr;
    }

    public final void run() {
        order.dismissPro(false);
        order.ShowAlert("", errorStr, "确定");
    }
}
