/*
 * On any touch, focuses the view and opens the owner's input method for the account field with
 * arguments 1 and 11; returning true consumes the event.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 电话输入框
 */
final class PhoneInputTouchListener implements OnTouchListener {
	final CBlockLogin owner;

	PhoneInputTouchListener(final CBlockLogin owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		v.requestFocus();
		owner.OnYmEditInputMethod(owner.accountInput, 1, 11);
		return true;
	}
}
