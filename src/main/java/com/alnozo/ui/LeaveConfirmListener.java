/*
 * Handles the confirm button of the leave dialog by ending the page's session at its chatUrl.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class LeaveConfirmListener implements android.content.DialogInterface.OnClickListener {
	final PageItemClickListener parent;
	LeaveConfirmListener(PageItemClickListener l){
		parent = l;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.page.endSession(parent.page.chatUrl);
	}
}
