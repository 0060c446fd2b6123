/*
 * Item click handler for the info title's article list. A position inside the infoItems bounds
 * opens that article in the column's popup and selects menu bar entry 3; other positions are
 * ignored.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.Article;

public final class InfoTitleCallback implements AdapterView.OnItemClickListener {
	final CBlockColumnView column;
	
	protected InfoTitleCallback(CBlockColumnView columnView) {
		this.column = columnView;
	}

	public final void onItemClick(AdapterView adapterview, View view, int position,
			long l)
	{
		if ((position < 0) || (position >= column.infoTitle.infoItems.length))
			return;
		
		Article item = this.column.infoTitle.infoItems[position];
		this.column.showInfoPopup(item, position);
		this.column.setMenubarSelected(3);
	}
}
