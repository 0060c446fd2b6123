/*
 * Touch handler that focuses the view, opens the edit input for inputEdit and sets its OK
 * listener.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * CBlockTelOrderManager 输入框触摸的响应处理函数实现类
 */
final class TouchInputListener implements View.OnTouchListener {
	final CBlockTelOrderManager manager;

	TouchInputListener(final CBlockTelOrderManager manager) {
		this.manager = manager;
	}

	@Override
	final public boolean onTouch(final View view, final MotionEvent e) {
		view.requestFocus();
		manager.OnYmEditInputMethod(manager.inputEdit, 2, 6);
		manager.m_ymEditBox.setOkListener(new InputHideClickListener(this));
		// Returning true consumes the event, so the view's own touch handling does not run.
		return true;
	}

}
