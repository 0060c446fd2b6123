/*
 * Single callback that a pull-to-refresh list calls to ask its owner for new data.
 */
package cn.galvizo.ctrl;

/**
 * Told by a PullToRefreshListView that the user asked for fresh data.
 */
public interface Refreshable {
	public void refresh();
}
