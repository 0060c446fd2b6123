/*
 * Runs when a search result arrives. It hides progress, clears the static ggSearchTextTemp, and
 * then routes the result. A single hit while adding to the watch list adds it locally or remotely.
 * A single hit otherwise opens either a diagnosis or a goods pager. Zero or several hits rebuild
 * the list, with a toast, alert or dialog depending on whether the dialog exists and how many hits
 * there are.
 */
package cn.galvizo.ui;

import android.view.Gravity;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;

import com.alnozo.ui.CBlockPager;

final class SearchResultRunnable implements Runnable {
	final CBlockSearch search;

	SearchResultRunnable(CBlockSearch search) {
		super();
		this.search = search;
	}

	@Override
	public final void run() {
		this.search.dismissPro(false);

		CBlockSearch.ggSearchTextTemp = "";
		// Add-to-watch-list path: exactly one hit and an attached addZxgBlock.
		if (this.search.searchItems != null
				&& this.search.searchItems.length == 1
				&& this.search.addZxgBlock != null) {
			this.search.addZxgBlock.clearInput();
			if (!this.search.addZxgBlock
					.checkAlreadyAdded(this.search.searchItems[0].id)) {
				// The hit is saved locally when local saving is on, no user name is set, or
				// userType is 0. Otherwise it is added by code and sent with a progress indicator.
				if (AppConfig.saveZxgLocally || AppConfig.userName.length() <= 0
						|| AppConfig.userType == 0) {
					this.search.addZxgBlock.saveZXG(
							this.search.searchItems[0].id,
							this.search.searchItems[0].label, ((short) 1));
					this.search.addZxgBlock.SetContentView();
				} else {
					this.search.addZxgBlock
							.addWithCode(this.search.searchItems[0].id,
									this.search.searchItems[0].label);
					this.search.addZxgBlock.requestWithProgress();
				}
			}
		} else {
			if (this.search.addZxgBlock != null) {
				this.search.addZxgBlock.clearInput();
			}

			if (this.search.searchItems != null
					&& this.search.searchItems.length == 1) {
				// A closed search block opens the diagnosis directly; the return skips the dialog
				// handling at the end.
				if (this.search.closed) {
					CBlockDiagnosis.openForGoods(this.search.getContext(),
							new StockQuote(this.search.searchItems[0].id,
									this.search.searchItems[0].label));
					return;
				}

				CBlockPager pager;
				CBlock returnBlock = this.search.m_blockBack;
				// Reuses a pager back block and returns to that pager's own back block. A null or
				// other back block gets a new pager, and the return target stays as it was.
				if (returnBlock == null || returnBlock instanceof CBlockPager) {
					pager = (CBlockPager) returnBlock;
					if (pager != null) {
						returnBlock = pager.m_blockBack;
					} else {
						pager = this.search.OnGoodsPager(null);
					}
				} else {
					pager = this.search.OnGoodsPager(null);
				}

				// A grid is never kept as the pager's return target.
				if (returnBlock instanceof CBlockGrid) {
					returnBlock = null;
				}

				AppConfig.init();
				if (!StockQuote.isOtcCode(this.search.searchItems[0].id)) {
					StockQuote.isGemOrFund(this.search.searchItems[0].id);
				}

				pager.m_blockBack = returnBlock;

				// The pager gets the hit as its current goods and as a one-element list at index
				// 0.
				if (this.search.searchItems != null
						&& this.search.searchItems[0] != null) {
					StockQuote goods = new StockQuote(
							this.search.searchItems[0].id,
							this.search.searchItems[0].label);
					pager.SetGoods(goods);
					StockQuote[] goodsList = new StockQuote[] { goods };
					pager.setGoodsList(goodsList, 0);
				}

				CBlockSearch.AddBlock(pager);

				// Selects the market row when the pager has one.
				if (pager.m_rlMarket != null) {
					pager.setSelection(pager.m_rlMarket);
				}
			} else {
				this.search.SetContentView();
				// Zero hits or a null result with no dialog shows a toast with the searched text
				// and a no-match message, centred at the block's window position. Several hits
				// instead clear m_blockBack.
				if (this.search.searchItems == null
						|| this.search.searchItems.length <= 1) {
					if (this.search.dialog != null) {
					} else {
						Toast toast = Toast.makeText(this.search.getContext(),
								new String(this.search.payload) + "匹配不成功，请重新输入。",
								2000);
						int loc[] = { 0, 0 };
						this.search.getLocationInWindow(loc);
						toast.setGravity(Gravity.CENTER, loc[0], loc[1]);
						toast.show();
					}
				} else {
					this.search.m_blockBack = null;
				}
			}

			// With a dialog, an empty result gives an alert carrying the searched text. A null or
			// non-empty result shows the dialog.
			if (this.search.dialog != null) {
				if (this.search.searchItems == null
						|| this.search.searchItems.length != 0) {
					this.search.dialog.show();
				} else {
					this.search.ShowAlert("添加自选", new String(
							this.search.payload) + "匹配不成功，请重新输入。", "确定");
				}
			}
		}
	}
}
