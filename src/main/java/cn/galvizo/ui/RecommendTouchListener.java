/*
 * Touch handler for the phone field. It focuses the touched view and opens the block's input
 * method on phoneInput with arguments 1 and 11.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class RecommendTouchListener implements View.OnTouchListener {
	final CBlockRecommend recommend;

	RecommendTouchListener(CBlockRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		view.requestFocus();
		this.recommend.OnYmEditInputMethod(
				this.recommend.phoneInput, 1, 11);
		// Returning true consumes the touch, so the view's own touch handling does not run.
		return true;
	}
}
