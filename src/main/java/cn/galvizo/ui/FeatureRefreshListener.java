/*
 * Refresh listener that reloads the feature block from its first page on each refresh.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.RefreshListener;

final class FeatureRefreshListener implements RefreshListener
{
	final CBlockChooseStockFeature feature;

	FeatureRefreshListener(CBlockChooseStockFeature f)
	{
		feature = f;
	}

	public final void onRefresh()
	{
		feature.requestFirstPage();
	}
}
