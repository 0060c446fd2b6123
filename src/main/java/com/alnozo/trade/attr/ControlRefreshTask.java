package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.ui.EmClassCtrl;

/**
 * ui ctrl刷新
 * 
 */
final class ControlRefreshTask implements Runnable {

	/**
	 * control
	 */
	private final EmClassCtrl ctrl;

	/**
	 * constructor
	 * 
	 * @param _ctrl control to refresh
	 */
	ControlRefreshTask(EmClassCtrl _ctrl) {
		ctrl = _ctrl;
	}

	public final void run() {
		// A null control is allowed and simply skipped.
		if (ctrl != null) {
			ctrl.hideLoading();
		}
	}

}
