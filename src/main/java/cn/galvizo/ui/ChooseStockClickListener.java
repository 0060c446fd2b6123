/*
 * Click listener that shows the xtSpecs entry at its index under the stored name, then marks that
 * same index selected.
 */
package cn.galvizo.ui;

import android.view.View;

final class ChooseStockClickListener implements View.OnClickListener
{
	private final int index;
	private final String stockName;
	final CBlockChooseStock block;

	ChooseStockClickListener(CBlockChooseStock block, int firstChar, String s)
	{
		this.block = block;
		index = firstChar;
		stockName = s;
	}

	public final void onClick(View v)
	{
		block.showFeature(CBlockChooseStock.xtSpecs[index], stockName, true);
		block.setSelectedIndex(index);
	}
}
