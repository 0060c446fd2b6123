/*
 * On click, starts a refresh of its PullToRefreshListView unless that view's refresh state is
 * already 4.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class PullRefreshClickListener implements View.OnClickListener {
	private PullRefreshClickListener(
			PullToRefreshListView ptrListView) {
		this.pullView = ptrListView;
	}
	PullRefreshClickListener(PullToRefreshListView ptrListView, byte marker) {
		this(ptrListView);
	}
	final PullToRefreshListView pullView;
	@Override
	public final void onClick(View arg0) {
		if (pullView.refreshState != 4) {
			// The view is prepared before onRefresh is called, so the refresh starts from the
			// prepared state.
			pullView.prepareForRefresh();
			pullView.onRefresh();
		}
	}
}
