/*
 * Callback that receives a finished Request and returns a boolean.
 */
package com.alnozo.trade.attr;

public interface RequestCallback {
	public boolean onComplete(final Request pRequest);
}
