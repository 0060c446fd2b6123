/*
 * Single-method callback that hands an int result back to its caller.
 */
package cn.galvizo.ui;

public
interface IntCallback {
	void onResult(int result);
}
