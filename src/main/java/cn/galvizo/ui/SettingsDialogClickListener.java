/*
 * Stores the home-page choice: index 0 sets homePageType to 0 and index 1 sets it to 1, while
 * other indexes change nothing; no change flag is set and no reload happens.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;

//主页设置对话框
final class SettingsDialogClickListener implements DialogInterface.OnClickListener{
	SettingsDialogClickListener(ExtendedMenuItemClickListener tmpblock) {
		menuListener = tmpblock;
	}
	final ExtendedMenuItemClickListener menuListener;

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {//经典九宫格
			AppConfig.homePageType = 0;
		} else if (which == 1) { //默认主页
			AppConfig.homePageType = 1;
		}
	}
}
