/*
 * Forwards a tapped row to list.OnInfoEvent under a fixed title, wrapping that row's name and code
 * in one-element arrays with a trailing 0.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

//Info menu item click listener
final class InfoItemClickListener implements AdapterView.OnItemClickListener{
	
	/**
	 * listName and iCodes are read at the same position, so both must cover every row.
	 */
	InfoItemClickListener(CBlockList tmpblock, String[] listName, short[] iCodes) {
		list = tmpblock;
		menuName = listName;
		menuCode = iCodes;
	}
	final CBlockList list;
	private final short[] menuCode;
	private final String[] menuName;
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		list.OnInfoEvent("牛博士", new String[] {
			menuName[position]
		}, new short[] {
			menuCode[position]
		}, 0);
	}
}
