/*
 * Reacts to a tab index instead of supplying a view, since getChildView always returns null. Index
 * 0 shows page 0 and starts both current charts; index 1 shows page 1, sets both history charts to
 * the first period code and starts them; other indices do nothing.
 */
package com.alnozo.ui;

import android.view.View;

final class PageTabListener implements ViewProvider {
	final CBlockMultiStockGroup group;

	PageTabListener(CBlockMultiStockGroup paramCBlockMultiStockGroup) {
		this.group = paramCBlockMultiStockGroup;
	}

	public final View getChildView(int paramInt) {
		switch (paramInt) {
		default:
			return null;
		case 0:
			this.group.setCurrentPageSilently(0);
			if (this.group.curChart2 != null) {
				this.group.curChart2.StartSocket();
			}
			if (this.group.curChart1 != null)
				this.group.curChart1.StartSocket();

			break;
		case 1:
			this.group.setCurrentPageSilently(1);
			if (this.group.picHis2 != null) {
				this.group.picHis2
						.setDataType(CBlockPicHis.periodCodes[0]);
				this.group.picHis2.StartSocket();
			}
			if (this.group.picHis1 != null) {
				this.group.picHis1
						.setDataType(CBlockPicHis.periodCodes[0]);
				this.group.picHis1.StartSocket();
			}
		}
		return null;
	}
}
