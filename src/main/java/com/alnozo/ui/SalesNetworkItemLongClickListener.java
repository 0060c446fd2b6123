/*
 * A long press on a sales branch dials its number. The type field, or the date field when type is
 * the text "null", is passed to CallPhoneNum unless it is null, empty or "null".
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.SalesBranch;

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
    SalesBranch localSalesBranch = (SalesBranch)this.owner.branches.get(paramInt);
    String str;
    if ("null".equals(localSalesBranch.getType()))
      str = localSalesBranch.getDate();
    else
      str = localSalesBranch.getType();
    if ((str != null) && (!"null".equals(str)) && (!"".equals(str)) && (str.length() > 0))
      this.owner.CallPhoneNum(str);
    // Returning false reports the long press as not consumed.
    return false;
  }
}
