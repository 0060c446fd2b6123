/*
 * Posted to a SwCBlockSalesNetwork to close its progress indicator first and then redraw its
 * content.
 */
package com.alnozo.ui;

final class SalesNetworkRefreshRunnable
  implements Runnable
{
  final SwCBlockSalesNetwork owner;

  SalesNetworkRefreshRunnable(SwCBlockSalesNetwork paramSwCBlockSalesNetwork)
  {
    this.owner = paramSwCBlockSalesNetwork;
  }

  public final void run()
  {
    this.owner.dismissPro(false);
    this.owner.SetContentView();
  }
}
