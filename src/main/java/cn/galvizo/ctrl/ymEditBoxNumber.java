/*
 * Number keyboard variant of ymEditBox, which create picks for mode 1.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.galvizo.pad.main.R;

class ymEditBoxNumber extends ymEditBox {

	public ymEditBoxNumber(Context context) {
		super(context);
	}

	public ymEditBoxNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override 
	public final void buildLayout(boolean includeEdit)
	{
		Activity activity = (Activity) this.getContext();
		// Inflating before the base call is required, because the base buildLayout does nothing
		// while keyboardView is null.
		keyboardView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.edt_number, null);
		
		super.buildLayout(includeEdit);
	}
}
