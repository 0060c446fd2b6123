/*
 * When run, closes the block's progress with dismissPro(false) and shows the message through
 * OperationTip with the fixed code 207 and a null first argument.
 */
package cn.galvizo.ui;

final class OperationTipTask implements Runnable {
    final CBlock block;
    private final String message;
    private final short code;
    private final String detail;
    OperationTipTask(CBlock block, String message, short code, String detail) {
        this.block = block;
        this.message = message;
        this.code = code;
        this.detail = detail;
    }

    public final void run() {
        block.dismissPro(false);
        block.OperationTip(null, 207, message, code, detail);
    }

}
