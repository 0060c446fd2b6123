/*
 * Steps to the next goodsList entry from lastIndex, wrapping around: at or past the last index it
 * returns to 0. For example, 4 in a 5-item list goes to 0, and 2 goes to 3.
 */
package cn.galvizo.ui;

import android.view.View;

final class RightArrowClickListener implements View.OnClickListener {
	final CBlockDiagnosis diagnosis;

	RightArrowClickListener(CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
	}

	public void onClick(View view) {
		if (this.diagnosis.goodsList != null) {
			this.diagnosis.goodsIndex = this.diagnosis.lastIndex;
			if (this.diagnosis.goodsIndex >= this.diagnosis.goodsList.length - 1)
				this.diagnosis.goodsIndex = 0;
			else
				this.diagnosis.goodsIndex++;
			diagnosis.openForGoodsList(this.diagnosis.getContext(),
					this.diagnosis.goodsList, this.diagnosis.goodsIndex);
		}
	}
}
