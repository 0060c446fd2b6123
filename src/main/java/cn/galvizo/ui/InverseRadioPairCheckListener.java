/*
 * Keeps two radio buttons opposite to a watched button: when it becomes checked, radio2 is checked
 * and radio1 is cleared, and the reverse happens on uncheck.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class InverseRadioPairCheckListener implements CompoundButton.OnCheckedChangeListener {

	InverseRadioPairCheckListener(CBlockList tmpblock, RadioButton c1, RadioButton c2) {
		list = tmpblock;
		radio1 = c1;
		radio2 = c2;
	}

	final CBlockList list;
	private final RadioButton radio1;
	private final RadioButton radio2;

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		radio1.setChecked(!isChecked);
		radio2.setChecked(isChecked);
	}

}
