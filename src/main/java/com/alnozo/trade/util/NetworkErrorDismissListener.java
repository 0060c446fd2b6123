/*
 * Runs when the network-error alert closes: it hides CTrade's progress bar and calls
 * EmActionManager's clear.
 */
package com.alnozo.trade.util;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.main.CTrade;

final class NetworkErrorDismissListener implements DialogInterface.OnDismissListener {
	final ResponseHandler owner;

	NetworkErrorDismissListener(ResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		CTrade.m_instance.HideProgressBar();
		EmActionManager.getInstance().clear();

	}
}
