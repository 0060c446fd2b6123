/*
 * Expandable-list adapter that draws the list menu from shared EmClassListMenu state. Group and
 * child rows are each built once per recycled view as a horizontal layout holding a label and an
 * arrow. Every call then refreshes them from the menu's item lists. The stored groupPosition and
 * childPosition decide which rows get the highlight colours, and the group and child click
 * listeners update those positions.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 菜单列表适配器
public final class MenuListAdapter extends BaseExpandableListAdapter {
   /**
    * Groups come from the menu's menuItems and children from subMenuItems at the same index;
    * subMenuItems needs an entry, possibly empty, for every group.
    */
   final EmClassListMenu menu;
   int colorMode;

   /**
    * The menu's config must be set before construction, since it is read here.
    */
   protected MenuListAdapter(EmClassListMenu menu) {
      this.menu = menu;
      this.colorMode = menu.config.getColorMode();
   }

   /**
    * Returns the child's value string rather than the pair.
    */
   public final Object getChild(int groupPos, int childPos) {
      List children = (List)this.menu.subMenuItems.get(groupPos);
      return ((BasicNameValuePair)children.get(childPos)).getValue();
   }

   /**
    * Ids are raw positions; with hasStableIds returning true they stay valid only while the item
    * lists keep their order.
    */
   public final long getChildId(int groupPos, int childPos) {
      return childPos;
   }

   /**
    * Rows follow a fixed layout: child 0 is the label TextView and child 1 the arrow ImageView.
    * The refresh code reads them by those indexes, so any new views must be added after them.
    */
   public final View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
      LinearLayout layout = (LinearLayout)convertView;
      if(layout == null) {
         layout = new LinearLayout(this.menu.getContext());
         layout.setBackgroundColor(-15893845);
         // Orientation 0 is LinearLayout.HORIZONTAL.
         layout.setOrientation(0);
         layout.setGravity(this.menu.getConfigValue(ColorParser.gravity, 19));
         TextView textView = new TextView(this.menu.getContext());
         // -2 is WRAP_CONTENT for width and height.
         LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
         textParams.topMargin = this.menu.getConfigIntDefault(ColorParser.marginTop, 0);
         textParams.bottomMargin = this.menu.getConfigIntDefault(ColorParser.marginBottom, 0);
         // 子项比分组多缩进两个字符的宽度
         int leftMargin = (int)(this.menu.getConfigIntDefault(ColorParser.marginLeft, 0) + textView.getPaint().measureText("啊啊"));
         textParams.leftMargin = leftMargin;
         textParams.rightMargin = this.menu.getConfigIntDefault(ColorParser.marginRight, 0);
         // Only the label has weight, so it takes the spare width and pushes the arrow to the
         // row's end.
         textParams.weight = 7.0F;
         textView.setLayoutParams(textParams);
         EmClassListMenu listMenu = this.menu;
         byte defaultSize = 16;
         // Child labels default to size 16, two below the group default of 18; setTextSize reads
         // the value in sp.
         textView.setTextSize(listMenu.getConfigIntDefault(ColorParser.textSize, defaultSize));
         int textColor = this.menu.getConfigDimension(ColorParser.textColor, -2039584);
         textView.setTextColor(textColor);
         layout.addView(textView);
         ImageView arrowView = new ImageView(this.menu.getContext());
         LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(-2, -2);
         arrowParams.rightMargin = 15;
         arrowView.setLayoutParams(arrowParams);
         layout.addView(arrowView);
      }

      List children = (List)this.menu.subMenuItems.get(groupPos);
      String name = ((BasicNameValuePair)children.get(childPos)).getName();
      ((TextView)layout.getChildAt(0)).setText(name);
      ((ImageView)layout.getChildAt(1)).setBackgroundResource(R.drawable.ctrade_list_arrow_right);
      // Both branches set the background because a recycled row keeps the colour of the item it
      // last showed.
      if(this.menu.groupPosition == groupPos && this.menu.childPosition == childPos) {
         this.menu.groupPosition = groupPos;
         this.menu.childPosition = childPos;
         layout.setBackgroundColor(-15964528);
      } else {
         layout.setBackgroundColor(-15893845);
      }

      return layout;
   }

   public final int getChildrenCount(int groupPos) {
      return ((List)this.menu.subMenuItems.get(groupPos)).size();
   }

   /**
    * Like getChild, returns the value string of the group's pair.
    */
   public final Object getGroup(int groupPos) {
      return ((BasicNameValuePair)this.menu.menuItems.get(groupPos)).getValue();
   }

   public final int getGroupCount() {
      return this.menu.menuItems.size();
   }

   public final long getGroupId(int groupPos) {
      return groupPos;
   }

   /**
    * Group rows get no background at creation; the refresh below always sets one.
    */
   public final View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
      LinearLayout layout = (LinearLayout)convertView;
      if(layout == null) {
         layout = new LinearLayout(this.menu.getContext());
         layout.setOrientation(0);
         layout.setGravity(this.menu.getConfigValue(ColorParser.gravity, 19));
         TextView textView = new TextView(this.menu.getContext());
         LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
         textParams.topMargin = this.menu.getConfigIntDefault(ColorParser.marginTop, 0);
         textParams.bottomMargin = this.menu.getConfigIntDefault(ColorParser.marginBottom, 0);
         textParams.leftMargin = this.menu.getConfigIntDefault(ColorParser.marginLeft, 0);
         textParams.rightMargin = this.menu.getConfigIntDefault(ColorParser.marginRight, 0);
         textParams.weight = 7.0F;
         textView.setLayoutParams(textParams);
         EmClassListMenu listMenu = this.menu;
         byte defaultSize = 18;
         textView.setTextSize(listMenu.getConfigIntDefault(ColorParser.textSize, defaultSize));
         layout.addView(textView);
         ImageView arrowView = new ImageView(this.menu.getContext());
         LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(-2, -2);
         arrowParams.rightMargin = 15;
         arrowView.setLayoutParams(arrowParams);
         layout.addView(arrowView);
      }

      TextView titleView = (TextView)layout.getChildAt(0);
      String name = ((BasicNameValuePair)this.menu.menuItems.get(groupPos)).getName();
      titleView.setText(name);
      String value = ((BasicNameValuePair)this.menu.menuItems.get(groupPos)).getValue();
      // The exit entry, found by its value matching the configured exit id, falls back to a
      // different colour. Both branches read the same textColor key, so a configured colour
      // applies to the exit entry as well.
      String exitId = String.valueOf(this.menu.config.getExitMenuId());
      if(!value.equals(exitId)) {
         int normalColor = this.menu.getConfigDimension(ColorParser.textColor, -2039584);
         titleView.setTextColor(normalColor);
      } else {
         int exitColor = this.menu.getConfigDimension(ColorParser.textColor, -52429);
         titleView.setTextColor(exitColor);
      }

      ImageView arrowView = (ImageView)layout.getChildAt(1);
      // The current group is painted with the same colour as an unselected child row; every other
      // group gets a separate fixed colour.
      if(this.menu.groupPosition == groupPos) {
         layout.setBackgroundColor(-15893845);
      } else {
         int background = -16762787;
         layout.setBackgroundColor(background);
      }

      int arrowRes;
      // A down arrow appears only for an expanded group that has children; a childless group shows
      // the right arrow even when expanded.
      if(((List)this.menu.subMenuItems.get(groupPos)).size() > 0) {
         if(isExpanded) {
            arrowRes = R.drawable.ctrade_list_arrow_down;
         } else {
            arrowRes = R.drawable.ctrade_list_arrow_right;
         }
      } else {
         arrowRes = R.drawable.ctrade_list_arrow_right;
      }

      arrowView.setBackgroundResource(arrowRes);
      return layout;
   }

   public final boolean hasStableIds() {
      return true;
   }

   /**
    * Returning true keeps child rows clickable, so ExpandableListView passes their taps to the
    * registered child-click listener.
    */
   public final boolean isChildSelectable(int groupPos, int childPos) {
      return true;
   }
}
