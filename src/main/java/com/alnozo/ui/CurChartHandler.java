/*
 * On message code 10001 it closes the chart's dialog and then shows its content view; it ignores
 * every other code.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class CurChartHandler extends Handler {
	final CBlockCurChart chart;
	CurChartHandler(CBlockCurChart chart){
		this.chart = chart;
	}
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 10001:
			this.chart.dialogDismiss();
			this.chart.SetContentView();
			break;
		}
	}
}
