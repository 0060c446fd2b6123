/*
 * Configured menubar item click: runs prepareClick, opens the activity named by the item's id as
 * decimal text, then fires the menubar's click action, leaving the highlight unchanged.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ConfigItem;

final class ItemLayoutClickListener implements View.OnClickListener {
   private final ConfigItem item;
   final EmClassMenubar menubar;

   ItemLayoutClickListener(EmClassMenubar menubar, ConfigItem item) {
      this.menubar = menubar;
      this.item = item;
   }

   public final void onClick(View view) {
      this.menubar.prepareClick();
      this.menubar.openActivity(String.valueOf(this.item.getId()));
      this.menubar.runActionOnCtrl(this.menubar, "click");
   }
}
