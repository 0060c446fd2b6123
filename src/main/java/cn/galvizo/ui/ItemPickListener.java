/*
 * On an item click, swaps in a grid block titled from the picked label and set up with the code at
 * the same position, then adds it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.galvizo.pad.main.R;

/**
 * 选择列表项后打开对应的表格
 */
final class ItemPickListener implements OnItemClickListener {
	private final String[] labels;
	private final short[] codes;
	final CBlockList owner;

	ItemPickListener(final CBlockList owner, final String[] labels, short[] codes) {
		this.owner = owner;
		this.labels = labels;
		this.codes = codes;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		CBlockGrid addGrid = (CBlockGrid) CBlockList.SwitchBlock(
				R.layout.cstock_grid, R.id.c_block);
		String label = labels[position];
		// Cuts the label at its first '(' unless that is the first character, so "Name(12)" gives
		// "Name"; labels and codes must be parallel.
		int pos = label.indexOf("(");
		String blockTitle = (pos > 0) ? label.substring(0, pos) : label;
		addGrid.setupWithSource(owner, codes[position], blockTitle, (short) 20, 1); 
		CBlockList.AddBlock(addGrid);
	}
}
