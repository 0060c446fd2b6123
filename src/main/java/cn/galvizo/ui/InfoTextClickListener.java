/*
 * On click, swaps in an article text block and hands it the owner, the article array, the chosen
 * index and the title. It then copies the owner's goods and the chosen article into it,
 * initializes its data and adds it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.pad.main.R;

/**
 * 打开资讯正文页面
 */
final class InfoTextClickListener implements OnClickListener {
	private final cn.galvizo.data.Article[] infoItems;
	private final String title;
	private final int index;
	final CBlockListInfo owner;

	InfoTextClickListener(final CBlockListInfo owner, final cn.galvizo.data.Article[] infoItems, int index, String title) {
		this.owner = owner;
		this.infoItems = infoItems;
		this.index = index;
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		// A null array makes the click do nothing; index must be a valid position in infoItems.
		if (infoItems != null) {
			CBlockInfoText blockInfo = (CBlockInfoText) CBlockListInfo
					.SwitchBlock(R.layout.cstock_infotext, R.id.c_block);
			blockInfo.setItems(owner, infoItems, index, title);
			blockInfo.m_goods = owner.m_goods;
			blockInfo.titleText = infoItems[index].content;
			blockInfo.infoItem = infoItems[index];
			blockInfo.InitData();
			CBlockListInfo.AddBlock(blockInfo);
		}
	}
}
