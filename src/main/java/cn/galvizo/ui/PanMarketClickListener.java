/*
 * On click, swaps in an info-title block set up with type 400, then lays it out vertically, adds
 * it and selects the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.pad.main.R;

/**
 * 操盘精灵的click事件
 */
final class PanMarketClickListener implements OnClickListener {
	final CBlockListInfo owner;

	PanMarketClickListener(final CBlockListInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		CBlockInfoTitle blockTitle = (CBlockInfoTitle) CBlockListInfo
				.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
		blockTitle.setBlockInfo(owner.m_blockBack, "操盘精灵", (short) 400);
		// When the static m_vRollInfo already holds items, they are handed over, with m_bSocketed
		// set true and m_bOutofTest false.
		if (CBlockListInfo.m_vRollInfo.size() > 0) {
			blockTitle.setInfoItems(CBlockListInfo.m_vRollInfo);
			blockTitle.m_bSocketed = true;
			blockTitle.m_bOutofTest = false;
		}
		blockTitle.setOrientation(1); // LinearLayout.VERTICAL
		CBlockListInfo.AddBlock(blockTitle);
		owner.m_SubTitleBar.selectTab(v);
	}
}
