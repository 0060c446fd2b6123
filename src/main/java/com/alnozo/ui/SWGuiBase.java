/*
 * A thin layer over CBlock that adds an empty SetContentView hook, which subclasses override to
 * bind their own views.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.ui.CBlock;

public class SWGuiBase extends CBlock {

	public SWGuiBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SWGuiBase(Context context) {
		super(context);
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
	}
	public void SetContentView(){}
	

}
