/*
 * Menubar icon click keyed by view id: it highlights that id and runs prepareClick. Id 99 toggles
 * the more popup. Any other id opens its activity, fires the click action and highlights 94.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
   final EmClassMenubar menubar;

   IconClickListener(EmClassMenubar menubar) {
      this.menubar = menubar;
   }

   public final void onClick(View view) {
      int id = view.getId();
      this.menubar.highlightItem(id);
      this.menubar.prepareClick();
      if(view.getId() == 99) {
         this.menubar.toggleMorePopup();
      } else {
         this.menubar.openActivity(String.valueOf(view.getId()));
         this.menubar.runActionOnCtrl(this.menubar, "click");
         this.menubar.highlightItem(94);
      }

   }
}
