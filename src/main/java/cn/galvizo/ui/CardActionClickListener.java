/*
 * Click listener that ignores its card and the clicked view and steps BlockManager's single
 * instance back one screen.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class CardActionClickListener implements View.OnClickListener
{
	final CBlockCard card;

	CardActionClickListener(CBlockCard c)
	{
		card = c;
	}

	public final void onClick(View v)
	{
		BlockManager.instance.goBack();
	}
}
