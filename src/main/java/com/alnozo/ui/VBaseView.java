/*
 * A LinearLayout subclass that adds only the two standard view constructors.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VBaseView extends LinearLayout {

	public VBaseView(Context context) {
		super(context);
	}

	public VBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
