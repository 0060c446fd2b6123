/*
 * Marks the recommend icon as the current tab. It then shows a tip when registerState is 0, or
 * otherwise the points list; the tapped tab is selected only in that second case.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

/**点击推荐好友事件监听器
 * @see R.drawable#tjhy 推荐好友图标
 * */
final class RecommendTabClickListener implements View.OnClickListener{
	
	RecommendTabClickListener(CBlockList tmpblock){
		list = tmpblock;
	}
	final CBlockList list;
	//实现View.OnClickListener中的onClick方法
	public final void onClick(View view){
		//当前显示的图片是推荐好友图标
		list.currentTab = R.drawable.tjhy;
		if(AppConfig.registerState == 0){
			list.OperationTip(null, 1, "通过推荐好友功能，您可将软件推荐给好友使用", (short)1, "");
		}
		else{
			list.showPointsList();
			//标题栏选中推荐好友标签
			if(list.m_SubTitleBar != null)
				list.m_SubTitleBar.selectTab(view);
		}
	}
}
