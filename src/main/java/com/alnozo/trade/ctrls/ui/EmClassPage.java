/*
 * Builds a page as a full-size ScrollView holding one vertical column, and fills the column with
 * one control per model item. Other container classes also use buildChild, which picks a control,
 * feeds it data, ties it to the owner and styles it. Where to show the control is left to the
 * caller.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;

import java.util.Vector;

/**
 * A trade page (class type="page"): its items, top to bottom in a scrolling column. An item
 * names either another page (by id) or the type of one of the page's inputs (same id).
 */
public class EmClassPage extends EmClassCtrl
{
	/** Loads the user's picture on pages that show one; null on the others. */
	public AvatarLoader avatarLoader = null;

	public EmClassPage(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public EmClassPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void applyStyle()
	{
		super.applyStyle();
		if (model == null)
		{
			return;
		}
		ScrollView scroll = new ScrollView(getContext());
		LinearLayout column = createLayout(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
		scroll.addView(column);
		addView(scroll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		Vector items = model.getChildren();
		for (int i = 0; i < items.size(); i++)
		{
			ConfigItem item = (ConfigItem) items.get(i);
			EmBaseCtrl ctrl = buildChild(this, item);
			// Items whose control cannot be made are skipped; the rest keep model order.
			if (ctrl != null)
			{
				column.addView(ctrl);
			}
		}
	}

	/**
	 * Creates, binds and styles the control of one item of owner's model, and adds it to owner's
	 * children (not to its views).
	 */
	static EmBaseCtrl buildChild(EmClassCtrl owner, ConfigItem item)
	{
		ElementInfo page = EmCtrlFactory.getInstance().findPage(item.getId());
		// A page-specific control for this id wins. The generic control for the item's type name
		// is the fallback.
		EmBaseCtrl ctrl = EmCtrlFactory.getInstance().createControlForPage(owner.getContext(), item.getId());
		if (ctrl == null)
		{
			ctrl = EmCtrlFactory.createControl(owner.getContext(), item.getTypeName());
		}
		if (ctrl == null)
		{
			return null;
		}
		// Gets the page element when the id names one, else the item. A child entry of the owner's
		// data model with the same id then replaces it.
		ctrl.setData((page != null) ? page : item);
		ElementInfo cell = owner.getDataModel().getChildInfo(item.getId());
		if (cell != null)
		{
			ctrl.setData(cell);
		}
		// Styling comes last, after the control has its data, parent index, layout params and
		// place among the owner's children.
		ctrl.registerCtrl();
		ctrl.setParentIndex(owner.getIndex());
		ctrl.applyLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		owner.addChild(ctrl);
		ctrl.applyStyle();
		return ctrl;
	}
}
