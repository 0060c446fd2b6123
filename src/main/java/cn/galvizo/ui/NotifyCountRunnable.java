/*
 * Finishes the order block's loading on the thread that runs it. It hides the progress and makes
 * sure order.dialog is showing. If hasData is above zero the content is filled. Zero or less
 * alerts through m_blockBack that the title's data is empty, then closes the dialog.
 */
package cn.galvizo.ui;

final class NotifyCountRunnable implements Runnable {
    private final int hasData;
    final CBlockTelOrder order;

    NotifyCountRunnable(final CBlockTelOrder order, final int hasData) {
        super();
        this.order = order;
        this.hasData = hasData;
    }

    public final void run() {
        order.dismissPro(false);
        if (order.dialog != null) {
            if (!order.dialog.isShowing()) {
                order.dialog.show();
            }
        }
        if (hasData > 0) {
            order.SetContentView();
        } else {
            if (order.m_blockBack != null) {
                order.m_blockBack.ShowAlert("", (new StringBuilder(String.valueOf(order.title))).append("为空").toString(), "确定");
            }
            if (order.dialog != null) {
                order.dialog.dismiss();
            }
        }
    }
}
