/*
 * Stores the second parameter field's text as paramValues[1] and saves all parameters after each
 * edit.
 */
package com.alnozo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SecondParamWatcher implements TextWatcher{
	final SWParamSetPage page;
	SecondParamWatcher(SWParamSetPage page){
		this.page = page;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		String data = s.toString();
		// An emptied field leaves the stored value as it was; text that is not a plain integer
		// makes parseInt throw NumberFormatException.
		if(data.length()>0){
			this.page.paramValues[1] = Integer.parseInt(data);
			this.page.saveParams();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {		
	}
}
