/*
 * When a city is picked in the spinner, stores it on the owner. It requests that city's branches
 * only if the owner's city text contains the choice and differs from selectedCity, and in that
 * case it also records the choice as selectedCity and flags the network list as changed.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppConfig;

final class SalesNetworkItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SwCBlockSalesNetwork owner;

  SalesNetworkItemSelectedListener(SwCBlockSalesNetwork paramSwCBlockSalesNetwork)
  {
    this.owner = paramSwCBlockSalesNetwork;
  }

  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.currentCity = this.owner.cityNames[paramInt];
    this.owner.setCity(this.owner.currentCity);
    if ((this.owner.city.contains(this.owner.currentCity)) && (!this.owner.city.equals(this.owner.selectedCity)))
    {
      this.owner.requestBranches(this.owner.queryUrl, this.owner.currentCity);
      this.owner.selectedCity = this.owner.currentCity;
      AppConfig.salesNetworkChanged = true;
    }
  }

  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
