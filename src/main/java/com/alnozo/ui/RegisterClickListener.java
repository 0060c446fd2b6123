/*
 * Handles the register button: it hides the keyboard and copies the typed number into
 * AppConfig.phoneNumber. When the number has 11 characters it selects the server URL and, for a
 * registered user with registration enabled, builds a fresh VersionResponse from the saved account
 * fields; otherwise an alert asks for a correct phone number.
 */
package com.alnozo.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import cn.galvizo.AppConfig;
import cn.galvizo.net.VersionResponse;
import cn.galvizo.pad.CStock;

final class RegisterClickListener implements View.OnClickListener
{
  final SWRegisterPage page;

  RegisterClickListener(SWRegisterPage paramSWRegisterPage)
  {
    this.page = paramSWRegisterPage;
  }

  public final void onClick(View paramView)
  {
    if ((CStock.instance != null) && (this.page.inputEdit != null))
    {
      CStock localCStock = CStock.instance;
      EditText localEditText = this.page.inputEdit;
      SWRegisterPage.hideKeyboard(localCStock, localEditText);
    }
    // Without an input field, the previously stored phoneNumber is checked instead; a null
    // Editable is stored as "".
    if (this.page.inputEdit != null)
    {
      Editable localEditable = this.page.inputEdit.getEditableText();
      String str2;
      if (localEditable == null)
        str2 = "";
      else
        str2 = localEditable.toString();
      AppConfig.phoneNumber = str2;
    }
    // an 11-digit mobile number is required
    if ((AppConfig.phoneNumber != null) && (AppConfig.phoneNumber.length() == 11))
    {
      // Only the length is tested above, so any 11 characters reach this point, digits or not.
      this.page.selectServerUrl();
      if ((AppConfig.registerEnabled) && (AppConfig.registered))
      {
        AppConfig.dataSource = new VersionResponse();
        VersionResponse localVersionResponse = AppConfig.dataSource;
        String str1 = AppConfig.phoneNumber;
        localVersionResponse.setAccount(str1);
        AppConfig.dataSource.setPassword(AppConfig.password);
        AppConfig.dataSource.setLastUpdate(AppConfig.lastUpdate);
        AppConfig.dataSource.setServerName(AppConfig.serverName);
        AppConfig.dataSource.setServerType(AppConfig.serverType);
      }
    }
    else
      this.page.ShowAlert("温馨提示", "请输入正确的手机号", "确定");
  }
}
