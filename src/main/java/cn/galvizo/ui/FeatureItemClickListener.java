/*
 * Item-click handler for the feature list: it maps the clicked row to a group, builds a StockQuote
 * from the first CodedItem of each group and opens the pager on the clicked stock.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.CodedItem;
import cn.galvizo.data.StockQuote;

import java.util.List;

final class FeatureItemClickListener implements
		AdapterView.OnItemClickListener
{
	private final List groups;
	final CBlockChooseStockFeature feature;
	FeatureItemClickListener(CBlockChooseStockFeature f, List g)
	{
		feature = f;
		groups = g;
	}

	public final void onItemClick(AdapterView localAdapterView, View localView, int position, long arg3)
	{
		// Rows 0 and 1 both map to group 0, because positions above 0 are shifted down by one;
		// e.g. row 3 opens group 2.
		if (position > 0)
			position -= 1;
		if (position < 0)
			position = 0;
		List group = (List) groups.get(position);
		int id = ((CodedItem) group.get(0)).getId();
		String n = ((CodedItem) group.get(0)).getName();

		StockQuote[] goodstable = new StockQuote[groups.size()];
		for (int i = 0; i < goodstable.length; i++)
			goodstable[i] = new StockQuote(((CodedItem) ((List) groups.get(i))
					.get(0)).getId(),
					((CodedItem) ((List) groups.get(i)).get(0)).getName());
		feature.OnGoodsPager(feature, new StockQuote(id, n), goodstable,
				position);
	}
}
