/*
 * Each click only calls isBusy on the grid menu it was built with.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class TitleSwitchClickListener implements View.OnClickListener {
   final EmClassGridMenu menu;

   TitleSwitchClickListener(EmClassGridMenu menu) {
      this.menu = menu;
   }

   public final void onClick(View view) {
      this.menu.isBusy();
   }
}
