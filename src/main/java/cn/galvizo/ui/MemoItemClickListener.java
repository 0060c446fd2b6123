/*
 * Opens a memo page for codes 201 to 205 and passes the code itself as the memo type; code 1 and
 * every other code are ignored.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.main.R;

//Memo menu item click listener
final class MemoItemClickListener implements AdapterView.OnItemClickListener{
	
	/**
	 * iCodes is indexed by row position, so it needs an entry for every row.
	 */
	MemoItemClickListener(CBlockList tmpblock, short[] iCodes) {
		list = tmpblock;
		menuCode = iCodes;
	}
	final CBlockList list;
	private final short[] menuCode;
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
	    if(menuCode[position] == 1)
	    	return;
	    if(menuCode[position] == 201 || menuCode[position] == 202 || menuCode[position] == 203 || 
	       menuCode[position] == 204 || menuCode[position] == 205)
	    {
		CBlockMemo dlg = (CBlockMemo)CBlockList.SwitchBlock(R.layout.cstock_memo, R.id.c_block);
		short memoCode = menuCode[position];
		dlg.setupMemo(list, memoCode, 0, "");
		CBlockList.AddBlock(dlg);
	}
	}
}
