/*
 * Stock keyboard variant of ymEditBox, which create picks for mode 0.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.galvizo.pad.main.R;

class ymEditBoxStock extends ymEditBox {

	public ymEditBoxStock(Context context) {
		super(context);
	}

	public ymEditBoxStock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override 
	public final void buildLayout(boolean includeEdit)
	{
		Activity activity = (Activity) this.getContext();
		// Inflating before the base call is required, because the base buildLayout does nothing
		// while keyboardView is null.
		keyboardView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.edt_stock, null);
		
		super.buildLayout(includeEdit);
	}
}
