/*
 * Chooses the Android input type for a masked edit from the configured type: "number" gives a
 * numeric password keyboard, and any other value, null included, gives a text password one, so
 * typed characters are hidden either way.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Password input (input type="securityedit"): an edit whose text is never shown.
 */
public class EmInputSecurityEdit extends EmInputEdit
{
	public EmInputSecurityEdit(Context context)
	{
		super(context);
	}

	public EmInputSecurityEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected int inputTypeOf(String type)
	{
		if ("number".equals(type))
		{
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		}
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}
}
