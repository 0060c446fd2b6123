/*
 * Click handler for a news popup's close button; it dismisses the AlertDialog it was built with.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 按下关闭按钮时，关闭对话框
 */
final class NewsPopupCloseClickListener implements OnClickListener {
	private final AlertDialog dialog;
	/**
	 * Kept together with the dialog, but onClick never reads it.
	 */
	final CBlockPic owner;

	NewsPopupCloseClickListener(final CBlockPic owner, final AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// A null dialog is ignored.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
