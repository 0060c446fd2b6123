/*
 * Whenever the menubar's popup is dismissed, the listener reapplies the menubar highlight for item
 * 94.
 */
package com.alnozo.trade.ctrls.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
   final EmClassMenubar menubar;

   PopupDismissListener(EmClassMenubar menubar) {
      this.menubar = menubar;
   }

   public final void onDismiss() {
      this.menubar.highlightItem(94);
   }
}
