/*
 * Handles the cancel button of the leave dialog by only dismissing it, so the current session
 * stays as it was.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class LeaveCancelListener implements android.content.DialogInterface.OnClickListener {
	final PageItemClickListener parent;
	LeaveCancelListener(PageItemClickListener l){
		parent = l;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
