/*
 * Reads the typed number of seconds and applies it only when it parses to a value from 6 to 998;
 * the dialog is always dismissed.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.CStock;

//刷新设置对话框的确定按钮
final class ConfirmDialogClickListener implements View.OnClickListener{
	ConfirmDialogClickListener(CBlockList tmpblock, ymEditBox input, AlertDialog alert){
		list = tmpblock;
		inputBox = input;
		dialog = alert;
	}
	final CBlockList list;
	private final ymEditBox inputBox;
	private final AlertDialog dialog;
	
	public final void onClick(View view) {
		String inputTxt = inputBox.getEditText().getText().toString();
		int value = 0;
		if(inputTxt != null && !inputTxt.equals(""))
		{
			try
			{
				// Non-numeric text throws and falls back to 0, which fails the range check, so
				// input such as "abc" or "5" leaves AppConfig.refreshInterval unchanged.
				value = Integer.valueOf(inputTxt);
			}
			catch(Exception ex)
			{
				value = 0;
			}
			if(value >= 6 && value < 999)
			{//6到998秒之间才有效
				AppConfig.refreshInterval = value;
				// The new interval is kept in "MySets" and the current page asks again at once.
				CStock.instance.applySettings();
			}
		}
		dialog.dismiss();
	}
}
