package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.StockQuote2;

final class SalesNetworkItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final SwCBlockSalesNetwork owner;

  SalesNetworkItemLongClickListener(SwCBlockSalesNetwork paramSwCBlockSalesNetwork)
  {
    this.owner = paramSwCBlockSalesNetwork;
  }

  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    StockQuote2 localStockQuote2 = (StockQuote2)this.owner.branches.get(paramInt);
    String str;
    if ("null".equals(localStockQuote2.getType()))
      str = localStockQuote2.getDate();
    else
      str = localStockQuote2.getType();
    if ((str != null) && (!"null".equals(str)) && (!"".equals(str)) && (str.length() > 0))
      this.owner.CallPhoneNum(str);
    return false;
  }
}
