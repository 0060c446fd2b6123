/*
 * Moves the grid menu's shared selectedIndex one item forward with wraparound, then shows the
 * element whose id is that item's parsed value.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.util.ValueParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 循环切换到下一项
final class MoveRightClickListener implements View.OnClickListener {
   final EmClassGridMenu menu;
   private final List items;


   MoveRightClickListener(EmClassGridMenu menu, List items) {
      this.menu = menu;
      this.items = items;
   }

   public final void onClick(View view) {
      int size = this.items.size();
      this.menu.selectedIndex = this.menu.selectedIndex + 1;
      // E.g. with 5 items and selectedIndex 4, the step gives 5, above 4, so it wraps to 0; an
      // empty list still gets index 0 and the get below throws.
      if(this.menu.selectedIndex > size - 1) {
         this.menu.selectedIndex = 0;
      }

      BasicNameValuePair pair = (BasicNameValuePair)this.items.get(this.menu.selectedIndex);
      String value = pair.getValue();
      int id = ValueParser.parse(value);
      ElementInfo element = TableManager.getInstance().getElement(id);
      this.menu.showItem(pair, element, this.items);
   }
}
