/*
 * Wipes the stored registration when the user confirms the clear dialog. It resets the shared
 * AppConfig fields, persists them, empties the recent-stock list and leaves the trade module, then
 * makes the owning page request its data again.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

import com.alnozo.trade.main.CTrade;

final class ClearRegisterConfirmListener
  implements DialogInterface.OnClickListener
{
  final ZYSystemDeleteRegisterInfo owner;

  ClearRegisterConfirmListener(ZYSystemDeleteRegisterInfo paramZYSystemDeleteRegisterInfo)
  {
    this.owner = paramZYSystemDeleteRegisterInfo;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AppConfig.registerStatus = 1;
    AppConfig.phoneNumber = "";
    AppConfig.registered = false;
    AppConfig.lastUpdate = 0;
    AppConfig.serverType = 0;
    ZYSystemDeleteRegisterInfo.testCounter = 0;
    AppConfig.registerCleared = true;
    AppConfig.registerData.clear();
    // Set before the save call below, so that call sees the settings marked dirty.
    AppConfig.settingsDirty = true;
    if (CStock.instance != null)
      CStock.instance.saveSettingsQuietly();
    if (AppConfig.recentStocks != null)
      AppConfig.recentStocks.removeAllElements();
    // The list was emptied just above, so an empty list is saved under "ZJ". If recentStocks is
    // null, null is passed instead.
    if (CStock.instance != null)
      CStock.instance.saveMenuList("ZJ", AppConfig.recentStocks);
    if (CTrade.m_instance != null)
      CTrade.m_instance.ExitTradeApp();
    ZYSystemDeleteRegisterInfo.markNeedRequest(this.owner);
    this.owner.RequestData();
  }
}
