/*
 * Confirm handler for the font-size dialog. It maps the checked radio to AppConfig.fontSize, flags
 * the change, applies the settings through CStock.instance and redisplays the owner's settings
 * list.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

/**
 * 确认更改字号
 */
final class FontSizeOkListener implements DialogInterface.OnClickListener {
	private final RadioButton largeRadio;
	private final RadioButton mediumRadio;
	private final RadioButton smallRadio;
	final CBlockList owner;

	FontSizeOkListener(final CBlockList owner,
			RadioButton largeRadio, RadioButton mediumRadio, RadioButton smallRadio) {
		this.owner = owner;
		this.largeRadio = largeRadio;
		this.mediumRadio = mediumRadio;
		this.smallRadio = smallRadio;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With no radio checked, fontSize keeps its previous value, but the change flag below is
		// still set.
		if (largeRadio.isChecked())
			AppConfig.fontSize = 19;
		else if (mediumRadio.isChecked())
			AppConfig.fontSize = 13;
		else if (smallRadio.isChecked())
			AppConfig.fontSize = 16;
		AppConfig.fontSizeChanged = true;
		CStock.instance.applySettings();
		owner.showSettingsList();
	}
}
