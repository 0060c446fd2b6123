/*
 * A horizontal LinearLayout that adds nothing beyond its orientation; both constructors set it, so
 * a page inflated from XML also lays out as a row.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One page of a ymScrollPageBar: a row of item cells that CBlockGrid.createPage fills.
 */
public class CScrollItemPage extends LinearLayout {

	public CScrollItemPage(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public CScrollItemPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}
}
