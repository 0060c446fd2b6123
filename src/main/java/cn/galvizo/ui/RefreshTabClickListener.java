/*
 * Shows the order block and selects the tapped tab; m_SubTitleBar is used without a check, so it
 * must already exist.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 点击刷新标签事件监听器
 */
final class RefreshTabClickListener implements View.OnClickListener{
	
	RefreshTabClickListener(CBlockList tmpblock){
		list = tmpblock;
	}
	final CBlockList list;
	
	public final void onClick(View view){
		list.showOrderBlock();
		//标题栏选中当前标签
		list.m_SubTitleBar.selectTab(view);
	}
}
