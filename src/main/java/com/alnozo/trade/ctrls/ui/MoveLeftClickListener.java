/*
 * Moves the grid menu's shared selectedIndex one item back with wraparound, then shows the element
 * whose id is that item's parsed value.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.util.ValueParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 循环切换到上一项
final class MoveLeftClickListener implements View.OnClickListener {
   final EmClassGridMenu menu;
   private final List items;


   MoveLeftClickListener(EmClassGridMenu menu, List items) {
      this.menu = menu;
      this.items = items;
   }

   public final void onClick(View view) {
      int size = this.items.size();
      this.menu.selectedIndex = this.menu.selectedIndex - 1;
      // E.g. with 5 items and selectedIndex 0, the step gives -1, which wraps to 4; an empty list
      // leaves -1 and the get below throws.
      if(this.menu.selectedIndex < 0) {
         this.menu.selectedIndex = size - 1;
      }

      BasicNameValuePair pair = (BasicNameValuePair)this.items.get(this.menu.selectedIndex);
      String value = pair.getValue();
      int id = ValueParser.parse(value);
      ElementInfo element = TableManager.getInstance().getElement(id);
      this.menu.showItem(pair, element, this.items);
   }
}
