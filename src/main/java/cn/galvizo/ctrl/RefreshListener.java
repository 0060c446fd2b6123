/*
 * Single-method callback: implementers put their refresh handling in onRefresh.
 */
package cn.galvizo.ctrl;

public interface RefreshListener {
	public void onRefresh();
}
