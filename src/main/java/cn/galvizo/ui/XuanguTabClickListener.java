/*
 * Records xuangu_bg as the current tab, shows the help list, and selects the tapped tab if the
 * subtitle bar exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * 点击选股标签事件监听器
 * @see R.drawable#xuangu_bg 选股背景图
 * */
final class XuanguTabClickListener implements View.OnClickListener{
	
	XuanguTabClickListener(CBlockList tmpblock){
		list = tmpblock;
	}
	final CBlockList list;
	//实现View.OnClickListener中的onClick方法
	public final void onClick(View view){
		//当前显示的图片为选股图标
		list.currentTab = R.drawable.xuangu_bg;
		list.showHelpList();
		
		if(list.m_SubTitleBar != null)
			list.m_SubTitleBar.selectTab(view);
	}
}
