/*
 * Dismiss listener for dialogs of a SwSystemPage; its callback takes no action when the dialog
 * closes.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class SystemPageDismissListener
  implements DialogInterface.OnDismissListener
{
  final SwSystemPage page;

  SystemPageDismissListener(SwSystemPage paramSwSystemPage)
  {
    this.page = paramSwSystemPage;
  }

  public final void onDismiss(DialogInterface paramDialogInterface)
  {
  }
}
