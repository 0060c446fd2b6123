/*
 * Handles taps on top-level list-menu groups. The exit entry calls CTrade's OnEventExit. A repeat
 * tap on the current group returns false. Any other tap clears ControlCache and makes the clicked
 * group current. It then toggles that group, collapses the rest and may pick a default selection
 * to pass to setData.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.alnozo.trade.attr.ControlCache;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.util.ValueParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 一级菜单点击事件
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
   final EmClassListMenu menu;

   GroupClickListener(EmClassListMenu menu) {
      this.menu = menu;
   }

   public final boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
      boolean notHandled = false;
      String value = ((BasicNameValuePair)this.menu.menuItems.get(position)).getValue();
      // Values are compared as strings, so an exit id of 7 matches only the value "7", not "07".
      String exitId = String.valueOf(menu.config.getExitMenuId());
      boolean handled;
      if(value.equals(exitId)) {
         CTrade.m_instance.OnEventExit(null);
         handled = true;
      } else {
         // Returning false lets ExpandableListView apply its default handling, so a repeat tap
         // toggles the group without changing the selection.
         if(position == menu.groupPosition) {
            handled = notHandled;
            return handled;
         }

         ControlCache.getInstance().clearAll();
         this.menu.expanded = false;
         this.menu.groupPosition = position;
         // Resetting to 0 moves the adapter's child highlight to the first row of the new group.
         this.menu.childPosition = 0;
         int count = this.menu.menuItems.size();

         // 只展开被点击的分组，其余分组收起
         for(int i = 0; i < count; ++i) {
            // The listener toggles the clicked group itself because it returns true below, which
            // stops the list view from doing so.
            if(position == i) {
               if(this.menu.listView.isGroupExpanded(i)) {
                  this.menu.listView.collapseGroup(i);
               } else {
                  this.menu.listView.expandGroup(i);
               }
            } else if(this.menu.listView.isGroupExpanded(i)) {
               this.menu.listView.collapseGroup(i);
            }
         }

         List children = (List)this.menu.subMenuItems.get(position);
         // Selection after the toggle: an expanded group with children selects its first child
         // (childIndex 0). A childless group selects its own item (childIndex -1) whether expanded
         // or not. A collapsed group with children keeps the previous selectedItem and skips
         // setData.
         if(this.menu.listView.isGroupExpanded(position)) {
            if(children.size() > 0) {
               this.menu.groupIndex = position;
               this.menu.childIndex = 0;
               this.menu.selectedItem = (BasicNameValuePair)((List)this.menu.subMenuItems.get(this.menu.groupIndex)).get(this.menu.childIndex);
               int itemId = ValueParser.parse(this.menu.selectedItem.getValue());
               ElementInfo element = TableManager.getInstance().getElement(itemId);
               this.menu.setData(element);
            } else {
               this.menu.groupIndex = position;
               this.menu.childIndex = -1;
               this.menu.selectedItem = (BasicNameValuePair)this.menu.menuItems.get(this.menu.groupIndex);
               int itemId = ValueParser.parse(this.menu.selectedItem.getValue());
               ElementInfo element = TableManager.getInstance().getElement(itemId);
               this.menu.setData(element);
            }
         } else if(children.size() == 0) {
            this.menu.groupIndex = position;
            this.menu.childIndex = -1;
            this.menu.selectedItem = (BasicNameValuePair)this.menu.menuItems.get(this.menu.groupIndex);
            int itemId = ValueParser.parse(this.menu.selectedItem.getValue());
            ElementInfo element = TableManager.getInstance().getElement(itemId);
            this.menu.setData(element);
         }

         handled = true;
      }

      return handled;
   }
}
