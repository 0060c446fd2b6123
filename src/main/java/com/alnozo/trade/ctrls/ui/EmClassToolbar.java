package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The trade module's navigation menu (class type="toolbar"): a list menu whose opened modules
 * form a history that the back key walks (goBack).
 */
public class EmClassToolbar extends EmClassListMenu
{
	public EmClassToolbar(Context context)
	{
		super(context);
	}

	public EmClassToolbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * True while the first opened module is showing: back then leaves the trade block; with more
	 * modules in the history back stays inside the menu.
	 */
	@Override
	public boolean isAutoRefresh()
	{
		return history.size() < 2;
	}
}
