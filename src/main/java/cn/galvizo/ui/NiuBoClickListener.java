/*
 * On click, loads the secondary tabs and resets the block with the title shown and type 2. It then
 * clears m_bSocketed before calling RequestData, and selects the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 牛博士
 */
final class NiuBoClickListener implements OnClickListener {
	final CBlockListInfo owner;

	NiuBoClickListener(final CBlockListInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		owner.loadSecondaryTabs();
		owner.setBlockParams(owner.m_blockBack, "牛博士", (short) 2);
		owner.m_bSocketed = false;
		owner.RequestData();
		owner.m_SubTitleBar.selectTab(v);
	}
}
