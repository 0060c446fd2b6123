/*
 * Cancel-button callback for the dialog raised from a TelOrderItemClickListener row click; the
 * click touches only the dialog passed in.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * Dialog 中的取消的响应处理函数实现类
 */

final class TelOrderDialogCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Kept only to tie the dialog to its row listener; the click uses just the dialog.
	 */
	final TelOrderItemClickListener itemListener;

	TelOrderDialogCancelListener(final TelOrderItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	final public void onClick(final DialogInterface dialog, final int id) {
		// Cancels the dialog, which fires its cancel listeners as well as closing it.
		dialog.cancel();
	}

}
