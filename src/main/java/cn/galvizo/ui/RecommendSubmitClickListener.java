/*
 * Submit handler for a single phone number. Input shorter than 11 characters gets an error alert.
 * Otherwise, the recommend block's phone list is replaced by this one number, and the recommend
 * request starts.
 */
package cn.galvizo.ui;

import android.view.View;

final class RecommendSubmitClickListener implements View.OnClickListener {
	final CBlockRecommend recommend;

	RecommendSubmitClickListener(CBlockRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View view) {
		if (this.recommend.phoneInput.getText().length() < 11) {
			this.recommend.ShowAlert("温馨提示", "您输入的手机号有错误，请重新输入", "确定");
		} else {
			// m_bSocketed is reset to false before startRecommend runs.
			this.recommend.m_bSocketed = false;
			this.recommend.phoneNumbers.removeAllElements();
			this.recommend.phoneNumbers.addElement(
					this.recommend.phoneInput.getText().toString());
			this.recommend.startRecommend();
		}
	}
}
