/*
 * Closes the dialog whose button was pressed; the stored owner is never read.
 */
package com.alnozo.trade.util;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	final DialogManager owner;

	DismissOnClickListener(DialogManager owner2) {
		this.owner = owner2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
