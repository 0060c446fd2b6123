/*
 * Dismisses the given AlertDialog on click and then clears the tapped view's pressed state,
 * leaving every setting unchanged.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

//刷新设置对话框的取消按钮
final class CancelDialogClickListener implements View.OnClickListener{
    CancelDialogClickListener(CBlockList tmpblock, AlertDialog alert){
		list = tmpblock;
		dialog = alert;
	}
    final CBlockList list;
    private final AlertDialog dialog;
    
	public final void onClick(View view) {
		dialog.dismiss();
		view.setPressed(false);
	}
}
