/*
 * Turns a tap on an info title row into a text page. After a bounds check it builds the text
 * block, gives it the whole item array with the tapped index, and copies the goods and the tapped
 * item's content. It then loads the data and adds the block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.main.R;

/**
 * 资讯列表点击事件：打开所点文章的正文（CBlockInfoText），可在列表的文章间前后翻看。
 */
final class TitleTextClickListener implements AdapterView.OnItemClickListener {
	final CBlockInfoTitle title;

	TitleTextClickListener(CBlockInfoTitle infoTitle) {
		title = infoTitle;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps outside the item array, or taps made before any items exist, are ignored, so the
		// index reads below cannot fail.
		if (title.infoItems == null || position < 0 || position >= title.infoItems.length)
			return;
		CBlockInfoText blockInfo = (CBlockInfoText) CBlock.SwitchBlock(R.layout.cstock_infotext, R.id.c_block);
		blockInfo.setItems(title, title.infoItems, position, title.title == null ? "" : title.title);
		blockInfo.m_goods = title.m_goods;
		blockInfo.titleText = title.infoItems[position].content;
		blockInfo.infoItem = title.infoItems[position];
		blockInfo.InitData();
		CBlock.AddBlock(blockInfo);
	}
}
