/*
 * Mirrors a watched button onto two radio buttons: radio1 follows its checked state and radio2
 * takes the opposite, so exactly one of the pair ends up checked.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioPairCheckListener implements CompoundButton.OnCheckedChangeListener {

	RadioPairCheckListener(CBlockList tmpblock, RadioButton c1, RadioButton c2) {
		list = tmpblock;
		radio1 = c1;
		radio2 = c2;
	}

	final CBlockList list;
	private final RadioButton radio1;
	private final RadioButton radio2;

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		radio1.setChecked(isChecked);
		radio2.setChecked(!isChecked);
	}

}
