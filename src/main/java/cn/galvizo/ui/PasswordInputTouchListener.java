/*
 * On any touch, focuses the view and opens the owner's input method for the password field with
 * arguments 1 and 6; returning true consumes the event.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 密码输入框
 */
final class PasswordInputTouchListener implements OnTouchListener {
	final CBlockLogin owner;

	PasswordInputTouchListener(final CBlockLogin owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		v.requestFocus();
		owner.OnYmEditInputMethod(owner.passwordInput, 1, 6);
		return true;
	}
}
