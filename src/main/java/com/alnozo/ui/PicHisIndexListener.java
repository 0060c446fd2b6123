/*
 * Records a new end index on the history chart. When its price points, chart area and request
 * exist, it recomputes the price points from the bid and ask counts of the selected record and
 * fills the chart.
 */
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
		his.endIndex = paramInt;
		if (his.pricePoints != null && his.chartArea != null && his.dataRequest != null) {
			Vector localVector2 = ((KlineReply) his.dataRequest.getResult()).getEntries();
			int i = localVector2 == null ? 0 : localVector2.size();
			int j = his.chartArea.getSelectedIndex();
			int[] k = new int[2];
			// Example: selected index 3 of 10 entries uses record 3's counts; index 12, or no
			// entries, keeps both counts at 0.
			if (j < i) {
				k = new int[] { ((TradeRecord) localVector2.get(j)).getBidCount(),
						((TradeRecord) localVector2.get(j)).getAskCount() };
			}

			this.his.pricePoints = his.computePricePoints(k[0], k[1]);
			if ((his.pricePoints != null) && (this.his.chartArea != null)) {
				// The int values are widened to long because fillChartData takes a long
				// array.
				long[] arrayOfLong = new long[his.pricePoints.length];
				for (int m = 0; m < arrayOfLong.length; m++) {
					arrayOfLong[m] = this.his.pricePoints[m];
				}
				his.fillChartData(arrayOfLong, this.his.chartArea);
				return;
			}
		}
	}
}
