/*
 * Holds a tip's code, message, short code and detail, and shows them through block.OperationTip,
 * with a null first argument, when run.
 */
package cn.galvizo.ui;

final class OperationTipRunnable implements Runnable {
    final CBlock block;
    private final int tipCode;
    private final String message;
    private final short code;
    private final String detail;
    OperationTipRunnable(CBlock block, int tipCode, String message, short code, String detail) {
        this.block = block;
        this.tipCode = tipCode;
        this.message = message;
        this.code = code;
        this.detail = detail;
    }

    public final void run() {
        // Tip code 101 is dropped, and run does nothing for it.
        if (tipCode != 101)
            block.OperationTip(null, tipCode, message, code, detail);
    }

}
