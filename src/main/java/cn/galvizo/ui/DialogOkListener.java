/*
 * Dialog button handler that dismisses the dialog and, when a BlockManager instance exists, goes
 * back and requests data again.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockManager;

final class DialogOkListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int i) {
		if (dialog != null)
			dialog.dismiss();
		if (BlockManager.instance != null) {
			BlockManager.instance.goBackAndRequest();
		}
	}
}
