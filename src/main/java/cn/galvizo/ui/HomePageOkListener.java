/*
 * Confirm handler for the home-page dialog. It maps the checked radio to AppConfig.homePageMode,
 * flags the change, reloads the home page, refreshes the owner's settings list, then closes the
 * dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

/**
 * 确定：按所选项保存设置并刷新列表
 */
final class HomePageOkListener implements DialogInterface.OnClickListener {
	private final RadioButton dayRadio;
	private final RadioButton weekRadio;
	final CBlockList owner;

	HomePageOkListener(final CBlockList owner, RadioButton dayRadio, RadioButton weekRadio) {
		this.owner = owner;
		this.dayRadio = dayRadio;
		this.weekRadio = weekRadio;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With neither radio checked, the mode keeps its old value, yet the reload below still
		// runs.
		if (dayRadio.isChecked())
			AppConfig.homePageMode = AppConfig.homePageModeDay;
		else if (weekRadio.isChecked())
			AppConfig.homePageMode = AppConfig.homePageModeWeek;
		AppConfig.homePageChanged = true;
		CStock.instance.reloadHomePage();
		owner.showSettingsList();
		dialog.dismiss();
	}
}
