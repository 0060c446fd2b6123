/*
 * Confirm button handler that closes the dialog first and then sends the table's request for this
 * action id with the table's handler list.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.attr.RequestSender;

final class TableConfirmClickListener implements DialogInterface.OnClickListener {
	final EmClassTable table;
	private final int actionId;

	TableConfirmClickListener(EmClassTable table, int actionId) {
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
