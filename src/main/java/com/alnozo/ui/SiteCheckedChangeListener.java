/*
 * Stores the state of the site option checkbox in AppConfig.siteOptionChecked and saves the
 * settings at once; both branches differ only in the stored value. CStock.instance must be set,
 * since it is used without a null check.
 */
package com.alnozo.ui;

import android.widget.CompoundButton;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class SiteCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SwSiteSelection owner;

  SiteCheckedChangeListener(SwSiteSelection paramSwSiteSelection)
  {
    this.owner = paramSwSiteSelection;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      AppConfig.siteOptionChecked = true;
      AppConfig.settingsDirty = true;
      CStock.instance.saveSettingsQuietly();
    }
    else
    {
      AppConfig.siteOptionChecked = false;
      AppConfig.settingsDirty = true;
      CStock.instance.saveSettingsQuietly();
    }
  }
}
