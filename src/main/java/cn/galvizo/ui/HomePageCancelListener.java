/*
 * Cancel handler for the home-page dialog: it closes the dialog and leaves AppConfig.homePageMode
 * as it was.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 取消：关闭对话框
 */
final class HomePageCancelListener implements DialogInterface.OnClickListener {
	final CBlockList owner;

	HomePageCancelListener(final CBlockList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
