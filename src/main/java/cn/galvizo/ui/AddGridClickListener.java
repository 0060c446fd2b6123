/*
 * On click, swaps a new grid block into the block container and sets it up under the owning list
 * with type 17. It then adds that block and marks the clicked view as the selected tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.pad.main.R;

/**
 * 打开类型 17 的表格
 */
final class AddGridClickListener implements OnClickListener {
	final CBlockList owner;

	AddGridClickListener(final CBlockList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		CBlockGrid addGrid = (CBlockGrid) CBlockList.SwitchBlock(
				R.layout.cstock_grid, R.id.c_block);
		addGrid.setupBlockDefault(owner, (short) 17, "", (short) 0);
		addGrid.setOrientation(1); // LinearLayout.VERTICAL
		CBlockList.AddBlock(addGrid);
		owner.m_SubTitleBar.selectTab(v);
	}
}
