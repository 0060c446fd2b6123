/*
 * Builds a horizontally scrolling strip of tappable menu items, each inflated from one item layout
 * and showing an icon, a bitmap or a text. buildMenu must run first: it inflates the bar, finds
 * the content row and the scroll view, and creates the item lists that every add method appends
 * to. The items, their mark views and their ids sit in parallel vectors, so index i in each refers
 * to the same item. A click goes through a per-kind listener that calls selectItem before the
 * caller's listener runs; selectItem highlights that item's mark, grays the rest and scrolls the
 * strip toward the item.
 */
package com.alnozo.trade.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import java.util.Vector;

public class CGalleryMenuBar extends RelativeLayout {
	private ImageView navLeft = null;
	private ImageView navRight = null;
	private LinearLayout content = null;
	private HorizontalScrollView scroll = null;

	/**
	 * Parallel to itemMarks and itemIds: each add method appends to all three, which keeps the
	 * indexes aligned for clickItem and selectIndex.
	 */
	private Vector items = null;
	/**
	 * Icon and text views are tracked separately so setIconSize can resize them. The add methods
	 * create these lists lazily, and buildMenu does not clear them.
	 */
	private Vector iconViews = null;
	private Vector textViews = null;
	private Vector itemMarks = null;
	private Vector itemIds = null;

	public CGalleryMenuBar(Context context) {
		super(context);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Reads the display size in pixels as {width, height}. The cast requires this view to have
	 * been created with an Activity context; otherwise it throws ClassCastException.
	 */
	private int[] getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int[] result = new int[] { w, h };
		return result;
	}

	public final void buildMenu() {
		// Inflated without a parent, so the layout params set below are the ones used when the
		// container is added to this bar.
		ViewGroup container = (ViewGroup) this.inflate(this.getContext(), R.layout.ctrade_gallerymenubar, null);
		if (container != null) {
			LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			container.setLayoutParams(p);

			// Each view is looked up only while its field is null, so a repeated call keeps the
			// views found the first time, while the item vectors are emptied instead.
			if (this.navLeft == null)
				this.navLeft = (ImageView) container.findViewById(R.id.menubar_navileft);
			if (this.navRight == null)
				this.navRight = (ImageView) container.findViewById(R.id.menubar_naviright);
			if (this.content == null)
				this.content = (LinearLayout) container.findViewById(R.id.menubar_content);
			if (this.scroll == null)
				this.scroll = (HorizontalScrollView) container.findViewById(R.id.menubar_scroll);

			if (this.items == null) {
				this.items = new Vector();
			} else {
				this.items.clear();
			}

			if (this.itemMarks == null) {
				this.itemMarks = new Vector();
			} else {
				this.itemMarks.clear();
			}

			if (this.itemIds == null)
				this.itemIds = new Vector();
			else
				this.itemIds.clear();
		}

		this.addView(container);
	}

	public final void clickItem(int index) {
		// Out-of-range indexes are ignored, and buildMenu must have run. performClick runs the
		// item's listener, so this selects the item and calls the caller's listener just as a real
		// tap would.
		if ((index >= 0) && (index < this.items.size())) {
			ViewGroup item = (ViewGroup) items.get(index);
			item.performClick();
		}
	}

	public final void setIconSize(int w, int h) {
		if (this.textViews != null) {
			for (int i = 0; i < this.textViews.size(); i++) {
				// The cast assumes the icon and text views sit in a LinearLayout in the item
				// layout. Every tracked view gets the same pixel width and height.
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ((TextView) this.textViews.get(i))
						.getLayoutParams();
				p.height = h;
				p.width = w;
				((TextView) this.textViews.get(i)).setLayoutParams(p);
			}
		}
		if (this.iconViews != null)
			for (int i = 0; i < this.iconViews.size(); i++) {
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ((ImageView) this.iconViews
						.get(i)).getLayoutParams();
				p.height = h;
				p.width = w;
				((ImageView) this.iconViews.get(i)).setLayoutParams(p);
			}
	}

