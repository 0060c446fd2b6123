/*
 * Runs a stock lookup over the network. search turns the typed key into a keyword and a station
 * byte, then requests data; WriteData sends them. ReadData parses the reply into MenuOption
 * entries and posts a runnable to the handler, and refreshResults turns those entries into row
 * maps for the list adapter. m_bSocketed marks whether a reply has been read, which GetDataType
 * checks.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.MenuOption;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.PriceFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CBlockSimpleSearch extends CBlock 
{
	protected EditText searchInput = null;
	protected ListView resultList = null;
	protected byte[] keyword = null;
	protected List results = new ArrayList();
	protected SearchResultAdapter adapter = null;
	protected MenuOption[] stocks = null;
	protected OnStockSelectedListener stockListener = null;

	public CBlockSimpleSearch(Context context)
	{
		super(context);
	}
	public CBlockSimpleSearch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public CBlockSimpleSearch(Context context, CBlock parent)
	{
		super(context, parent);
	}

	@Override
	public int GetDataLength() 
	{
		// Must match WriteData: one station byte plus one length byte, then the keyword bytes and
		// the reply-form byte. For example, "600" gives 3 + 3 = 6.
		return 3 + keyword.length;
	}

	/**
	 * Returns 25001 while a request is pending and 0 once ReadData has read a reply; search resets
	 * the flag before each request.
	 */
	@Override
	public short GetDataType() 
	{
		if (m_bSocketed)
			return 0x0000;
		else
			return (short) 25001;
	}

	@Override
	public void InitBlock() 
	{
		super.InitBlock();
		bindViews();
	}

	/**
	 * true runs the full base setup plus binding; false only rebinds the views.
	 */
	@Override
	public void InitBlock(boolean needContentView)
	{
		if (needContentView)
		{
			InitBlock();
		}
		else
		{
			bindViews();
		}
	}

	private void bindViews() {
		this.searchInput = (EditText) this.findViewById(R.id.edt_simplesearch_input);
		if (searchInput != null)
			searchInput.addTextChangedListener(new SearchTextWatcher(this));
		this.resultList = (ListView) this.findViewById(R.id.edt_simplesearch_lv);
		// The adapter and its results list are created once and kept across rebinds.
		if (adapter == null)
		{
			this.adapter = new SearchResultAdapter(this);
		}
		if (resultList != null) {
			resultList.setAdapter(adapter);
			resultList.setOnItemClickListener(new SearchItemClickListener(this));
		}
	}
	@Override
	public boolean ReadData(DataInputStream inStream,
			NetworkThread thread)
	{
		try
		{
			// Cleared first so a failed read leaves no old entries. A negative count throws before
			// the new array is set, leaving stocks null and refreshResults showing zero rows. If
			// the stream ends mid-loop, the remaining slots stay null and refreshResults skips
			// them.
			stocks = null;
			// n个items
			short nCnt = inStream.readShort();
			stocks = new MenuOption[nCnt];
			// 读取stock item
			for (short i = 0; i < nCnt; i++)
			{
				// 商品id
				stocks[i] = new MenuOption(inStream.readInt(),
						AppConfig.readString(inStream));
				stocks[i].fullName = AppConfig.readString(inStream);
				stocks[i].market = AppConfig.readString(inStream);
				AppConfig.updateName(stocks[i].id, stocks[i].label);
			}
			m_bSocketed = true;
			thread.stopped = true;
		} catch (Exception e) {
		}

		// Posted whether or not parsing succeeded, so every request ends with this callback.
		this.m_handler.post(new SearchDismissRunnable(this));

		return true;
	}
	@Override
	public void SetContentView()
	{
		super.SetContentView();
	}

	@Override
	public void WriteData(DataOutputStream outStream) 
	{
		try {
			Log.v("ZYL", "m_bSearchStation = " + (int) m_bSearchStation);
			// station
			outStream.writeByte(m_bSearchStation);
			int nSearch = keyword.length;
			Log.v("ZYL", "nSearch = " + nSearch);
			// 搜索长度
			outStream.writeByte((byte) nSearch);
			// 写入搜索子符串
			outStream.write(keyword, 0, nSearch);
			// reply form: 1 = with full name and market (what ReadData reads)
			outStream.writeByte(1);
		} catch (Exception e)
		{
		}
	}
	/**
	 * 刷新结果层
	 */
	public final void refreshResults() {
		// Rebuilds every row from stocks on each call. Each row maps the formatted code, the name
		// and the id as text under fixed keys.
		results.clear();
		int nSize = (stocks == null) ? 0 : stocks.length;
		for (int i = 0; i < nSize; i++)
		{
			final MenuOption info = stocks[i];
			if (info != null) {
				Map m = new HashMap();
				int goodId = info.id;
				PriceFormatter formatter = new PriceFormatter(new Paint());
				formatter.type = -2;
				formatter.value = goodId;
				m.put("Item_StockCode", formatter.formatText());
				m.put("Item_StockName", info.label);
				m.put("Item_GoodsId", String.valueOf(info.id));
				results.add(m);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public final void setStockListener(OnStockSelectedListener listener) {
		stockListener = listener;
	}

	/**
	 * A key starting with HK whose rest is digits, such as HK00700, sets station 3; anything else
	 * uses -1. Keys that are not all digits are uppercased, so pa becomes PA. The keyword bytes
	 * come from the platform's default charset.
	 */
	public final void search(String sKey) {
		m_bSearchStation = -1;
		if (sKey.indexOf("HK") == 0) {
			int nPos = sKey.indexOf("K");
			if (nPos > 0 && nPos < sKey.length()) {
				String stock_code = sKey.substring(nPos + 1);
				stock_code = (stock_code != null && stock_code.length() > 0) ? stock_code
						.trim() : stock_code;
				if (AppConfig.isDigits(stock_code))
					m_bSearchStation = 0x03;
			}

		}
		if (!AppConfig.isDigits(sKey))
		{
			sKey = sKey.toUpperCase();// 搜索转换成大写
		}
		keyword = sKey.getBytes();
		m_bSocketed = false;
		RequestData();
	}
}
