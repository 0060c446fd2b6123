/*
 * Records xuangu_bg_right as the current tab, shows the settings list, and selects the tapped tab
 * only when m_SubTitleBar is present.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * 点击选股右标签事件监听器
 * @see R.drawable#xuangu_bg_right 选股背景图标
 * */
final class XuanguRightTabClickListener implements View.OnClickListener{
	
	XuanguRightTabClickListener(CBlockList tmpblock){
		list = tmpblock;
	}
	final CBlockList list;
	//实现View.OnClickListener中的onClick方法	
	public final void onClick(View view){
		//将当前显示的图标标记为选股图标
		list.currentTab = R.drawable.xuangu_bg_right;
		list.showSettingsList();
		//标题栏选中选股标签
		if(list.m_SubTitleBar != null)
			list.m_SubTitleBar.selectTab(view);
	}
}
