/*
 * ListView used inside a TwoWayPullToRefreshLayout that hands empty-view changes to that owner.
 * Its overridden setEmptyView forwards to the owner instead of storing the view. onClick reaches
 * ListView's own setEmptyView through super, bypassing that override, so calling it sets the empty
 * view on this list directly without looping back to the owner.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * Inner list of TwoWayPullToRefreshLayout; its empty view is owned by that wrapper.
 */
final class RefreshInnerListView extends ListView implements ViewClickListener {
	final TwoWayPullToRefreshLayout owner;
	
	public RefreshInnerListView(TwoWayPullToRefreshLayout pullLayout,
			Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.owner = pullLayout;
	}

	@Override
	public final void onClick(View paramView) {
		super.setEmptyView(paramView);
	}
	
	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
	
	@Override
	public final void setEmptyView(View paramView) {
		owner.setEmptyView(paramView);
	}
}
