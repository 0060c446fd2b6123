/*
 * A container block that shows one of several child blocks in a ViewFlipper, with a row of tab
 * TextViews whose selected state tracks the visible child. currentBlock records which child is
 * active: data requests, socket starts and refreshes go to that child only, while goods changes,
 * socket stops and destroy calls go to every child that exists. The active child changes through
 * showBlock, showPageOne, showPageTwo and horizontal flings; each path stops the old child's
 * socket, moves the flipper and then re-marks the tabs. initViews must run before those paths,
 * because it resolves the child fields, currentBlock and the gesture detector that onTouchEvent
 * uses.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;

import com.alnozo.ui.CBlockGoodsInfoNew;
import com.alnozo.ui.SWWebViewPage;

/**
 * Acts as its own GestureDetector listener, so flings on this view drive the flipper. m_goods,
 * m_popupWindow, m_SubTitleBar, m_paint, subType and gestureDetector are not declared here and are
 * inherited.
 */
public class CBlockFlipper extends CBlockGoods implements GestureDetector.OnGestureListener {
	/**
	 * Holds the child blocks and is looked up lazily in initViews. The finance block is not a
	 * direct child: it sits inside jbmScrollView.
	 */
	protected ViewFlipper viewFlipper;
	/**
	 * Each block field is paired with the tab field that follows it, for example bargainBlock with
	 * detailTab and orderCountBlock with dragonTab. updateTabSelection uses the block's runtime
	 * type to pick which tab to mark.
	 */
	protected CBlockQuoteL2 quoteBlock = null;
	protected TextView quoteTab = null;
	protected com.alnozo.ui.CBlockBargain bargainBlock = null;
	protected TextView detailTab = null;
	protected CBlockTip tipBlock = null;
	protected TextView tipTab = null;
	protected com.alnozo.ui.CBlockLenovo lenovoBlock = null;
	protected TextView boardTab = null;
	protected com.alnozo.ui.CBlockJBM jbmBlock = null;
	protected TextView financeTab = null;
	protected com.alnozo.ui.CBlockInfoTitle infoTitleBlock = null;
	protected TextView mineTab = null;
	protected CBlockGoodsInfoNew goodsInfoBlock = null;
	protected TextView f10Tab = null;
	protected com.alnozo.ui.CBlockOrderCount orderCountBlock = null;
	protected TextView dragonTab = null;
	protected SWWebViewPage webPage = null;
	protected TextView webTab = null;
	/**
	 * This is the flipper child that wraps jbmBlock, so showBlock looks up the index of this view
	 * instead of jbmBlock's.
	 */
	protected ScrollView jbmScrollView = null;
	protected CBlockAddZXG addZxgBlock = null;
	protected TextView addZxgTab = null;
	/**
	 * The child treated as on screen. RequestData, StartSocket and refreshBlocks dispatch on it.
	 * It stays null until initViews finds the flipper, and showBlock dereferences it without a
	 * check.
	 */
	protected CBlock currentBlock = null;

