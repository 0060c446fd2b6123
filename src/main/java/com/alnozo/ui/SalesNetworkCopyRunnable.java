/*
 * Lets a SwCBlockSalesNetwork take over another block's loaded state. The branch list, city data,
 * query URL and items are copied by reference, so both blocks share the same objects, and then the
 * spinner and content are rebuilt from them.
 */
package com.alnozo.ui;

import cn.galvizo.ui.CBlock;

final class SalesNetworkCopyRunnable
  implements Runnable
{
  final SwCBlockSalesNetwork owner;
  private final CBlock block;

  SalesNetworkCopyRunnable(SwCBlockSalesNetwork paramSwCBlockSalesNetwork, CBlock paramCBlock)
  {
    this.owner = paramSwCBlockSalesNetwork;
    this.block = paramCBlock;
  }

  public final void run()
  {
    // The block must be a SwCBlockSalesNetwork, otherwise the cast throws ClassCastException.
    this.owner.branches = ((SwCBlockSalesNetwork)this.block).branches;
    this.owner.city = ((SwCBlockSalesNetwork)this.block).city;
    this.owner.queryUrl = ((SwCBlockSalesNetwork)this.block).queryUrl;
    this.owner.items = ((SwCBlockSalesNetwork)this.block).items;
    this.owner.cityNames = ((SwCBlockSalesNetwork)this.block).cityNames;
    this.owner.currentCity = ((SwCBlockSalesNetwork)this.block).currentCity;
    this.owner.setupCitySpinner();
    this.owner.SetContentView();
  }
}