	public final void addIconItem(int id, int iconResId,
			android.view.View.OnClickListener listener) {
		ViewGroup item = (ViewGroup) this.inflate(this.getContext(), R.layout.ctrade_gallerymenu_item, null);
		LayoutParams p = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		item.setPadding(1, 1, 1, 1);
		item.setLayoutParams(p);
		item.setClickable(true);

		// Each item gets its own listener bound to this bar, so a click selects the item before
		// the caller's listener runs; that listener may be null.
		item.setOnClickListener(new IconItemClickListener(this, listener));

		ImageView icon = (ImageView) item.findViewById(R.id.menuitem_title_icon);
		icon.setBackgroundResource(iconResId);

		LinearLayout mark = (LinearLayout) item.findViewById(R.id.menuitem_mark);

		// Appended together so index i in items, itemMarks and itemIds names the same item. These
		// calls throw NullPointerException unless buildMenu ran first.
		items.add(item);
		itemMarks.add(mark);
		itemIds.add(new Integer(id));

		content.addView(item);

		if (this.iconViews == null)
			this.iconViews = new Vector();
		this.iconViews.add(icon);
	}

	public final void addBitmapItem(int id, Bitmap bm,
			android.view.View.OnClickListener listener) {
		ViewGroup item = (ViewGroup) this.inflate(this.getContext(), R.layout.ctrade_gallerymenu_item, null);
		LayoutParams p = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		item.setPadding(1, 1, 1, 1);
		item.setLayoutParams(p);
		item.setClickable(true);

		item.setOnClickListener(new BitmapItemClickListener(this, listener));

		ImageView icon = (ImageView) item.findViewById(R.id.menuitem_title_icon);
		// The bitmap is wrapped in a drawable and set as the icon's background.
		icon.setBackgroundDrawable(new BitmapDrawable(bm));

		LinearLayout mark = (LinearLayout) item.findViewById(R.id.menuitem_mark);

		items.add(item);
		itemMarks.add(mark);
		itemIds.add(new Integer(id));

		content.addView(item);

		if (this.iconViews == null)
			this.iconViews = new Vector();
		this.iconViews.add(icon);
	}

	public final void addTextItem(int id, String title,
			android.view.View.OnClickListener listener) {
		ViewGroup item = (ViewGroup) this.inflate(this.getContext(), R.layout.ctrade_gallerymenu_item, null);
		LayoutParams p = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		item.setPadding(1, 1, 1, 1);
		item.setLayoutParams(p);
		item.setClickable(true);

		item.setOnClickListener(new TextItemClickListener(this, listener));

		// Text items fill the title text view instead of the icon, and are tracked in textViews.
		TextView tv = (TextView) item.findViewById(R.id.menuitem_title_str);
		tv.setText(title);

		LinearLayout mark = (LinearLayout) item.findViewById(R.id.menuitem_mark);

		items.add(item);
		itemMarks.add(mark);
		itemIds.add(new Integer(id));

		content.addView(item);

		if (this.textViews == null)
			this.textViews = new Vector();
		this.textViews.add(tv);
	}

	public final void selectItem(ViewGroup item) {
		if (item != null) {
			for (int i = 0; i < this.items.size(); i++) {
				// View does not override equals, so this matches only the very same view object.
				// If the item is not in the list, every mark turns gray but the strip still
				// scrolls.
				if (((ViewGroup) items.get(i)).equals(item))
					((ViewGroup) this.itemMarks.get(i))
							.setBackgroundResource(R.drawable.ctrade_shape3);
				else {
					((ViewGroup) this.itemMarks.get(i))
							.setBackgroundColor(Color.GRAY);
				}
			}

			int[] size = getScreenSize();
			int screenW = size[0];
			// The target x is item.getLeft() - 194 - margin, where margin is (screen width - 480)
			// / 2. For example, a width of 800 gives a margin of 160, so an item at left 600
			// scrolls to 246. The vertical scroll is kept.
			int margin = (screenW - 480) / 2;
			scroll.smoothScrollTo(item.getLeft() - 194 - margin, scroll.getScrollY());
		}
	}

	public final void selectIndex(int index) {
		// There is nothing to mark before buildMenu or the first add.
		if ((this.items == null) || (this.items.size() == 0)) {
			return;
		}

		ViewGroup item = null;
		// An index outside the list leaves item null, so every mark turns gray and no scroll
		// happens.
		for (int i = 0; i < this.items.size(); i++) {
			if (index == i) {
				item = (ViewGroup) items.get(i);
				((ViewGroup) this.itemMarks.get(i))
						.setBackgroundResource(R.drawable.ctrade_shape3);
			} else {
				((ViewGroup) this.itemMarks.get(i))
						.setBackgroundColor(Color.GRAY);
			}
		}

		if (item != null) {
			int[] size = getScreenSize();
			int screenW = size[0];
			int margin = (screenW - 480) / 2;
			scroll.smoothScrollTo(item.getLeft() - 194 - margin, scroll.getScrollY());
		}
	}
}
