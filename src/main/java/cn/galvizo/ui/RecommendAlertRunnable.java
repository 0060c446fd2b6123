/*
 * Runnable that hides the recommend block's progress indicator. When a message was given, it also
 * shows that message in an alert with a confirm button; a null message only hides progress.
 */
package cn.galvizo.ui;

final class RecommendAlertRunnable implements Runnable {
	final CBlockRecommend recommend;

	private final String message;

	RecommendAlertRunnable(CBlockRecommend recommend, String message) {
		super();
		this.recommend = recommend;
		this.message = message;
	}

	@Override
	public final void run() {
		this.recommend.dismissPro(false);

		if (this.message != null) {
			this.recommend.ShowAlert("温馨提示", this.message, "确定");
		}
	}
}
