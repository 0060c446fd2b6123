/*
 * Flipper group with no tabs or views of its own: both init hooks are empty and inflation just
 * defers to CBlockEFlipper.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CBlockInfoGroup extends CBlockEFlipper {

	public CBlockInfoGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onInitTabs() {
	}

	@Override
	protected final void onInitViews() {
	}


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

}
