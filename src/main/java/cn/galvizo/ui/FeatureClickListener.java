/*
 * Click listener that ignores the clicked view and has the feature block request its page.
 */
package cn.galvizo.ui;

import android.view.View;

final class FeatureClickListener implements View.OnClickListener
{
	final CBlockChooseStockFeature feature;

	FeatureClickListener(CBlockChooseStockFeature f)
	{
		feature = f;
	}

	public final void onClick(View view)
	{
		feature.requestPage();
	}
}
