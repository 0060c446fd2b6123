/*
 * Touch listener for the card-number field: it focuses the touched view, pads the card's parent
 * when orientation is 2, then opens the card's input method with 1 and 12.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.pad.CStock;

final class CardNumberTouchListener implements View.OnTouchListener
{
	final CBlockCard card;

	CardNumberTouchListener(CBlockCard c)
	{
		card = c;
	}

	public final boolean onTouch(View v, MotionEvent arg1)
	{
		v.requestFocus();
		if (CStock.instance.getOrientation() == 2)
			((ViewGroup)card.getParent()).setPadding(0, 0, 0, card.inputRow.getHeight() * 3);
		card.OnYmEditInputMethod(card.cardNumberEdit, 1, 12);
		// Returning true consumes the touch.
		return true;
	}
}
