/*
 * List adapter for a SwCBlockSalesNetwork that draws each SalesBranch as a row showing its name,
 * its code, a phone field and a distance label. Rows are recycled through a SalesNetworkViewHolder
 * kept in the view tag, so the four TextViews are looked up only when a row is first inflated.
 */
package com.alnozo.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.data.SalesBranch;
import cn.galvizo.pad.main.R;

import java.math.BigDecimal;
import java.util.List;

final class SalesNetworkAdapter extends BaseAdapter
{
  final SwCBlockSalesNetwork owner;
  private List items;

  public SalesNetworkAdapter(SwCBlockSalesNetwork paramSwCBlockSalesNetwork, List paramList)
  {
    this.owner = paramSwCBlockSalesNetwork;
    this.items = paramList;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  /**
   * Returns the position itself, not the branch. The item listeners read owner.branches by
   * position instead.
   */
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SalesBranch localSalesBranch = (SalesBranch)this.items.get(paramInt);
    SalesNetworkViewHolder localSalesNetworkViewHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.sw_cstock_system_sn_content, null);
      localSalesNetworkViewHolder = new SalesNetworkViewHolder();
      localSalesNetworkViewHolder.roadView = ((TextView)paramView.findViewById(R.id.tv_road));
      localSalesNetworkViewHolder.roadView.setTypeface(Typeface.DEFAULT_BOLD, 1);
      localSalesNetworkViewHolder.numView = ((TextView)paramView.findViewById(R.id.tv_num));
      localSalesNetworkViewHolder.telView = ((TextView)paramView.findViewById(R.id.tv_tel));
      localSalesNetworkViewHolder.distanceView = ((TextView)paramView.findViewById(R.id.distance));
      paramView.setTag(localSalesNetworkViewHolder);
    }
    else
    {
      localSalesNetworkViewHolder = (SalesNetworkViewHolder)paramView.getTag();
    }
    // A null branch leaves a recycled row showing its previous texts.
    if (localSalesBranch != null)
    {
      localSalesNetworkViewHolder.roadView.setText(localSalesBranch.getName());
      localSalesNetworkViewHolder.numView.setText(localSalesBranch.getCode());
      String str1;
      // When type is the text "null", the date field is shown instead.
      if ("null".equals(localSalesBranch.getType()))
        str1 = localSalesBranch.getDate();
      else
    	  str1 = localSalesBranch.getType();
      localSalesNetworkViewHolder.telView.setText(str1);
      // distance is given in metres, shown in kilometres with one decimal
      double d = Double.valueOf(localSalesBranch.getPrice()).doubleValue() / 1000.0D;
      // Mode 4 is ROUND_HALF_UP to one decimal. A price of "1250" gives 1.25, which rounds to 1.3
      // and is shown as 距离1.3公里; "40" gives 0.04, which rounds to 0.0 and hides the label. A price
      // that is not a number makes Double.valueOf throw NumberFormatException out of getView.
      double d1 = new BigDecimal(d).setScale(1, 4).doubleValue();
      if (d1 > 0.0D)
      {
        TextView localTextView = localSalesNetworkViewHolder.distanceView;
        String str2 = "距离" + d1 + "公里";
        localTextView.setText(str2);
        localTextView.setVisibility(View.VISIBLE);
      }
      else
      {
        // INVISIBLE rather than GONE keeps the label's space in the row layout.
        localSalesNetworkViewHolder.distanceView.setVisibility(View.INVISIBLE);
        localSalesNetworkViewHolder.distanceView.invalidate();
      }
    }
    return paramView;
  }
}
