/*
 * Builds a tablet main menu bar by inflating a layout into this control and sending clicks on all
 * ten of its image views to one shared PadMenuClickListener. Only the constructor that takes
 * attributes builds the menu at once; with the Context-only constructor nothing is built until
 * applyStyle runs. Two static helpers open a stock detail screen through an intent action and
 * split a fixed key=value string.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.main.CTrade;

/**
 * Pad主菜单控件
 * 
 */
public class EmClassPadMenu extends EmBaseCtrl {
	LayoutInflater inflater;
	LinearLayout menuRoot;
	LinearLayout upperFrame;
	ImageView logoView;
	ImageView homeButton;
	ImageView zxgButton;
	ImageView tradeButton;
	ImageView infoButton;
	ImageView znxgButton;
	
	ImageView marketButton;
	ImageView systemButton;
	ImageView exitButton;

	ImageView cxgpButton;
	View.OnClickListener clickListener = new PadMenuClickListener(this);

	public EmClassPadMenu(Context context) {
		super(context);
	}

	public EmClassPadMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}
	
	/**
	 * Parts are split on '*', which is escaped because split takes a regex, and each part is cut
	 * at its first '='. So "a=b=c" gives key a and value b=c, and parts without '=' are skipped.
	 * The Bundle stays local to this method.
	 */
	public static void parseKeyValues() {
		String tt = "id=44*key=value";
		String cs[] = tt.split("\\*");
		if (cs == null || cs.length <= 0) {
			return;
		}
		
		Bundle params = new Bundle();
		for (int i = 0; i < cs.length; ++i) {
			int dv = cs[i].indexOf("=");
			if (dv != -1) {
				String key = cs[i].substring(0, dv);
				String value = cs[i].substring(dv + 1);
				params.putString(key, value);
			}
		}
	}
	
	/**
	 * The stock code travels as the extra "id". FLAG_ACTIVITY_CLEAR_TOP clears the activities
	 * stacked above an existing instance of the target. If starting fails, for example because no
	 * activity handles the action, an alert shows the error instead of the exception propagating.
	 */
	public static void openStockDetail(String iCode) {
		try {
			Intent intent = new Intent();
			intent.setAction("cn.galvizo.pad.CStock");
	        
	        Bundle b = new Bundle();
	        b.putString("id", iCode);
	        intent.putExtras(b);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			CTrade.m_instance.getContext().startActivity(intent);
		} catch (Exception ex) {
			String errstr = "未找到[ACTION = " + CTrade.m_instance.iClassName
					+ "]的应用，请确认是否已经正确安装！";

			CTrade.m_errorManager.showAlert("系统提示", errstr + "\n"
					+ ex.getMessage(), "确定");
		}
	}

	@Override
	public final void applyStyle() {
		// The same fill-parent parameters size both this control and the inflated root. Each call
		// inflates and adds a fresh menu tree.
		LinearLayout.LayoutParams layoutParam  = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		applyLayoutParams(layoutParam);
		
		inflater = LayoutInflater.from(getContext());
		menuRoot = (LinearLayout) inflater.inflate(R.layout.ctrade_pad_menubar, null);
		menuRoot.setLayoutParams(layoutParam);
		
		this.upperFrame = (LinearLayout)menuRoot.findViewById(R.id.frame_up_c1);
		this.homeButton = (ImageView)menuRoot.findViewById(R.id.menubar_home);
		this.zxgButton = (ImageView)menuRoot.findViewById(R.id.menubar_zxg);
		this.tradeButton = (ImageView)menuRoot.findViewById(R.id.menubar_trade);
		this.infoButton = (ImageView)menuRoot.findViewById(R.id.menubar_info);
		this.znxgButton = (ImageView)menuRoot.findViewById(R.id.menubar_znxg);
		this.systemButton = (ImageView)menuRoot.findViewById(R.id.menubar_system);
		this.logoView = (ImageView)menuRoot.findViewById(R.id.title_logo);
		this.exitButton = (ImageView)menuRoot.findViewById(R.id.title_exit);
		this.cxgpButton = (ImageView)menuRoot.findViewById(R.id.title_cxgp);
		this.marketButton = (ImageView)menuRoot.findViewById(R.id.menubar_market);
		
		zxgButton.setOnClickListener(clickListener);
		tradeButton.setOnClickListener(clickListener);
		infoButton.setOnClickListener(clickListener);
		znxgButton.setOnClickListener(clickListener);
		logoView.setOnClickListener(clickListener);
		systemButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		this.cxgpButton.setOnClickListener(clickListener);
		this.homeButton.setOnClickListener(clickListener);
		this.marketButton.setOnClickListener(clickListener);
		
		// On screens where CTrade.SCREENSIZE exceeds 8, the upper frame gets weight 2.2 within the
		// inflated layout.
		if (CTrade.SCREENSIZE > 8) {
			LinearLayout.LayoutParams layoutf = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutf.weight = 2.2F;
			upperFrame.setLayoutParams(layoutf);
		}
		addView(menuRoot);
	}
}
