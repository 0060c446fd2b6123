/*
 * Records zlzj as the current tab, shows the market blocks, then selects the tapped tab, which
 * needs m_SubTitleBar to be non-null.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**点击资金流动标签事件监听器
 * @see R.drawable#zlzj 资金流动图标
 * */
final class ZlzjTabClickListener implements View.OnClickListener{
	ZlzjTabClickListener(CBlockList tmpblock){
		list = tmpblock;
	}

	final CBlockList list;
	//实现View.OnClickListener中的onClick方法
	public final void onClick(View view){
		//将当前显示的图片标记为资金流动图标
		list.currentTab = R.drawable.zlzj;
		//得到资金流动表格
		list.showMarketBlocks();
		//标题栏选中资金流动标签
		list.m_SubTitleBar.selectTab(view);
	}
}
