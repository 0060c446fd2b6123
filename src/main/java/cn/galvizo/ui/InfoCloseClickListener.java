/*
 * Click handler that dismisses the column's popup window when one is set and otherwise does
 * nothing.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoCloseClickListener implements View.OnClickListener {
	final CBlockColumnView column;
	
	InfoCloseClickListener(CBlockColumnView column) {
		this.column = column;
	}

	public final void onClick(View view)
	{
		if (this.column.m_popupWindow != null)
			this.column.m_popupWindow.dismiss();
	}
}
