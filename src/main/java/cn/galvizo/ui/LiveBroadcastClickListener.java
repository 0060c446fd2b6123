/*
 * On click, swaps an info-title block into the container and sets it up with the owner's back
 * block, the title shown and type 300. It then lays the block out vertically, adds it and selects
 * the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.pad.main.R;

/**
 * 股市直播
 */
final class LiveBroadcastClickListener implements OnClickListener {
	final CBlockListInfo owner;

	LiveBroadcastClickListener(final CBlockListInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		CBlockInfoTitle blockTitle = (CBlockInfoTitle) CBlockListInfo.SwitchBlock(
				R.layout.cstock_infotitle, R.id.c_block);
		blockTitle.setBlockInfo(owner.m_blockBack, "股市直播", (short) 300);
		blockTitle.setOrientation(1); // LinearLayout.VERTICAL
		CBlockListInfo.AddBlock(blockTitle);
		owner.m_SubTitleBar.selectTab(v);
	}
}
