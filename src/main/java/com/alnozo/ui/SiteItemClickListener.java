/*
 * Handles a tap on a server site row. It moves the selection mark from the previously marked radio
 * view to the tapped one, stores the site as the server and data-server addresses in AppConfig,
 * and redraws the list.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockDetail;
import cn.galvizo.pad.main.R;

final class SiteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SwSiteSelection owner;
  private final SiteAdapter siteAdapter;

  SiteItemClickListener(SwSiteSelection paramSwSiteSelection, SiteAdapter paramSiteAdapter)
  {
    this.owner = paramSwSiteSelection;
    this.siteAdapter = paramSiteAdapter;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    StockDetail localStockDetail = (StockDetail)this.owner.sites.get(paramInt);
    TextView localTextView = (TextView)paramView.findViewById(R.id.radio1);
    if (this.owner.tipView != null)
      this.owner.tipView.setSelected(false);
    localTextView.setSelected(true);
    this.owner.siteTag = localStockDetail.getName();
    StringBuilder localStringBuilder1 = new StringBuilder("http://");
    String str1 = localStringBuilder1.append(this.owner.siteTag).toString();
    AppConfig.serverUrl = str1;
    AppConfig.siteAddress = this.owner.siteTag;
    StringBuilder localStringBuilder2 = new StringBuilder("http://");
    String str2 = localStringBuilder2.append(localStockDetail.getClose()).toString();
    AppConfig.dataServerUrl = str2;
    this.owner.tipView = localTextView;
    // The redraw lets SiteAdapter match siteAddress again and re-mark the row, since recycled
    // views may have moved.
    this.siteAdapter.notifyDataSetChanged();
  }
}
