/*
 * Dialog button listener for a SwSystemPage whose press simply dismisses the dialog, whichever
 * button was pressed.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class DialogDismissClickListener
  implements DialogInterface.OnClickListener
{
  final SwSystemPage page;

  DialogDismissClickListener(SwSystemPage paramSwSystemPage)
  {
    this.page = paramSwSystemPage;
  }

  public final void onClick(DialogInterface paramDialogInterface, final int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
