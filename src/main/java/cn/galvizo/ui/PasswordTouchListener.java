/*
 * Touch listener for the password field: it focuses the view, pads the card's parent by three
 * input-row heights when orientation is 2, then opens the input method with 1 and 12.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.pad.CStock;

final class PasswordTouchListener implements View.OnTouchListener
{
	final CBlockCard card;

	PasswordTouchListener(CBlockCard c)
	{
		card = c;
	}

	public final boolean onTouch(View arg0, MotionEvent arg1)
	{
		arg0.requestFocus();
		if (CStock.instance.getOrientation() == 2)
			((ViewGroup) card.getParent()).setPadding(0, 0, 0, card.inputRow.getHeight() * 3);
		card.OnYmEditInputMethod(card.passwordEdit, 1, 12);
		return true;
	}
}
