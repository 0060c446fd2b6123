/*
 * Dispatches taps on the extended home menu by the code at the tapped position: login, CBlockMemo
 * text pages, a recharge list, font size, a home-page choice, about and password change. Each
 * text-page code is first mapped to a dialog type, and code 7 also gets a subtype and inline text;
 * all of these go to a single setupMemo call. Codes without a branch, such as 12, are ignored.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

/** 主页扩展主菜单项点击监听器*/
final class ExtendedMenuItemClickListener implements AdapterView.OnItemClickListener{
	
	ExtendedMenuItemClickListener(CBlockList tmpblock, short[] iCodes) {
		list = tmpblock;
		menuCode = iCodes;
	}
	final CBlockList list;
	private final short[] menuCode;
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// subType stays 0 except for code 7, where it becomes 116 before setupMemo.
		int subType = 0;
		if(menuCode[position] == 0)
		{
			CBlockLogin dlg = (CBlockLogin)CBlockList.SwitchBlock(R.layout.cstock_login, R.id.c_block);
			dlg.setBackBlock(list);
			CBlockList.AddBlock(dlg);
		}
		//以下菜单项显示文本说明页
		else if(menuCode[position] == 1 ||
		   menuCode[position] == 2 || menuCode[position] == 3 || 
		   menuCode[position] == 4 ||
		   menuCode[position] == 6 ||
		   menuCode[position] == 7 ||
		   menuCode[position] == 11)
		{
			CBlockMemo memo = (CBlockMemo)CBlockList.SwitchBlock(
					R.layout.cstock_memo, R.id.c_block);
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
				// Code 3 picks 1601 when the mobile number is not 11 characters or registerState
				// is 0 or negative; only an 11-character number with registerState above 0 gets
				// 1600.
				if((AppConfig.mobileNumber.length() != 11 
					|| AppConfig.registerState <= 0))
				{//未注册
					dialogType = 1601;
				}
				else
				{//注册用户
					dialogType = 1600;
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
			{
				// Code 11 leaves dialogType at 0 and uses the help text from list as the memo
				// body.
				memoCode = list.GetHelpString();
			}
			memo.setupMemo(list, dialogType, subType, memoCode);
			CBlockList.AddBlock(memo);
		}
		else if(menuCode[position] == 5)
		{
			// Only a registerState of exactly 0 shows the registration tip; any other value,
			// including a negative one, opens the recharge list.
			if(AppConfig.registerState == 0)
			{
				list.OperationTip(null, 1, "为了保障您的权利，软件缴费前要先使用短信注册，以获取您的相关权限。", (short)1, "");
			}
			else
			{
				// The new list block gets this list as m_blockBack and the menu background colour
				// before it is pushed.
				CBlockList dlg = (CBlockList)CBlockList.SwitchBlock(R.layout.cstock_dlist, R.id.c_block);
				dlg.m_blockBack = list;
				dlg.setBackgroundColor(AppConfig.menuBackgroundColor);
				dlg.showRechargeList();
				dlg.showSystemTabs(R.drawable.xlhkp);
				CBlockList.AddBlock(dlg);
			}
		}
		else if(menuCode[position] == 8)
		{
			list.showFontSizeDialog();
		}
		else if(menuCode[position] == 10)
		{
			//主页设置
			CharSequence[] Type = { "经典九宫格", "默认主页" };
			AlertDialog.Builder builder = new AlertDialog.Builder(list.getContext());
			builder.setTitle("主页设置");
			// SettingsDialogClickListener only stores the choice in AppConfig.homePageType; it
			// neither sets homePageChanged nor reloads the page.
			builder.setItems(Type, new SettingsDialogClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		else if(menuCode[position] == 9)
		{
			list.ShowAbout();
		}
		//更改密码
		else if(menuCode[position] == 13)
		{
			// Code 13 opens the password-change block with this list as its back block.
			CBlockChangePwd dlg = (CBlockChangePwd)CBlockList.SwitchBlock(R.layout.cstock_changpwd, R.id.c_block);
			dlg.m_blockBack = list;
			CBlockList.AddBlock(dlg);
		}
	}
}
