/*
 * Maps a tapped row to a screen: the row's code picks which block CBlockList.SwitchBlock inflates
 * into the shared container, which is set up and then pushed with CBlockList.AddBlock. Code 1
 * needs AppConfig.loggedIn, otherwise an alert shows, and codes without a branch do nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

//Award & recommendation menu item click listener
final class AwardRecommendClickListener implements AdapterView.OnItemClickListener {
	/**
	 * onItemClick indexes iCodes by row position, so the array must have an entry for every row in
	 * the adapter.
	 */
	AwardRecommendClickListener(CBlockList tmpblock, short[] iCodes) {
		list = tmpblock;
		menuCode = iCodes;
	}

	final CBlockList list;
	private final short[] menuCode;

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (menuCode[position] == 1) {
			if (AppConfig.loggedIn) {
				CBlockRecommend dlg = (CBlockRecommend) CBlockList.SwitchBlock(R.layout.cstock_recommend,
						R.id.c_block);
				dlg.initViews(list);
				dlg.SetContentView();
				CBlockList.AddBlock(dlg);
			} else
				list.ShowAlert("温馨提示", "您还没有登录，请登录后再试", "确定");
		} else if (menuCode[position] == 206) {
			CBlockMemo memo = (CBlockMemo) CBlockList.SwitchBlock(R.layout.cstock_memo, R.id.c_block);
			// The memo type passed to setupMemo is the code 206 itself.
			short memoCode = menuCode[position];
			memo.setupMemo(list, memoCode, 0, "");
			CBlockList.AddBlock(memo);
		}
		else if (menuCode[position] == 3){
			CBlockQueryAward dlg = (CBlockQueryAward) CBlockList.SwitchBlock(R.layout.cstock_queryaward, R.id.c_block);
			dlg.setupBlock(list);
			CBlockList.AddBlock(dlg);
		}
	}
}
