/*
 * Grid-menu item click for image cells: it records the captured pair as selected. It then opens
 * the item's children as a new page stacked on the content frame, or, with no children, shows its
 * element among the current gridPages.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 菜单项点击：有子项时展开下一层，否则交由菜单处理选中项
final class ImageItemClickListener implements View.OnClickListener {
   private final BasicNameValuePair pair;
   final EmClassGridMenu menu;
   private final List items;
   private final int position;


   ImageItemClickListener(EmClassGridMenu menu, BasicNameValuePair pair, List items, int position) {
      this.menu = menu;
      this.pair = pair;
      this.items = items;
      this.position = position;
   }

   public final void onClick(View view) {
      this.menu.selectedItem = this.pair;
      // The itemClick action runs only while pageViews has exactly one page; every drill-down
      // below pushes another, so later clicks on deeper pages skip it.
      if(this.menu.pageViews.size() == 1) {
         this.menu.runActionOnCtrl(this.menu, "itemClick");
      }

      if(this.items != null && this.items.size() > 0) {
         this.menu.gridPages = this.items;
         this.menu.rootLayout = this.menu.buildGridView(this.items, null);
         this.menu.contentFrame.addView(this.menu.rootLayout);
         this.menu.contentFrame.bringChildToFront(this.menu.rootLayout);
         this.menu.pageViews.add(this.menu.rootLayout);
      } else {
         // The lookup uses the constructor's position as the element key rather than the item's
         // parsed value.
         ElementInfo element = TableManager.getInstance().getElement(this.position);
         this.menu.showItem(this.menu.selectedItem, element, this.menu.gridPages);
      }

   }
}
