package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
   final EmClassMenubar menubar;

   IconClickListener(EmClassMenubar menubar) {
      this.menubar = menubar;
   }

   /**
    * Id 99 opens the popup and keeps that button selected; any other id opens its item, fires
    * click, then reselects 94.
    */
   public final void onClick(View view) {
      int id = view.getId();
      this.menubar.selectButton(id);
      this.menubar.prepareClick();
      if(view.getId() == 99) {
         this.menubar.preparePopup();
         this.menubar.showPopup();
      } else {
         this.menubar.openItem(this.menubar.config.getItem(view.getId()));
         this.menubar.fireEvent(this.menubar, "click");
         this.menubar.selectButton(94);
      }

   }
}
