/*
 * Handles taps on second-level list-menu items. A tap on the child that is already selected
 * returns false. Any other tap stores the new group and child positions and redraws the list. It
 * then resolves the child's parsed value to an element, passes it to the menu's setData and fires
 * itemClick.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.util.ValueParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 二级菜单点击事件
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
   final EmClassListMenu menu;


   ChildClickListener(EmClassListMenu menu) {
      this.menu = menu;
   }

   public final boolean onChildClick(ExpandableListView parent, View view, int groupPos, int childPos, long id) {
      boolean handled = false;
      if(this.menu.groupPosition == groupPos && this.menu.childPosition == childPos) {
         handled = false;
      } else {
         this.menu.childIndex = childPos;
         this.menu.groupPosition = groupPos;
         this.menu.childPosition = childPos;
         // Redrawing lets MenuListAdapter.getChildView paint the newly stored row with the
         // selected colour and clear the old one.
         this.menu.listAdapter.notifyDataSetChanged();
         this.menu.selectedItem = (BasicNameValuePair)((List)this.menu.subMenuItems.get(groupPos)).get(childPos);

         String value = menu.selectedItem.getValue();
         int itemId = ValueParser.parse(value);
         ElementInfo element = TableManager.getInstance().getElement(itemId);
         this.menu.setData(element);
         this.menu.runActionOnCtrl(this.menu, "itemClick");
         handled = true;
      }

      return handled;
   }
}
