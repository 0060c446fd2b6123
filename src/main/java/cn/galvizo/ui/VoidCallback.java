/*
 * Single-method callback signalling completion, with no result value.
 */
package cn.galvizo.ui;

public
interface VoidCallback {
	void onDone();
}