	/**
	 * Builds the popup only if the superclass has not already made one. Outside-touchable combined
	 * with a background drawable lets a touch outside the window dismiss it.
	 */
	public CBlockFlipper(Context context) {
		super(context);
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(context);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape15));
		}
	}

	/**
	 * Constructor used for layout inflation; the popup setup is the same as in the single-argument
	 * form.
	 */
	public CBlockFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(context);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape15));
		}
	}

	// Marks the tab belonging to the given block as selected and clears the others
	private void updateTabSelection(CBlock pCBlock) {
		// A tab field that is still null, for example one initTabs has not built yet, is skipped.
		// A block that matches none of the types below leaves every tab as it was.
		if (pCBlock instanceof com.alnozo.ui.CBlockOrderCount) {
			if (dragonTab != null) {
				dragonTab.setSelected(true);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		} else if (pCBlock instanceof CBlockQuoteL2) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(true);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		} else if (pCBlock instanceof com.alnozo.ui.CBlockBargain) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(true);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		} else if (pCBlock instanceof CBlockTip) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(true);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		} else if (pCBlock instanceof com.alnozo.ui.CBlockJBM) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(true);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		} else if (pCBlock instanceof com.alnozo.ui.CBlockInfoTitle) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(true);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		} else if (pCBlock instanceof com.alnozo.ui.CBlockLenovo) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(true);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		} else if (pCBlock instanceof CBlockAddZXG) {
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(true);
			}
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		}
		// This is a separate if rather than part of the else-if chain above. A block that also
		// matched an earlier branch therefore ends with f10Tab selected, because this branch runs
		// later and overwrites the earlier choice.
		if (pCBlock instanceof CBlockGoodsInfoNew) {
			if (f10Tab != null) {
				f10Tab.setSelected(true);
			}
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(false);
			}
		}
		// Also independent of the chain above, so if it matches it runs last and its choice of
		// webTab wins.
		if (pCBlock instanceof SWWebViewPage) {
			if (f10Tab != null) {
				f10Tab.setSelected(false);
			}
			if (dragonTab != null) {
				dragonTab.setSelected(false);
			}
			if (quoteTab != null) {
				quoteTab.setSelected(false);
			}
			if (detailTab != null) {
				detailTab.setSelected(false);
			}
			if (boardTab != null) {
				boardTab.setSelected(false);
			}
			if (tipTab != null) {
				tipTab.setSelected(false);
			}
			if (financeTab != null) {
				financeTab.setSelected(false);
			}
			if (mineTab != null) {
				mineTab.setSelected(false);
			}
			if (addZxgTab != null) {
				addZxgTab.setSelected(false);
			}
			if (webTab != null) {
				webTab.setSelected(true);
			}
		}
	}

	// Reloads the block that is currently shown after a swipe
	final void refreshBlocks() {
		// Each branch uses equals to test whether its block is currentBlock. A matching block is
		// pointed at m_goods.code, asked for data, and has its tab selected on the sub-title bar
		// when that bar exists. goodsInfoBlock has no branch here.
		if (quoteBlock != null && quoteBlock.equals(currentBlock)) {
			quoteBlock.setBlockBack((CBlock) null);
			quoteBlock.SetGoods(m_goods.code);
			quoteBlock.RequestData();
			if (m_SubTitleBar != null) {
				m_SubTitleBar.selectTab((View) quoteTab);
			}
		}
		if (bargainBlock != null && bargainBlock.equals(currentBlock)) {
			bargainBlock.SetGoods(m_goods.code);
			bargainBlock.RequestData();
			if (m_SubTitleBar != null) {
				m_SubTitleBar.selectTab((View) detailTab);
			}
		}
		if (tipBlock != null && tipBlock.equals(currentBlock)) {
			tipBlock.bindTip((CBlock) null, (short) 0);
			tipBlock.SetGoods(m_goods.code);
			tipBlock.RequestData();
			if (m_SubTitleBar != null) {
				m_SubTitleBar.selectTab((View) tipTab);
			}
		}
		if (lenovoBlock != null && lenovoBlock.equals(currentBlock)) {
			// The board block is bound to this flipper's back block before it reloads.
			lenovoBlock.bindBlock(m_blockBack);
			lenovoBlock.SetGoods(m_goods.code);
			lenovoBlock.RequestData();
			if (m_SubTitleBar != null) {
				m_SubTitleBar.selectTab((View) boardTab);
			}
		}
		if (jbmBlock != null && jbmBlock.equals(currentBlock)) {
			// The finance block gets this flipper as its owning block before the request.
			jbmBlock.setBlock((CBlock) this);
			jbmBlock.SetGoods(m_goods.code);
			jbmBlock.RequestData();
			if (m_SubTitleBar != null) {
				m_SubTitleBar.selectTab((View) financeTab);
			}
		}
		if (infoTitleBlock != null && infoTitleBlock.equals(currentBlock)) {
			// The mine block has m_bTitle cleared and InitData run before RequestData. It is the
			// one branch that does not select a sub-title tab.
			infoTitleBlock.m_bTitle = false;
			infoTitleBlock.SetGoods(m_goods.code);
			infoTitleBlock.InitData();
			infoTitleBlock.RequestData();
		}
		if (orderCountBlock != null && orderCountBlock.equals(currentBlock)) {
			// Order counts are reset before the new code is set, so the request starts from an
			// empty state.
			orderCountBlock.reset();
			orderCountBlock.SetGoods(m_goods.code);
			orderCountBlock.RequestData();
			if (m_SubTitleBar != null) {
				m_SubTitleBar.selectTab((View) dragonTab);
			}
		}
		// The add-to-watchlist block is re-requested without a SetGoods call; its goods are pushed
		// by the SetGoods overloads.
		if (addZxgBlock != null && addZxgBlock.equals(currentBlock)) {
			addZxgBlock.RequestData();
			if (m_SubTitleBar != null) {
				m_SubTitleBar.selectTab((View) addZxgTab);
			}
		}
	}

	/**
	 * The superclass is torn down first, then each child that exists. Dismissing the popup keeps
	 * it from staying on screen once the block is gone.
	 */
	@Override
	public void Destroy() {
		super.Destroy();
		if (bargainBlock != null) {
			bargainBlock.Destroy();
		}
		if (quoteBlock != null) {
			quoteBlock.Destroy();
		}
		if (tipBlock != null) {
			tipBlock.Destroy();
		}
		if (jbmBlock != null) {
			jbmBlock.Destroy();
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.Destroy();
		}
		if (orderCountBlock != null) {
			orderCountBlock.Destroy();
		}
		if (addZxgBlock != null) {
			addZxgBlock.Destroy();
		}
		if (m_popupWindow != null) {
			m_popupWindow.dismiss();
		}
	}

	/**
	 * A full initialization runs the superclass setup and then resolves the child views and tabs
	 * state.
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		initViews();
	}

	/**
	 * With refresh false only the child lookups run and the superclass setup is skipped. onFling
	 * uses this form on the child it switches to.
	 */
	@Override
	public void InitBlock(boolean refresh) {
		if (refresh) {
			InitBlock();
		} else {
			initViews();
		}
	}

	/**
	 * Forwards the lifecycle call to every child that has been resolved.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (bargainBlock != null) {
			bargainBlock.OnDestroy();
		}
		if (quoteBlock != null) {
			quoteBlock.OnDestroy();
		}
		if (tipBlock != null) {
			tipBlock.OnDestroy();
		}
		if (lenovoBlock != null) {
			lenovoBlock.OnDestroy();
		}
		if (jbmBlock != null) {
			jbmBlock.OnDestroy();
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.OnDestroy();
		}
		if (orderCountBlock != null) {
			orderCountBlock.OnDestroy();
		}
		if (addZxgBlock != null) {
			addZxgBlock.OnDestroy();
		}
	}

	/**
	 * Resumes only from another CBlockFlipper; any other source returns false without calling the
	 * superclass. On success this flipper shows the same child the source was displaying, then
	 * adopts the source's goods code. showBlock needs currentBlock to be non-null.
	 */
	@Override
	public boolean OnReSume(CBlock _pFrom) {
		boolean bReSume = false;
		if (_pFrom instanceof CBlockFlipper) {
			bReSume = super.OnReSume(_pFrom);
			if (bReSume) {
				showBlock((CBlock) ((CBlockFlipper) _pFrom).viewFlipper.getCurrentView());
				SetGoods(((CBlockFlipper) _pFrom).m_goods.code);
			}
		}
		return bReSume;
	}

	@Override
	public void RequestData() {
		// The first match wins, and goodsInfoBlock is tested last. If currentBlock matches no
		// field, nothing is requested.
		if (bargainBlock != null && bargainBlock.equals(currentBlock)) {
			bargainBlock.RequestData();
		} else if (quoteBlock != null && quoteBlock.equals(currentBlock)) {
			quoteBlock.RequestData();
		} else if (tipBlock != null && tipBlock.equals(currentBlock)) {
			tipBlock.RequestData();
		} else if (lenovoBlock != null && lenovoBlock.equals(currentBlock)) {
			lenovoBlock.RequestData();
		} else if (jbmBlock != null && jbmBlock.equals(currentBlock)) {
			jbmBlock.RequestData();
		} else if (infoTitleBlock != null && infoTitleBlock.equals(currentBlock)) {
			infoTitleBlock.RequestData();
		} else if (orderCountBlock != null && orderCountBlock.equals(currentBlock)) {
			orderCountBlock.RequestData();
		} else if (addZxgBlock != null && addZxgBlock.equals(currentBlock)) {
			addZxgBlock.RequestData();
		} else if (goodsInfoBlock != null && goodsInfoBlock.equals(currentBlock)) {
			goodsInfoBlock.RequestData();
		}
	}

	@Override
	public void SetGoods(int _lGoodsID) {
		super.SetGoods(_lGoodsID);
		subType = StockQuote.typeOf(_lGoodsID);
		if (bargainBlock != null) {
			bargainBlock.SetGoods(_lGoodsID);
		}
		if (quoteBlock != null) {
			quoteBlock.SetGoods(_lGoodsID);
		}
		if (tipBlock != null) {
			tipBlock.SetGoods(_lGoodsID);
		}
		if (lenovoBlock != null) {
			lenovoBlock.SetGoods(_lGoodsID);
		}
		if (jbmBlock != null) {
			jbmBlock.SetGoods(_lGoodsID);
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.SetGoods(_lGoodsID);
		}
		if (orderCountBlock != null) {
			orderCountBlock.SetGoods(_lGoodsID);
		}
		if (goodsInfoBlock != null) {
			goodsInfoBlock.SetGoods(_lGoodsID);
		}
		if (addZxgBlock != null) {
			addZxgBlock.SetGoods(_lGoodsID);
			// The watchlist block's input text is filled from m_goods.code, which is read after
			// the superclass call, using PriceFormatter with type set to -2.
			PriceFormatter value_formatter = new PriceFormatter(m_paint);
			value_formatter.type = -2;
			value_formatter.value = m_goods.code;
			addZxgBlock.setInputText(value_formatter.formatText());
		}
	}

	@Override
	public void SetGoods(StockQuote _pGoods) {
		super.SetGoods(_pGoods);
		subType = StockQuote.typeOf(_pGoods.code);
		if (bargainBlock != null) {
			bargainBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (quoteBlock != null) {
			quoteBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (tipBlock != null) {
			tipBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (lenovoBlock != null) {
			lenovoBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (jbmBlock != null) {
			jbmBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (orderCountBlock != null) {
			orderCountBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (goodsInfoBlock != null) {
			goodsInfoBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
		}
		if (addZxgBlock != null) {
			addZxgBlock.SetGoods(new StockQuote(_pGoods.code, _pGoods.name));
			PriceFormatter value_formatter = new PriceFormatter(m_paint);
			value_formatter.type = -2;
			value_formatter.value = m_goods.code;
			addZxgBlock.setInputText(value_formatter.formatText());
		}
		// Rebuilding the tabs last lets the board tab label follow the subType just derived.
		initTabs();
	}

	@Override
	public void StartSocket() {
		if (currentBlock != null && !(currentBlock instanceof CBlockAddZXG)) {
			currentBlock.m_bSocketed = false;
			currentBlock.StartSocket();
		}
	}

	@Override
	public void StopSocket() {
		if (bargainBlock != null) {
			bargainBlock.StopSocket();
		}
		if (quoteBlock != null) {
			quoteBlock.StopSocket();
		}
		if (tipBlock != null) {
			tipBlock.StopSocket();
		}
		if (lenovoBlock != null) {
			lenovoBlock.StopSocket();
		}
		if (jbmBlock != null) {
			jbmBlock.StopSocket();
		}
		if (infoTitleBlock != null) {
			infoTitleBlock.StopSocket();
		}
		if (orderCountBlock != null) {
			orderCountBlock.StopSocket();
		}
		if (addZxgBlock != null) {
			addZxgBlock.StopSocket();
		}
		if (goodsInfoBlock != null) {
			goodsInfoBlock.StopSocket();
		}
	}

	/**
	 * Each lookup is guarded by a null check, so repeated calls keep existing references. The
	 * order-count URL prefix is therefore set once, on the first successful lookup.
	 */
	protected final void initViews() {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this);
		}

		if (bargainBlock == null) {
			bargainBlock = (com.alnozo.ui.CBlockBargain) getViewById(R.id.c_flipperbargain);
		}
		if (orderCountBlock == null) {
			orderCountBlock = (com.alnozo.ui.CBlockOrderCount) getViewById(R.id.c_flipperordercount);
			orderCountBlock.setUrlPrefix(AppConfig.orderCountUrlPrefix);
		}
		if (lenovoBlock == null) {
			lenovoBlock = (com.alnozo.ui.CBlockLenovo) getViewById(R.id.c_flipperlenovo);
		}
		if (jbmScrollView == null) {
			jbmScrollView = (ScrollView) getViewById(R.id.c_flipperjbmscv);
		}
		if (jbmBlock == null) {
			jbmBlock = (com.alnozo.ui.CBlockJBM) getViewById(R.id.c_flipperjbm);
		}
		if (infoTitleBlock == null) {
			infoTitleBlock = (com.alnozo.ui.CBlockInfoTitle) getViewById(R.id.c_flipperinfotitle);

		}
		if (goodsInfoBlock == null) {
			goodsInfoBlock = (CBlockGoodsInfoNew) getViewById(R.id.c_flippergoodsinfonew);
			// The F10 block opens on type 0 unless this flipper's goods is an OTC code.
			if (goodsInfoBlock != null && !StockQuote.isOtcCode(m_goods.code)) {
				goodsInfoBlock.selectType(0);
			}
		}
		if (viewFlipper == null) {
			viewFlipper = (ViewFlipper) getViewById(R.id.e_flipper);
		}
		// This sync step runs on every call, even when all fields were already resolved.
		// currentBlock is re-read from the flipper, initialized without a refresh, and the tabs
		// are re-marked to match.
		if (viewFlipper != null) {
			currentBlock = (CBlock) viewFlipper.getCurrentView();
			currentBlock.InitBlock(false);
			updateTabSelection(currentBlock);
		}
	}

	/**
	 * The old child's socket is stopped and the board drawer hidden before switching. The target's
	 * socket is also stopped and its goods set even when the flipper is missing, in which case the
	 * method returns before switching.
	 */
	public final void showBlock(CBlock _pBlock) {
		if (_pBlock == null) {
			return;
		}
		currentBlock.StopSocket();
		hideLenovoPanel();
		_pBlock.StopSocket();
		_pBlock.SetGoods(m_goods);
		if (viewFlipper == null) {
			return;
		}
		int index = -1;
		// the financial block sits inside its own scroll view in the flipper
		if (_pBlock instanceof com.alnozo.ui.CBlockJBM) {
			index = viewFlipper.indexOfChild(jbmScrollView);
		} else {
			index = viewFlipper.indexOfChild(_pBlock);
		}
		// If the block is not a child, indexOfChild returns -1, and ViewAnimator wraps a negative
		// index to the last child.
		viewFlipper.setDisplayedChild(index);
		// The add-to-watchlist block gets no data request when shown; any other block is given the
		// goods again and then asked for data.
		if (!(_pBlock instanceof CBlockAddZXG)) {
			_pBlock.SetGoods(m_goods);
			_pBlock.RequestData();
		}
		// For the finance block the flipper's current view is jbmScrollView, so the block itself
		// is stored as currentBlock. For example, showBlock(jbmBlock) displays the scroll view,
		// but later RequestData and refreshBlocks calls still reach jbmBlock.
		if (_pBlock instanceof com.alnozo.ui.CBlockJBM) {
			currentBlock = _pBlock;
		} else {
			currentBlock = (CBlock) viewFlipper.getCurrentView();
		}
		updateTabSelection(currentBlock);
	}

	/**
	 * Binds the fixed tab views up1 to up3 and down1 to down3. Each tab gets a label, size 19, the
	 * configured colour, and a click listener that holds this flipper. A tab is built on the first
	 * call only, except the board tab.
	 */
	public final void initTabs() {
		if (detailTab == null) {
			detailTab = (TextView) getViewById(R.id.up1);
			detailTab.setTextColor(AppConfig.tabTextColor);
			detailTab.setTextSize(19);
			detailTab.setText("明细");
			detailTab.setOnClickListener(new FlipperBargainClickListener(this));
		}
		if (dragonTab == null) {
			dragonTab = (TextView) getViewById(R.id.up2);
			dragonTab.setTextSize(19);
			dragonTab.setTextColor(AppConfig.tabTextColor);
			dragonTab.setText("龙虎");
			dragonTab.setOnClickListener(new FlipperOrderCountClickListener(this));
		}
		// The ternary is equivalent to subType != 0. With subType 0 the board tab is built once;
		// with any other subType it is rebuilt on every call and its click listener replaced. For
		// example, subType 15 takes the first label and subType 3 takes the second.
		if (boardTab == null || (subType == 0 ? false : true)) {
			boardTab = (TextView) getViewById(R.id.up3);
			boardTab.setTextColor(AppConfig.tabTextColor);
			boardTab.setTextSize(19);
			if (subType == 14 || subType == 15 || subType == 16 || subType == 18) {
				boardTab.setText("个股");
			} else {
				boardTab.setText("板块");
			}
			boardTab.setOnClickListener(new FlipperLenovoClickListener(this));
		}
		if (mineTab == null) {
			mineTab = (TextView) getViewById(R.id.down1);
			mineTab.setTextColor(AppConfig.tabTextColor);
			mineTab.setTextSize(19);
			mineTab.setText("地雷");
			mineTab.setOnClickListener(new FlipperInfoTitleClickListener(this));
		}
		if (financeTab == null) {
			financeTab = (TextView) getViewById(R.id.down2);
			financeTab.setTextSize(19);
			financeTab.setTextColor(AppConfig.tabTextColor);
			financeTab.setText("财务");
			financeTab.setOnClickListener(new FlipperJbmClickListener(this));
		}
		if (f10Tab == null) {
			f10Tab = (TextView) getViewById(R.id.down3);
			f10Tab.setTextColor(AppConfig.tabTextColor);
			f10Tab.setTextSize(19);
			f10Tab.setText("F10");
			f10Tab.setOnClickListener(new FlipperGoodsInfoClickListener(this));
		}
	}

	/**
	 * Jumps to the child at index 2, the third child. The previous child's socket is stopped, then
	 * the new child's data is requested and the tabs are re-marked.
	 */
	public final void showPageTwo() {
		if (2 <= viewFlipper.getChildCount()) {
			if (null != currentBlock) {
				currentBlock.StopSocket();
			}
			if (viewFlipper == null) {
				return;
			}
			viewFlipper.setDisplayedChild(2);
			currentBlock = (CBlock) viewFlipper.getCurrentView();
			currentBlock.RequestData();
			updateTabSelection(currentBlock);
		}
	}

	/**
	 * Jumps back to the first child and re-marks the tabs. Unlike showPageTwo, it does not request
	 * data for the child it shows.
	 */
	public final void showPageOne() {
		if (viewFlipper.getChildCount() >= 0) {
			if (currentBlock != null) {
				currentBlock.StopSocket();
			}
			if (viewFlipper == null) {
				return;
			}
			viewFlipper.setDisplayedChild(0);
			currentBlock = (CBlock) viewFlipper.getCurrentView();
			updateTabSelection(currentBlock);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	// A horizontal swipe of more than 80px at speed switches to the next or previous block
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Moving left means e1 minus e2 is positive, so it shows the next child. For example, e1.x
		// = 300, e2.x = 200 and velocityX = -500 give 100 > 80 and 500 > 60. The flipper moves
		// first, while currentBlock still refers to the old child, so the old socket is stopped
		// before the field is reassigned.
		if (e1.getX() - e2.getX() > 80.0f && Math.abs(velocityX) > 60.0f) {
			if (viewFlipper != null) {
				viewFlipper.showNext();
				if (currentBlock != null) {
					currentBlock.StopSocket();
				}
				currentBlock = (CBlock) viewFlipper.getCurrentView();
				currentBlock.InitBlock(false);
				updateTabSelection(currentBlock);
				if (currentBlock != null)
					currentBlock.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in_layout));
			}
			// Runs after currentBlock points at the new child, so only the block now shown is
			// re-pointed at the goods and reloaded.
			refreshBlocks();
		} else if (e2.getX() - e1.getX() > 80.0f && Math.abs(velocityX) > 60.0f) {
			if (viewFlipper != null) {
				viewFlipper.showPrevious();
				if (currentBlock != null) {
					currentBlock.StopSocket();
				}
				currentBlock = (CBlock) viewFlipper.getCurrentView();
				currentBlock.InitBlock(false);
				updateTabSelection(currentBlock);
				if (currentBlock != null)
					currentBlock.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out_layout));

			}
			refreshBlocks();
		}
		if (e1.getY() - e2.getY() <= 40.0f || Math.abs(velocityY) <= 30.0f) {
			if (e2.getY() - e1.getY() > 40.0f && Math.abs(velocityY) > 30.0f) {
			}
		}
		// The fling is reported as handled whatever its distance or speed.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Setting GONE removes the drawer from layout entirely. showBlock calls this before switching
	 * so the board drawer does not remain visible over another child.
	 */
	public final void hideLenovoPanel() {
		if (lenovoBlock != null && lenovoBlock.drawer != null) {
			lenovoBlock.drawer.setVisibility(GONE);
		}
	}
}
