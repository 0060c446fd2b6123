package com.alnozo.ui;

import java.util.Vector;

import cn.galvizo.ctrl.IndexChangeListener;
import cn.galvizo.data.TradeRecord;
import cn.galvizo.net.KlineReply;

final class PicHisIndexListener implements IndexChangeListener {
	final CBlockPicHis his;

	PicHisIndexListener(CBlockPicHis paramCBlockPicHis) {
		this.his = paramCBlockPicHis;
	}

	public final void onIndexChanged(int paramInt) {
		his.selectedIndicator = paramInt;
		if (his.indicatorValues != null && his.moreIndicator != null && his.klineData != null) {
			Vector localVector2 = ((KlineReply) his.klineData.getData()).getRecords();
			// If the cursor is past the last record, bid and ask stay 0 because a new int[] starts
			// out as zeros.
			int i = localVector2 == null ? 0 : localVector2.size();
			int j = his.moreIndicator.getCursorIndex();
			int[] k = new int[2];
			if (j < i) {
				k = new int[] { ((TradeRecord) localVector2.get(j)).getBidCount(),
						((TradeRecord) localVector2.get(j)).getAskCount() };
			}

			this.his.indicatorValues = his.calcIndicatorValues(k[0], k[1]);
			if ((his.indicatorValues != null) && (this.his.moreIndicator != null)) {
				// The int values are widened to long because showIndicatorValues takes a long
				// array.
				long[] arrayOfLong = new long[his.indicatorValues.length];
				for (int m = 0; m < arrayOfLong.length; m++) {
					arrayOfLong[m] = this.his.indicatorValues[m];
				}
				CBlockPicHis.showIndicatorValues(his, arrayOfLong, this.his.moreIndicator);
				return;
			}
		}
	}
}
