/*
 * Runnable that dismisses the card's progress, then shows the stored message in an alert with a
 * fixed title.
 */
package cn.galvizo.ui;

final class CardWarningAlertTask implements Runnable
{
	final CBlockCard card;
	private final String message;

	CardWarningAlertTask(CBlockCard c, String s)
	{
		card = c;
		message = s;
	}

	public final void run()
	{
		card.dismissPro(false);
		card.ShowAlert("\u6E29\u99A8\u63D0\u793A", message, "\u786E\u5B9A");
	}
}
