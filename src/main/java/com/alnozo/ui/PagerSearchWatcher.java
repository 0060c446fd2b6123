/*
 * Keeps the pager's rising check box in step with a text field: after each edit it is checked for
 * non-empty text and unchecked for empty or null text.
 */
package com.alnozo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PagerSearchWatcher implements TextWatcher {
	final CBlockPager pager;

	PagerSearchWatcher(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void afterTextChanged(Editable paramEditable) {
		// Without the check box edits are ignored.
		if (this.pager.risingCheckBox != null) {
			if (paramEditable != null && paramEditable.toString().length() > 0)
				this.pager.risingCheckBox.setChecked(true);
			else
				this.pager.risingCheckBox.setChecked(false);
		}
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}
}
