/*
 * Dialog button listener that forwards a button press to a stored view by calling performClick on
 * it, so the view's own click handling runs whatever button index was pressed.
 */
package com.alnozo.ui;

import android.content.DialogInterface;
import android.view.View;

final class DialogPerformClickListener
  implements DialogInterface.OnClickListener
{
  final SwSystemPage page;
  private final View view;

  DialogPerformClickListener(SwSystemPage paramSwSystemPage, View paramView)
  {
    this.page = paramSwSystemPage;
    this.view = paramView;
  }

  public final void onClick(DialogInterface paramDialogInterface, final int paramInt)
  {
    this.view.performClick();
  }
}
