/*
 * Touch listener for the first extra field: it focuses the view, adds bottom padding of three
 * input-row heights when orientation is 2, then opens the input method with 2 and 20.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.pad.CStock;

final class ExtraField1TouchListener implements View.OnTouchListener
{
	final CBlockCard card;

	ExtraField1TouchListener(CBlockCard c)
	{
		card = c;
	}

	public final boolean onTouch(View arg0, MotionEvent arg1)
	{
		arg0.requestFocus();
		if (CStock.instance.getOrientation() == 2)
			((ViewGroup) card.getParent()).setPadding(0, 0, 0, card.inputRow.getHeight() * 3);
		card.OnYmEditInputMethod(card.extraEdit1, 2, 20);
		return true;
	}
}
