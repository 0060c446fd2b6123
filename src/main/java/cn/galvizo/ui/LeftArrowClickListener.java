/*
 * Steps the diagnosis view to the previous goodsList entry, starting from lastIndex and wrapping
 * around: 0 or below jumps to the last entry. For example, 0 in a 5-item list goes to 4, and 3
 * goes to 2.
 */
package cn.galvizo.ui;

import android.view.View;

final class LeftArrowClickListener implements View.OnClickListener {
	final CBlockDiagnosis diagnosis;

	LeftArrowClickListener(CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
	}

	public void onClick(View view) {
		if (this.diagnosis.goodsList != null) {
			this.diagnosis.goodsIndex = this.diagnosis.lastIndex;
			if (this.diagnosis.goodsIndex <= 0)
				this.diagnosis.goodsIndex = this.diagnosis.goodsList.length - 1;
			else
				this.diagnosis.goodsIndex--;
			diagnosis.openForGoodsList(this.diagnosis.getContext(),
					this.diagnosis.goodsList, this.diagnosis.goodsIndex);
		}
	}
}
