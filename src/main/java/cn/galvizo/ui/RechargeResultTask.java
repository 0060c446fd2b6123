/*
 * Runnable that dismisses the card's progress, then shows the stored recharge message in an alert.
 */
package cn.galvizo.ui;

final class RechargeResultTask implements Runnable {
	final CBlockCard card;
	private final String message;
	RechargeResultTask(CBlockCard card, String s) {
		this.card = card;
		message = s;
	}

	public final void run(){
		card.dismissPro(false);
		card.ShowAlert("\u8F6F\u4EF6\u5145\u503C", message, "\u786E\u5B9A");
	}
}
