/*
 * On click, loads the default tabs and resets the block with the title shown and type 1. It then
 * clears m_bSocketed before calling RequestData, and selects the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 精品资讯按钮
 */
final class JingPinClickListener implements OnClickListener {
	final CBlockListInfo owner;

	JingPinClickListener(final CBlockListInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		owner.loadDefaultTabs();
		owner.setBlockParams(owner.m_blockBack, "精品资讯", (short) 1);
		owner.m_bSocketed = false;
		owner.RequestData();
		owner.m_SubTitleBar.selectTab(v);
	}
}
