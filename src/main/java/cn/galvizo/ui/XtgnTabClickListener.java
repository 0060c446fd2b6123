/*
 * Shows the account list, then records xtgn as the current tab, and selects the tapped tab when a
 * subtitle bar exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**点击系统功能标签事件监听器
 * @see R.drawable#xtgn 系统功能图标
 * */
final class XtgnTabClickListener implements View.OnClickListener{
	
	XtgnTabClickListener(CBlockList tmpblock){
		list = tmpblock;
	}
	final CBlockList list;
	//实现View.OnClickListener中的onClick方法	
	public final void onClick(View view){
		//跳转到系统功能界面
		list.showAccountList();
		//将当前显示的图片标记为系统功能图标
		list.currentTab = R.drawable.xtgn;
		//标题栏选中系统功能标签
		if(list.m_SubTitleBar != null)
			list.m_SubTitleBar.selectTab(view);
	}
}
