/*
 * Dialog button listener for a ZYSystemDeleteRegisterInfo page. A press only dismisses the dialog
 * and leaves every registration setting as it was.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class ClearRegisterCancelListener
  implements DialogInterface.OnClickListener
{
  final ZYSystemDeleteRegisterInfo owner;

  ClearRegisterCancelListener(ZYSystemDeleteRegisterInfo paramZYSystemDeleteRegisterInfo)
  {
    this.owner = paramZYSystemDeleteRegisterInfo;
  }

  public final void onClick(DialogInterface paramDialogInterface, final int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
