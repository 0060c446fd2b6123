/*
 * Dispatches taps on the main home menu by the code at the tapped position, opening login,
 * CBlockMemo text pages, the recharge list, a home-page chooser, font size or about. Text-page
 * codes are mapped to a dialog type, and code 7 adds a subtype and inline text; these then go to a
 * single setupMemo call. Codes without a branch do nothing.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

/**
 * 主页主菜单项点击监听器
 */
final class MainMenuItemClickListener implements AdapterView.OnItemClickListener{
	
	MainMenuItemClickListener(CBlockList tmpblock, short[] iCodes) {
		list = tmpblock;
		menuCode = iCodes;
	}
	final CBlockList list;
	private final short[] menuCode;
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// subType is 116 only for code 7; every other memo keeps 0.
		int subType = 0;
		if(menuCode[position] == 0)
		{
			// Login opens with this list as its back block.
			CBlockLogin dlg = (CBlockLogin)CBlockList.SwitchBlock(R.layout.cstock_login, R.id.c_block);
			dlg.setBackBlock(list);
			CBlockList.AddBlock(dlg);
		}
		else if(menuCode[position] == 1 ||
		   menuCode[position] == 2 || menuCode[position] == 3 || 
		   menuCode[position] == 4 ||
		   menuCode[position] == 6 || menuCode[position] == 7 ||
		   menuCode[position] == 11)
		{
			//以上菜单项显示文本说明页
			CBlockMemo memo = (CBlockMemo)CBlockList.SwitchBlock(R.layout.cstock_memo, R.id.c_block);
			String memoCode = "";
			int dialogType = 0;
			if(menuCode[position] == 1)
				dialogType = 207;
			else if(menuCode[position] == 2)
				dialogType = 208;
			else if(menuCode[position] == 3)
			{
				// When registerState is 0 the first branch is taken, so the next condition can
				// never be true; registered users get 1600.
				if(AppConfig.registerState == 0)
				{//未注册
					dialogType = 1601;
				}
				else if(AppConfig.registerState == 0 && AppConfig.registerCode >= 0)
				{
					dialogType = 0;
				}
				else
				{//注册用户
					dialogType = 1600;
				}
			}
			else if(menuCode[position] == 4)
				dialogType = 102;
			else if(menuCode[position] == 6)
				dialogType = 104;
			else if(menuCode[position] == 7)
			{
				dialogType = 105;
				subType = 116;
				memoCode = "快捷键：显示软件快捷键操作方式\n0   回主菜单\n06  自选股\n60  沪深A股涨幅\n61  上证A股涨幅\n62  上证B股涨幅\n63  深证A股涨幅\n64  深证B股涨幅\n65  上证基金涨幅\n66  深证基金涨幅\n67  上证债券\n68  深圳债券\n69  中小板\n610 权证排名\n登录后在任何页面点击\"搜索股票\"输入快捷键，都可以进入相对应的操作页面。";
			}
			else if(menuCode[position] == 11)
			{
				// Code 11 shares dialog type 105 with code 7 but keeps subtype 0 and uses the help
				// text from list as the body.
				dialogType = 105;
				memoCode = list.GetHelpString();
			}
			memo.setupMemo(list, dialogType, subType, memoCode);
			CBlockList.AddBlock(memo);
		}
		else if(menuCode[position] == 5)
		{
			// Here code 5 opens the recharge list with no registration check and passes -1 to
			// showSystemTabs.
			CBlockList dlg = (CBlockList)CBlockList.SwitchBlock(R.layout.cstock_dlist, R.id.c_block);
			dlg.m_blockBack = list;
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
			CharSequence[] Type = {"经典九宫格", "默认主页"};
			AlertDialog.Builder builder = new AlertDialog.Builder(list.getContext());
			builder.setTitle("主页设置");
			// HomePageDialogClickListener stores the choice, flags homePageChanged and reloads the
			// home page, so the picked item takes effect at once.
			builder.setItems(Type, new HomePageDialogClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		else if(menuCode[position] == 9)
		{
			list.ShowAbout();
		}
	}
}
