/*
 * Retry button handler that dismisses the dialog and resends the request for the stored action id,
 * passing the table and its handler list to RequestSender.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.attr.RequestSender;

final class TableConfirmRetryClickListener implements DialogInterface.OnClickListener {
	final EmClassTable table;
	private final int actionId;

	TableConfirmRetryClickListener(EmClassTable table, int actionId) {
		this.table = table;
		this.actionId = actionId;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RequestSender.getInstance().sendCtrlRequest(actionId,
				table, table.getHandlerList());
	}
}
