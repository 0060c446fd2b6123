/*
 * Wraps each step's control in its own full-size vertical container, adds every container hidden,
 * and keeps each container with its controls in steps. show makes one container visible and
 * records it in current. It then runs onShow and then onShown on that step's controls, every time
 * the step is shown.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.trade.attr.ConfigItem;

import java.util.Vector;

/**
 * Pages shown one at a time (class type="stackpage"), like the steps of a form: each item of
 * the model is one step; showNext and showPrev move between them.
 */
public class EmClassStackPage extends EmClassCtrl
{
	private final Vector steps = new Vector();
	private int current = -1;

	public EmClassStackPage(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public EmClassStackPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void applyStyle()
	{
		super.applyStyle();
		// Restyling starts over with no steps and no current step.
		steps.clear();
		current = -1;
		if (model == null)
		{
			return;
		}
		Vector items = model.getChildren();
		for (int i = 0; i < items.size(); i++)
		{
			ConfigItem item = (ConfigItem) items.get(i);
			LinearLayout container = createLayout(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), LinearLayout.VERTICAL);
			Vector ctrls = new Vector();
			EmBaseCtrl ctrl = EmClassPage.buildChild(this, item);
			if (ctrl != null)
			{
				container.addView(ctrl);
				ctrls.add(ctrl);
			}
			container.setVisibility(View.GONE);
			addView(container);
			steps.add(new StackPageHolder(this, container, ctrls));
		}
		// A start index outside the steps shows nothing and leaves current at -1. showNext then
		// opens step 0, since -1 + 1 is below the count.
		show(model.getStartIndex());
	}

	private boolean show(int index)
	{
		if (index < 0 || index >= steps.size())
		{
			// An out-of-range index changes nothing, so current and the visible step stay as they
			// were.
			return false;
		}
		for (int i = 0; i < steps.size(); i++)
		{
			((StackPageHolder) steps.get(i)).container.setVisibility((i == index) ? View.VISIBLE : View.GONE);
		}
		current = index;
		Vector ctrls = ((StackPageHolder) steps.get(index)).children;
		for (int i = 0; i < ctrls.size(); i++)
		{
			EmBaseCtrl ctrl = (EmBaseCtrl) ctrls.get(i);
			ctrl.onShow();
			ctrl.onShown();
		}
		return true;
	}

	public final boolean hasNext()
	{
		return current + 1 < steps.size();
	}

	public final boolean hasPrev()
	{
		return current > 0;
	}

	public final boolean showNext()
	{
		// Example: with three steps and current at 2, hasNext checks 3 < 3, which is false, so
		// showNext returns false without calling show.
		return hasNext() && show(current + 1);
	}

	public final boolean showPrev()
	{
		return hasPrev() && show(current - 1);
	}
}
