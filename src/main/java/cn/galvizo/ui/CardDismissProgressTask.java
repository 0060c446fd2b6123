/*
 * Runnable that only calls dismissPro(false) on the card it holds.
 */
package cn.galvizo.ui;

final class CardDismissProgressTask implements Runnable
{
	final CBlockCard card;

	CardDismissProgressTask(CBlockCard c)
	{
		card = c;
	}

	public final void run()
	{
		card.dismissPro(false);
	}
}
