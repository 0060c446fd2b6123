/*
 * Dispatches taps on a simple menu by the code at the tapped position. It covers login, CBlockMemo
 * text pages, the recharge list, font size, the home-page and refresh-rate dialogs, about, and a
 * connect-error call. Memo codes first resolve a dialog type, and code 7 adds subtype 116 and
 * inline text, before a single setupMemo call.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

final class SimpleMenuItemClickListener implements AdapterView.OnItemClickListener{
	
	SimpleMenuItemClickListener(CBlockList tmpblock, short[] iCodes) {
		list = tmpblock;
		menuCode = iCodes;
	}
	final CBlockList list;
	private final short[] menuCode;
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int subType = 0;
		if(menuCode[position] == 0)
		{
			CBlockLogin dlg = (CBlockLogin)CBlockList.SwitchBlock(R.layout.cstock_login, R.id.c_block);
			dlg.setBackBlock(list);
			CBlockList.AddBlock(dlg);
		}
		//以下菜单项显示文本说明页
		else if(menuCode[position] == 1 || menuCode[position] == 2 ||
				menuCode[position] == 3 || menuCode[position] == 4 ||
				menuCode[position] == 6 || menuCode[position] == 7 ||
				menuCode[position] == 11)
		{
			CBlockMemo memo = (CBlockMemo)CBlockList.SwitchBlock(R.layout.cstock_memo, R.id.c_block);
			int dialogType = 0;
			String memoCode = "";
			if(menuCode[position] == 1)
			{
				dialogType = 207;
			}
			else if(menuCode[position] == 2)
			{
				dialogType = 208;
			}
			else if(menuCode[position] == 3)
			{
				// Code 3 gives 600 only for an 11-character mobile number with registerState above
				// 0; anything else, including an empty number, gives 601.
				if(AppConfig.mobileNumber.length() == 11 
					&& AppConfig.registerState > 0)
				{
					dialogType = 600;
				}
				else
				{
					dialogType = 601;
				}
			}
			else if(menuCode[position] == 4)
			{
				dialogType = 102;
			}
			else if(menuCode[position] == 6)
			{
				dialogType = 104;
			}
			else if(menuCode[position] == 7)
			{
				dialogType = 105;
				subType = 116;
				memoCode = "快捷键：显示软件快捷键操作方式\n0   回主菜单\n06  自选股\n60  沪深A股涨幅\n61  上证A股涨幅\n62  上证B股涨幅\n63  深证A股涨幅\n64  深证B股涨幅\n65  上证基金涨幅\n66  深证基金涨幅\n67  上证债券\n68  深圳债券\n69  中小板\n610 权证排名\n登录后在任何页面点击\"搜索股票\"输入快捷键，都可以进入相对应的操作页面。";
			}
			else if(menuCode[position] == 11)
			{//显示软件帮助
				// dialogType stays 0 for this code; only the body text is set.
				memoCode = list.GetHelpString();
			}
			memo.setupMemo(list, dialogType, subType, memoCode);
			CBlockList.AddBlock(memo);
		}
		else if(menuCode[position] == 5)
		{
			// Code 5 opens the recharge list with no registration check, sets the menu background
			// colour and passes -1 to showSystemTabs.
			CBlockList dlg = (CBlockList)CBlockList.SwitchBlock(R.layout.cstock_dlist, R.id.c_block);
			dlg.m_blockBack = list;
			dlg.setBackgroundColor(AppConfig.menuBackgroundColor);
			dlg.showRechargeList();
			dlg.showSystemTabs(-1);
			CBlockList.AddBlock(dlg);
		}
		else if(menuCode[position] == 8)
		{
			list.showFontSizeDialog();
		}
		else if(menuCode[position] == 10)
		{
			// The home-page, about, connect-error and refresh-rate actions are all delegated to
			// list rather than built here.
			list.showHomePageDialog();
		}
		else if(menuCode[position] == 9)
		{
			list.ShowAbout();
		}
		else if(menuCode[position] == 12)
		{
			list.ConnectError();
		}
		//自动刷新设置
		else if(menuCode[position] == 13)
		{
			list.showRefreshRateDialog();
		}
	}
	
}
