/*
 * Click listener that loads the vector's String[] at its index into the matching ydSpecs entry,
 * then shows that entry.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.Vector;

final class ChooseStockVectorClickListener implements View.OnClickListener
{
	private final int index;
	private final Vector items;
	private final String name;
	final CBlockChooseStock block;

	ChooseStockVectorClickListener(CBlockChooseStock block, int index,
			Vector vector, String s)
	{
		this.block = block;
		this.index = index;
		items = vector;
		name = s;
	}

	public final void onClick(View v)
	{
		CBlockChooseStock.ydSpecs[index].setParams((String[]) items.get(index));
		block.showFeature(CBlockChooseStock.ydSpecs[index],
				name, true);
		// Selection indexes continue after xtSpecs, so with 5 xtSpecs, index 2 selects 7.
		block.setSelectedIndex(CBlockChooseStock.xtSpecs.length + index);
	}
}
