/*
 * Applies an operation result to the memo block. It hides the progress indicator, then, by kind or
 * by type, shows a tip, rebuilds the content view, or both. It always ends with onPrepare.
 */
package cn.galvizo.ui;

/**
 * 处理返回的操作结果
 */
final class OperationResultRunnable implements Runnable {
	private final String message;
	private final short code;
	private final String extra;
	final CBlockMemo owner;

	OperationResultRunnable(final CBlockMemo owner, String message, short resultCode, final String extra) {
		this.owner = owner;
		this.message = message;
		this.code = resultCode;
		this.extra = extra;
	}

	@Override
	public final void run() {
		owner.dismissPro(false);
		if (owner.kind == 102) {
			owner.SetContentView();
			owner.OperationTip(null, owner.kind, message, code, extra);
		} else if (owner.kind == 207
				|| owner.kind == 208) {
			// For kinds 207 and 208, the tip is given code 1 instead of the received code, and the
			// content view is rebuilt afterwards.
			owner.OperationTip(null, owner.kind, message, (short) 1, extra);
			owner.SetContentView();
		} else if (owner.type >= 209 && owner.type <= 222) {
			owner.OperationTip(null, owner.kind, message, code, extra);
		} else {
			owner.SetContentView();
		}
		owner.onPrepare();
	}
}
