/*
 * Records zdpm as the current tab, shows the stock list, then selects the tapped tab;
 * m_SubTitleBar must already exist.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**点击涨跌排名标签事件监听器
 * @see R.drawable#zdpm 涨跌排名图标
 * */
final class ZdpmTabClickListener implements View.OnClickListener{
	
	ZdpmTabClickListener(CBlockList tmpblock){
		list = tmpblock;
	}
	final CBlockList list;
	//实现View.OnClickListener中的onClick方法
	public final void onClick(View view){
		//将当前显示的图标标记为涨跌排名图标
		list.currentTab = R.drawable.zdpm;
		//股票列表
		list.showStockList();
		//标题栏选中涨跌排名标签
		list.m_SubTitleBar.selectTab(view);
	}
}
