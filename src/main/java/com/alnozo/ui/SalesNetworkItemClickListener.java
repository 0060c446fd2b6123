/*
 * Opens the tapped sales branch on the map. The branch's unit and remark are read as coordinates,
 * swapped when they do not fit the expected ranges, and passed to showOnMap only if they fit after
 * that.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.SalesBranch;

import com.amap.mapapi.core.GeoPoint;

final class SalesNetworkItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SwCBlockSalesNetwork owner;

  SalesNetworkItemClickListener(SwCBlockSalesNetwork paramSwCBlockSalesNetwork)
  {
    this.owner = paramSwCBlockSalesNetwork;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    AppConfig.salesNetworkChanged = true;
    SalesBranch localSalesBranch = (SalesBranch)this.owner.branches.get(paramInt);
    String str1 = localSalesBranch.getCode();
    String str2 = localSalesBranch.getName();
    String str3 = localSalesBranch.getUnit();
    String str4 = localSalesBranch.getRemark();
    // If either field is empty, null or the text "null", the handler ends with nothing shown,
    // although salesNetworkChanged is already set.
    if (("".equals(str3)) || (str3 == null) || ("".equals(str4)) || (str4 == null) || ("null".equals(str3)) || ("null".equals(str4)))
      return;
    double d1 = Double.valueOf(str3).doubleValue();
    double d2 = Double.valueOf(str4).doubleValue();
    // swap the values when they are outside the expected latitude/longitude ranges
    if ((d1 < 3.8D) || (d1 > 55.5D) || (d2 < 73.5D) || (d2 > 135.0D))
    {
      d1 = Double.valueOf(str4).doubleValue();
      d2 = Double.valueOf(str3).doubleValue();
    }
    // Example: unit "116.4" and remark "39.9" fail the first test, are swapped to 39.9 and 116.4,
    // and give GeoPoint(39900000, 116400000). The bounds here are exclusive, so exactly 3.8 is
    // rejected.
    if ((d1 > 3.8D) && (d1 < 55.5D) && (d2 > 73.5D) && (d2 < 135.0D))
    {
      GeoPoint localGeoPoint = new GeoPoint((int)(1000000.0D * d1), (int)(1000000.0D * d2));
      this.owner.showOnMap(localGeoPoint, str2, str1);
    }
  }
}
