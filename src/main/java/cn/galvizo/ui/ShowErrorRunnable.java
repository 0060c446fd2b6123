package cn.galvizo.ui;

final class ShowErrorRunnable implements Runnable {
    final CBlockTelOrder order;
    private final String val$errorStr;

    ShowErrorRunnable(final CBlockTelOrder order, final String errorStr) {
        super();
        this.order = order;
        val$errorStr = errorStr;
    }

    /**
     * Closes the progress indicator before showing the error alert with an empty title.
     */
    public final void run() {
        order.dismissPro(false);
        order.ShowAlert("", val$errorStr, "确定");
    }
}
