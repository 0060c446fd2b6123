/*
 * Keeps three font-size radio buttons in step by hand: on each checked change, the button whose id
 * equals checkedId is checked and the other two are cleared.
 */
package cn.galvizo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 改变字号选项
 */
final class FontSizeGroupListener implements RadioGroup.OnCheckedChangeListener {
	private final RadioButton largeRadio;
	private final RadioButton mediumRadio;
	private final RadioButton smallRadio;
	final CBlockList owner;

	FontSizeGroupListener(final CBlockList owner,
			RadioButton largeRadio, RadioButton mediumRadio, RadioButton smallRadio) {
		this.owner = owner;
		this.largeRadio = largeRadio;
		this.mediumRadio = mediumRadio;
		this.smallRadio = smallRadio;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button is compared on its own, so a checkedId matching none of them, such as -1
		// when the group is cleared, leaves all three unchecked.
		if (largeRadio.getId() == checkedId)
			largeRadio.setChecked(true);
		else
			largeRadio.setChecked(false);
		if (mediumRadio.getId() == checkedId)
			mediumRadio.setChecked(true);
		else
			mediumRadio.setChecked(false);
		if (smallRadio.getId() == checkedId)
			smallRadio.setChecked(true);
		else
			smallRadio.setChecked(false);
	}
}
