/*
 * Applies the home-page choice: item 0 sets homePageType to 0 and item 1 sets it to 1.
 * homePageChanged is then flagged and the page reloaded for any index.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class HomePageDialogClickListener implements DialogInterface.OnClickListener{
	HomePageDialogClickListener(MainMenuItemClickListener tmpblock) {
		menuListener = tmpblock;
	}

	final MainMenuItemClickListener menuListener;

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) { // 经典九宫格
			AppConfig.homePageType = 0;
		} else if (which == 1) { // 默认主页
			AppConfig.homePageType = 1;
		}
		AppConfig.homePageChanged = true;
		CStock.instance.reloadHomePage();
	}
}
