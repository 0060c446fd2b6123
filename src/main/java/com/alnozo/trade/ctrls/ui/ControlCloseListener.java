/*
 * Click listener tied to an EmClassGridMenu; its onClick changes no state and touches neither the
 * view nor the menu.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class ControlCloseListener implements View.OnClickListener {
   final EmClassGridMenu menu;

   ControlCloseListener(EmClassGridMenu menu) {
      this.menu = menu;
   }

   public final void onClick(View view) {
      // 不做处理
   }
}
