/*
 * Dialog button handler that closes the dialog it is attached to and does nothing else.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class DismissOnlyListener implements DialogInterface.OnClickListener {
	final CBlockList owner;

	DismissOnlyListener(final CBlockList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
