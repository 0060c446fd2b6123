/*
 * Dispatches messages for a CBlockDiagnosis by their what value, each choosing which part of the
 * diagnosis view to clear and refill. It runs from 0, which dismisses progress and builds the
 * content, to 6, which clears quotes, dismisses progress and shows a network error. Any other
 * value is ignored.
 */
package cn.galvizo.ui;

import android.os.Handler;
import android.os.Message;

final class DiagHandler extends Handler {
	final CBlockDiagnosis diagnosis;
	
	DiagHandler(final CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.diagnosis.dismissPro(true);
			this.diagnosis.SetContentView();
			break;
		case 1:
			this.diagnosis.clearMinuteChart();
			this.diagnosis.setMinuteChartData();
			break;
		case 2:
			this.diagnosis.clearDayChart();
			this.diagnosis.setDayChartData();
			// Case 2 also reloads the picture chart once the day chart data is set.
			CBlockDiagnosis.loadPicChart(this.diagnosis);
			break;
		case 3:
			this.diagnosis.clearTendChart();
			this.diagnosis.setWeekChartData();
			break;
		case 4:
			this.diagnosis.refreshPrice();
			break;

		case 5:
			this.diagnosis.clearLenovo();
			this.diagnosis.refreshLenovo();
			break;

		case 6:
			this.diagnosis.clearQuote5();
			this.diagnosis.clearLenovo();
			this.diagnosis.dismissPro(true);
			this.diagnosis.showNetworkError();
			break;

		default:
			break;
		}
	}
}
