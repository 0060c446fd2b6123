/*
 * Shows information pages in a flipper, with a tab bar above it. At construction, the items in the
 * "listType" entry from AppConfig.listTypeParser are copied into listTypes. initViews makes a tab
 * for each item of type 0 to 4, but adds a web page to the flipper only for type 0 items.
 * ReSetData is passed on to every block page, and the back key goes to the current page before the
 * parent class handles it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppConfig;
import cn.galvizo.data.LinkItem;
import cn.galvizo.pad.main.R;

import com.alnozo.ui.SWWebViewPage;

import java.util.Map;
import java.util.Vector;

public class CBlockInfo extends CBlockEFlipper {

	/**
	 * Passed to setPageSize, giving the number of tabs on each page of the title bar.
	 */
	protected static int columnCount = 6;
	protected Vector listTypes = new Vector();
	protected ViewFlipper flipper = null;

	public CBlockInfo(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 设置标题
		m_strBlockTitle = "资讯";

		// 初始化flipper的数据
		initFlipper();
	}

	/**
	 * 初始化flipper中需要的数据
	 */
	private void initFlipper() {
		// A missing parser, map or entry leaves listTypes empty, and then no tabs or pages are
		// built.
		if (listTypes == null || AppConfig.listTypeParser == null) {
			return;
		}

		Map values = AppConfig.listTypeParser.getListTypes();
		if (values == null) {
			return;
		}

		Vector types = (Vector) (values.get("listType"));
		if (types == null || types.size() <= 0) {
			return;
		}

		int size = types.size();
		for (int i = 0; i < size; ++i) {
			listTypes.addElement((LinkItem) (types.elementAt(i)));
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		ReSetTitle();
	}

	/**
	 * 设置窗体的标题
	 */
	@Override
	public void ReSetTitle() {
		if (m_goods != null) {
			// The code is formatted with type -2, or replaced by displayCode when useDisplayCode
			// is true.
			PriceFormatter formatter = new PriceFormatter(m_paint);
			formatter.signFlag = 0;
			formatter.marketType = m_goods.code;
			formatter.prevClose = m_goods.prevClose;
			formatter.type = -2;
			formatter.value = m_goods.code;
			String priceText = formatter.formatText();
			if (m_goods.useDisplayCode()) {
				priceText = m_goods.displayCode;
			}

			boolean flag = true;

			// flag is false only when both name and displayCode are null or empty.
			if (m_goods.name == null || m_goods.name.length() <= 0) {
				if (m_goods.displayCode == null || m_goods.displayCode.length() <= 0) {
					flag = false;
				}
			}

			// The fixed title is used unless there is a name, a positive code and a non-empty name
			// or display code; when m_goods is null, the title is left as it is.
			if (m_goods.name != null && m_goods.code > 0 && flag) {
				SetTitleView(m_goods.name + "-" + priceText);
			} else {
				SetTitleView(m_strBlockTitle);
			}
		}
	}

	/**
	 * 重新设置所有的数据
	 */
	@Override
	public void ReSetData() {
		super.ReSetData();

		if (flipper != null) {
			int num = flipper.getChildCount();
			for (int i = 0; i < num; ++i) {
				View v = flipper.getChildAt(i);
				if (v instanceof CBlock) {
					CBlock b = (CBlock) v;
					b.ReSetData();
				}
			}
		}
	}

	/**
	 * 恢复各个数据时，不需要重新请求数据
	 */
	@Override
	public boolean OnReSume(CBlock jumpFrom) {
		boolean ret = false;

		if (jumpFrom instanceof CBlockInfo) {
			ret = super.OnReSume(jumpFrom);
			// A successful resume sets the fixed title again, because ReSetTitle may have replaced
			// the title on the view.
			if (ret)
				m_strBlockTitle = "资讯";
		}

		return ret;
	}

	/**
	 * 按下返回键，看是否需要继续退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// 按下返回键时，可能需要新网页的回退处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The current page gets the back key first, so a web page can go back in its own
			// history before the block itself is left.
			if (getCurrentBlock() != null) {
				if (getCurrentBlock().onKeyDown(keyCode, event))
					return true;
			}
		}

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	protected final void updatePages() {
		return;
	}

	/**
	 * 初始化flipper和它每个page以及相应的title
	 */
	@Override
	protected final void initViews() {
		// 初始化相应的title
		if (titleBar != null) {
			titleBar.clearTabs();
			titleBar.setPageSize(columnCount);

			int Count = 0;
			if (listTypes != null) {
				Count = listTypes.size();
			}
			for (int Index = 0; Index < Count; Index++) {
				LinkItem item = (LinkItem) listTypes.elementAt(Index);
				// Index is the item's position in listTypes, and InfoTitleClickListener receives
				// it together with the item.
				if (item.getType() >= 0 && item.getType() <= 4) {
					TextView subTitle = createOneSubTitle(
							item.getName(),
							AppConfig.subtitleStyle,
							AppConfig.subtitleColor, //
							1, 7,//
							1, 7, //
							0);

					subTitle.setOnClickListener(new InfoTitleClickListener(this,
							item, Index));

					titleBar.addTab(subTitle);
				}
			}

			titleBar.layoutTabs();

			// 初始化各个页面
			flipper = (ViewFlipper) findViewById(R.id.e_flipper);
			if (flipper != null) {
				flipper.removeAllViews();

				int count = 0;
				if (listTypes != null) {
					count = listTypes.size();
				}

				for (int i = 0; i < count; ++i) {
					LinkItem item = (LinkItem) listTypes.elementAt(i);
					if (item == null) {
						continue;
					}

					if (item.getType() == 1) {
						continue;
					}

					if (item.getType() == 2) {
						continue;
					}

					if (item.getType() == 3) {
						continue;
					}

					if (item.getType() == 4) {
						continue;
					}

					if (item.getType() == 0) {
						// Each page is inflated without a parent and gets fill-parent layout
						// params. InitBlock(false) runs only after the page has been added to the
						// flipper.
						SWWebViewPage page = (SWWebViewPage) getActivity().getLayoutInflater().inflate(
										R.layout.sywg_webview_page, null);

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,//
								ViewGroup.LayoutParams.FILL_PARENT);
						page.setOrientation(LinearLayout.VERTICAL);
						page.setLayoutParams(lp);
						page.setBackgroundColor(AppConfig.subtitleColor);
						
						page.setUrl(item.getUrl());
						flipper.addView(page);
						
						//每一页做初始化工作
						page.InitBlock(false);
					}
				}
			}
		}

		return;
	}

}
