/*
 * Row 0 opens a CBlockGrid seeded with actionCodes[0]; every other row fires an info event on the
 * owner's block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.main.R;

/**
 * 市场块菜单项点击监听器
 * 第一项打开CBlockGrid，其余项打开对应资讯
 * @see CBlockGrid
 */
final class BlockMenuClickListener implements AdapterView.OnItemClickListener{
	
	/**
	 * infoListName and iCodes are read at the tapped position, so both must cover every row.
	 */
	BlockMenuClickListener(InfoBlockHost block, String[] infoTitle, int tag, String[] infoListName, short[] iCodes) {
		owner = block;
		this.infoTitle = infoTitle;
		this.tag = tag;
		this.infoListName = infoListName;
		this.actionCodes = iCodes;
	}
	final InfoBlockHost owner;
	private final String[] infoTitle;
	private final int tag;
	private final String[] infoListName;
	private final short[] actionCodes;
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The title is always infoTitle[tag], fixed at construction; for example, tag 2 and
		// position 3 send infoTitle[2], infoListName[3] and actionCodes[3].
		if(position != 0)
			owner.block.OnInfoEvent(infoTitle[tag], new String[] {
				infoListName[position]
			}, new short[] {
				actionCodes[position]
			}, 0);
		else
		{
			CBlockGrid grid = (CBlockGrid)CBlockList.SwitchBlock(R.layout.cstock_grid,
					R.id.c_block);
			grid.setupBlockDefault(owner.block, actionCodes[0], "", (short)0);
			CBlockList.AddBlock(grid);
		}
	}
}
