/*
 * Popup entry handler: while the menubar's second popup is present and showing, a click opens the
 * activity keyed "9902" and highlights item 94; otherwise nothing happens.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class WatchlistMenuListener implements View.OnClickListener {
   final EmClassMenubar menubar;

   WatchlistMenuListener(EmClassMenubar menubar) {
      this.menubar = menubar;
   }

   public final void onClick(View view) {
      if(this.menubar.popupWindow2 != null && this.menubar.popupWindow2.isShowing()) {
         this.menubar.openActivity("9902");
         this.menubar.highlightItem(94);
      }

   }
}
