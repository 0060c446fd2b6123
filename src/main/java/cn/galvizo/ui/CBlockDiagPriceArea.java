/*
 * Binds the price area of the diagnosis screen: name, code, last price, change, change ratio and
 * other quote metrics, each formatted through one PriceFormatter, plus the stock's sector name. It
 * also manages the watchlist button, labelled "-自选" while the diagnosed stock is in
 * AppConfig.favoriteStocks and "+自选" otherwise. setDiagnosis must come before bindButtons,
 * toggleWatchlist or addToWatchlist, which all use the diagnosis block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.TreeNode;
import cn.galvizo.pad.main.R;

import java.util.Vector;

public class CBlockDiagPriceArea extends CBlock {
	protected CBlockDiagnosis diagnosis = null;

	public CBlockDiagPriceArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockDiagPriceArea(Context context) {
		super(context);
	}

	public CBlockDiagPriceArea(Context context, CBlock parentBlock) {
		super(context, parentBlock);
	}

	protected final void bindButtons() {
		TextView btn_day = (TextView) findViewById(R.id.diag_pricearea_daybtn);
		btn_day.setOnClickListener(new PriceAreaPagerClickListener(this));
		TextView btn_zxg = (TextView) findViewById(R.id.diag_pricearea_zxgbtn);
		// Membership is looked up by the diagnosis goods code, so the label follows the stock
		// being shown.
		if (AppConfig.indexOfId(AppConfig.favoriteStocks,
				diagnosis.GetGoods().code) >= 0)
			btn_zxg.setText("-自选");
		else
			btn_zxg.setText("+自选");
		btn_zxg.setOnClickListener(new PriceAreaFavoriteClickListener(this));
	}

	protected final void bindPrice(StockQuote data) {
		// One formatter is reused for every field: prevClose is set once, then each field sets
		// type before value so that formatText and getColor read the pair for that field.
		PriceFormatter pf = new PriceFormatter(null);
		pf.prevClose = data.prevClose;
		TextView stockN = (TextView) this
				.getViewById(R.id.tv_diag_price_stock_n);
		stockN.setText(data.name);
		stockN.setTextColor(Color.WHITE);

		pf.type = -2;
		pf.value = data.code;

		TextView stockC = (TextView) this
				.getViewById(R.id.tv_diag_price_stock_code);
		stockC.setText(pf.formatCode(true));
		stockC.setTextColor(Color.WHITE);

		pf.type = 2;
		pf.value = data.getMetric((short) 2);
		TextView tvNow = (TextView) this.getViewById(R.id.tv_diag_price_now);
		tvNow.setText(pf.formatText());
		tvNow.setTextColor(pf.getColor());

		pf.type = 41;
		// The change is 0 whenever either the last price or the previous close is 0.
		pf.value = (data.lastPrice == 0 || data.prevClose == 0) ? 0
				: (data.lastPrice - data.prevClose);
		TextView tvZd = (TextView) this.getViewById(R.id.tv_diag_price_zd);
		tvZd.setText(pf.formatText());
		tvZd.setTextColor(pf.getColor());

		pf.type = 42;
		long val = 0;
		// The ratio is first computed in 1/100000 of prevClose with truncating division, then
		// moved 5 away from zero and divided by 10, which rounds half away from zero to 1/10000
		// units. With prevClose 1000 and lastPrice 1023: 100000*23/1000 = 2300, plus 5 is 2305,
		// divided by 10 is 230.
		if (data.prevClose > 0 && data.lastPrice != 0) {
			if (data.lastPrice - data.prevClose > 0)
				val = (int) (100000L * (data.lastPrice - data.prevClose) / data.prevClose + 5L) / 10;
			else if (data.lastPrice - data.prevClose < 0)
				val = (int) (100000L * (data.lastPrice - data.prevClose) / data.prevClose - 5L) / 10;
			else
				val = (int) (10000L * (data.lastPrice - data.prevClose)
						/ data.prevClose);
		} else
			val = 0;
		pf.value = val;
		TextView tvZdf = (TextView) this.getViewById(R.id.tv_diag_price_zdf);
		tvZdf.setText(pf.formatText());
		tvZdf.setTextColor(pf.getColor());

		pf.type = 1;
		pf.value = data.getMetric((short) 1);
		TextView tvK = (TextView) this.getViewById(R.id.tv_diag_price_k_v);
		tvK.setText(pf.formatText());
		tvK.setTextColor(pf.getColor());

		pf.type = 0;
		pf.value = data.getMetric((short) 0);
		TextView tvS = (TextView) this.getViewById(R.id.tv_diag_price_s_v);
		tvS.setText(pf.formatText());
		tvS.setTextColor(pf.getColor());

		pf.type = 3;
		pf.value = data.getMetric((short) 3);
		TextView tvG = (TextView) this.getViewById(R.id.tv_diag_price_g_v);
		tvG.setText(pf.formatText());
		tvG.setTextColor(pf.getColor());

		pf.type = 4;
		pf.value = data.getMetric((short) 4);
		TextView tvD = (TextView) this.getViewById(R.id.tv_diag_price_d_v);
		tvD.setText(pf.formatText());
		tvD.setTextColor(pf.getColor());

		pf.type = 5;
		pf.value = data.getMetric((short) 5);
		// This field and those of types 91 and 6 set only text and keep the layout's colour.
		TextView tvZ = (TextView) this.getViewById(R.id.tv_diag_price_z_v);
		tvZ.setText(pf.formatText());

		pf.type = 91;
		pf.value = data.getMetric((short) 91);
		TextView tvH = (TextView) this.getViewById(R.id.tv_diag_price_h_v);
		tvH.setText(pf.formatText());

		pf.type = 39;
		pf.value = data.getMetric((short) 39);
		TextView tvJ = (TextView) this.getViewById(R.id.tv_diag_price_j_v);
		tvJ.setText(pf.formatText());
		tvJ.setTextColor(pf.getColor());

		pf.type = 6;
		pf.value = data.getMetric((short) 6);
		TextView tvE = (TextView) this.getViewById(R.id.tv_diag_price_e_v);
		tvE.setText(pf.formatText());
	}

	public final void setDiagnosis(CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
	}

	/**
	 * Shows the first child of the first block node, or the node itself when it has no children. A
	 * null vector leaves the text unchanged, and a non-null one must hold at least one element.
	 */
	protected final void bindBlockPrice(Vector blocks) {
		if (blocks != null) {
			int sbk = 0;
			TreeNode blockInfo = (TreeNode) blocks.elementAt(sbk);
			if (blockInfo.children.length > 0)
				sbk = 0;
			else
				sbk = -1;
			TreeNode firstChild;
			if (sbk == -1)
				firstChild = blockInfo;
			else
				firstChild = blockInfo.children[0];

			TextView tv = (TextView) this
					.getViewById(R.id.tv_diag_price_block_v);
			tv.setText(firstChild.text);
		}
	}

	protected final boolean addToWatchlist(MenuOption element, short mode) {
		// The add request is sent only when online, with an 11-character user phone and a non-zero
		// user level; true is returned whether or not a request was made.
		if (!AppConfig.isOffline && AppConfig.userPhone != null
				&& AppConfig.userPhone.length() == 11
				&& AppConfig.userLevel != 0) {
			CBlockAddZXG blockZXG = new CBlockAddZXG(getContext());
			blockZXG.prepareOperation(diagnosis, mode, element.id);
			blockZXG.requestWithProgress();
		}
		return true;
	}

	protected final boolean toggleWatchlist(MenuOption element, short mode) {
		// Mode 1 adds the element's id if it is absent, and mode 2 removes it if present. Other
		// mode and membership pairs leave the list as is but still return true and refresh the
		// label. An id of 0 returns false without touching the list or the button.
		boolean result = false;
		int code = element.id;
		String name = element.label;
		Integer newItem;
		if (code == 0)
			result = false;
		else {
			newItem = new Integer(code);
			int iw = AppConfig.indexOfId(AppConfig.favoriteStocks, newItem
					.intValue());
			if (iw < 0 && mode == 1) {
				// A new MenuOption is built from the id and label instead of storing the passed
				// element.
				element = new MenuOption(newItem.intValue(), name);
				AppConfig.favoriteStocks.addElement(element);
			} else if (iw >= 0 && mode == 2) {
				AppConfig.favoriteStocks.removeElementAt(iw);
			}
			result = true;
			TextView btn_zxg = (TextView) findViewById(R.id.diag_pricearea_zxgbtn);
			if (AppConfig.indexOfId(AppConfig.favoriteStocks,
					diagnosis.GetGoods().code) >= 0)
				btn_zxg.setText("-自选");
			else
				btn_zxg.setText("+自选");

		}
		return result;
	}
}
