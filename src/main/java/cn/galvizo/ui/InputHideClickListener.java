/*
 * OK-button handler for the manager's edit box: hides the input, reopens the add dialog, then
 * clears the view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 软键盘
 */
final class InputHideClickListener implements View.OnClickListener {
	final TouchInputListener touchListener;

	InputHideClickListener(final TouchInputListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	final public void onClick(final View view) {
		touchListener.manager.HideYmEditInput();
		touchListener.manager.showAddDialog();
		view.setPressed(false);
	}

}
