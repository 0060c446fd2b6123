/*
 * Click handler that first closes the dialog it was given, then shows the block's help text in an
 * alert with a single confirm button.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class BlockHelpClickListener implements View.OnClickListener {
	final CBlock block;
	
	private final AlertDialog dialog;

	BlockHelpClickListener(CBlock block, AlertDialog dialog) {
		this.block = block;
		this.dialog = dialog;
	}

	public void onClick(View view)
	{
		dialog.dismiss();
		this.block.ShowAlert("软件帮助", this.block.GetHelpString(), "确定");
	}
}
