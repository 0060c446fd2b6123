/*
 * Runs when the server-timeout alert closes: it hides CTrade's progress bar and calls
 * EmActionManager's clear.
 */
package com.alnozo.trade.util;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.main.CTrade;

final class ServerTimeoutDismissListener implements DialogInterface.OnDismissListener {
	final ResponseHandler owner;

	ServerTimeoutDismissListener(ResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		CTrade.m_instance.HideProgressBar();
		EmActionManager.getInstance().clear();
	}
}
