/*
 * A goods block whose pages sit in a ViewFlipper, each page being a view tree that may hold CBlock
 * instances. Block calls (init, goods change, data request, socket start and stop, destroy) reach
 * those blocks by recursive walks; most walks stop at the first CBlock on each branch and leave
 * deeper levels to that block. Data requests and socket start reach only the shown page, while
 * goods, socket stop and destroy reach every page. displayIndex and currentBlock track the shown
 * page, and OnReSume copies page and goods from an earlier instance of this type.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;

public abstract class CBlockEFlipper extends CBlockGoods {

	public CBlockEFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The popup is only created when the superclass constructor left it unset.
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(context);
			// 监听事件  点击其他区域会自动消失
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape8));
		}
	}

	/************************************ private ******************************/

	private void initBlocksIn(ViewGroup group) {
		if (group == null)
			return;

		// A CBlock found here gets InitBlock(false) and handles its own children, so the walk goes
		// no deeper; non-ViewGroup children are skipped.
		if (group instanceof CBlock) {
			((CBlock) group).InitBlock(false);

		} else {
			int nCount = group.getChildCount();
			for (int i = 0; i < nCount; i++) {
				View v = group.getChildAt(i);
				if (v instanceof ViewGroup)
					initBlocksIn((ViewGroup) v);
			}
		}
	}

	private void applyGoodsIdIn(ViewGroup group, int iGoodsId) {
		if (group == null)
			return;

		// With the same code the flag keeps its current value, so an unchanged block is not marked
		// as unsubscribed.
		if (group instanceof CBlock) {
			// 商品不同时重置订阅状态
			if (((CBlock) group).m_goods == null
					|| ((CBlock) group).m_goods.code != iGoodsId)
				((CBlock) group).m_bSocketed = false;

			((CBlock) group).SetGoods(iGoodsId);

		} else {
			int nCount = group.getChildCount();

			for (int i = 0; i < nCount; i++) {
				View v = group.getChildAt(i);
				if (v instanceof ViewGroup)
					applyGoodsIdIn((ViewGroup) v, iGoodsId);
			}
		}
	}

	private void applyGoodsIn(ViewGroup group, StockQuote dp) {
		if (group == null)
			return;

		// dp is not checked here; SetGoods(StockQuote) returns early on null before any walk
		// starts.
		if (group instanceof CBlock) {
			if (((CBlock) group).m_goods == null
					|| ((CBlock) group).m_goods.code != dp.code)
				((CBlock) group).m_bSocketed = false;

			((CBlock) group).SetGoods(dp);

		} else {
			int nCount = group.getChildCount();

			for (int i = 0; i < nCount; i++) {
				View v = group.getChildAt(i);
				if (v instanceof ViewGroup)
					applyGoodsIn((ViewGroup) v, dp);
			}
		}
	}

	private void selectTitle(int nIndex) {
		// An index at or past the tab count is ignored; negative values are not checked here.
		if (titleBar == null
				|| nIndex >= titleBar.getChildCount())
			return;
		titleBar.selectTabAt(nIndex);
	}

	private void requestDataIn(ViewGroup group) {
		if (group == null)
			return;

		if (group instanceof CBlock) {
			if (group != null)
				((CBlock) group).RequestData();
		} else {
			int nCount = group.getChildCount();
			for (int i = 0; i < nCount; i++) {
				View v = group.getChildAt(i);
				if (v instanceof ViewGroup)
					requestDataIn((ViewGroup) v);
			}
		}
	}

	/**
	 * initViews runs first so the subclass can build its views before the flipper is looked up by
	 * id.
	 */
	private void initFlipper() {
		initViews();

		if (viewFlipper == null)
			viewFlipper = (ViewFlipper) getViewById(R.id.e_flipper);

		if (viewFlipper != null) {
			// Page 0 is already shown by default, so its blocks are initialised in place; any
			// other index goes through switchPage, which changes the page and tab without calling
			// initBlocksIn.
			if (displayIndex == 0) {
				currentBlock = (ViewGroup) viewFlipper.getCurrentView();
				initBlocksIn(currentBlock);
				selectTitle(viewFlipper.indexOfChild(currentBlock));

			}
			else {
				switchPage(displayIndex);
			}
		}
	}

	private void switchPage(int nIndex) {
		if(viewFlipper != null && (nIndex < 0 || nIndex > viewFlipper.getChildCount()))
			return;

		// The old page's sockets must be stopped before currentBlock is reassigned, or the
		// reference to the old page is lost. With a null flipper only this stop and the
		// displayIndex update happen.
		stopSocketIn(currentBlock);
		displayIndex = nIndex;
		if (viewFlipper != null) {
			viewFlipper.setDisplayedChild(nIndex);
			currentBlock = (ViewGroup) viewFlipper.getCurrentView();
			selectTitle(nIndex);
		}
	}

	private void startSocketIn(ViewGroup group) {
		if (group == null)
			return;

		if (group instanceof CBlock) {
			((CBlock) group).StartSocket();

		} else {
			int nCount = group.getChildCount();
			for (int i = 0; i < nCount; i++) {
				View v = group.getChildAt(i);
				if (v instanceof ViewGroup)
					startSocketIn((ViewGroup) v);
			}
		}
	}

	private void stopSocketIn(ViewGroup group) {
		if (group == null)
			return;

		if (group instanceof CBlock) {
			((CBlock) group).StopSocket();

		} else {
			int nCount = group.getChildCount();
			for (int i = 0; i < nCount; i++) {
				View v = group.getChildAt(i);
				if (v instanceof ViewGroup)
					stopSocketIn((ViewGroup) v);
			}
		}
	}

	private void destroyIn(ViewGroup group) {
		if (group == null)
			return;

		// Unlike the other walks, this one keeps descending into a CBlock's children, so nested
		// blocks each get Destroy as well.
		if (group instanceof CBlock) {
			((CBlock) group).Destroy();
		}
		int nCount = group.getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = group.getChildAt(i);
			if (v instanceof ViewGroup) {
				destroyIn((ViewGroup) v);
			}
		}
	}

	private void onDestroyIn(ViewGroup group) {
		if (group == null)
			return;

		if (group instanceof CBlock) {
			((CBlock) group).OnDestroy();
		}
		int nCount = group.getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = group.getChildAt(i);
			if (v instanceof ViewGroup) {
				onDestroyIn((ViewGroup) v);
			}
		}
	}

	/********************************* protected ******************************/

	protected abstract void initViews();

	// 各个页面
	protected CSubTitleBar titleBar = null;
	protected ViewFlipper viewFlipper;
	protected ViewGroup currentBlock = null;

	@Override
	public void InitBlock() {
		super.InitBlock();
		initFlipper();
	}

	@Override
	public void InitBlock(boolean bInit) {
		// true runs the full superclass init plus the flipper setup; false skips the superclass
		// init and asks for a new layout.
		if (bInit)
			InitBlock();
		else {
			initFlipper();
			requestLayout();
		}
	}

	@Override
	public void Destroy() {
		super.Destroy();
		if (viewFlipper != null) {
			// Every page is destroyed, not only the shown one, and the popup is dismissed
			// afterwards.
			for (int i = 0; i < viewFlipper.getChildCount(); i++) {

				View v = viewFlipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					destroyIn((ViewGroup) v);
				}
			}
		}

		if (m_popupWindow != null) {
			m_popupWindow.dismiss();
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (viewFlipper != null) {
			for (int i = 0; i < viewFlipper.getChildCount(); i++) {
				View v = viewFlipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					onDestroyIn((ViewGroup) v);
				}
			}

		}
	}

	@Override
	public void RequestData() {
		// Only the shown page requests data; other pages do so when setPage shows them.
		requestDataIn(currentBlock);
	}

	@Override
	public void SetGoods(int iGoodsId) {
		super.SetGoods(iGoodsId);
		// The flipper is still null here if initFlipper has not run yet, so it is looked up
		// directly.
		if (viewFlipper == null)
			viewFlipper = (ViewFlipper) findViewById(R.id.e_flipper);

		if (this.viewFlipper != null) {
			for (int i = 0; i < viewFlipper.getChildCount(); i++) {
				View v = viewFlipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					applyGoodsIdIn((ViewGroup) v, iGoodsId);
				}
			}
		}
	}

	@Override
	public void SetGoods(StockQuote dp) {
		if (dp == null)
			return;

		super.SetGoods(dp);

		if (viewFlipper == null)
			viewFlipper = (ViewFlipper) findViewById(R.id.e_flipper);

		if (viewFlipper != null) {
			for (int i = 0; i < viewFlipper.getChildCount(); i++) {
				View v = viewFlipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					// Each page gets its own new StockQuote carrying only code and name, so no
					// page holds the caller's object.
					applyGoodsIn((ViewGroup) v, new StockQuote(dp.code,
							dp.name));
				}
			}
		}
	}

	@Override
	public void StartSocket() {
		startSocketIn(currentBlock);
	}

	@Override
	public void StopSocket() {
		// Stopping reaches every page, while StartSocket starts only the shown one.
		super.StopSocket();
		if (viewFlipper != null) {
			for (int i = 0; i < viewFlipper.getChildCount(); i++) {
				View v = viewFlipper.getChildAt(i);
				if (v instanceof ViewGroup)
					stopSocketIn((ViewGroup) v);
			}
		}
	}

	/********************************* public ******************************/

	@Override
	public boolean OnReSume(CBlock oldBlock) {
		boolean bReSume = false;
		// Resuming only works from another CBlockEFlipper; any other old block returns false
		// without changes.
		if (!(oldBlock instanceof CBlockEFlipper)) {
			return bReSume;
		}

		if (super.OnReSume(oldBlock)) {
			// The page is switched first so currentBlock is set, then the goods are applied, then
			// the shown page resumes from the old instance's shown page when both are CBlocks.
			switchPage(((CBlockEFlipper) oldBlock).displayIndex);
			SetGoods(((CBlockEFlipper) oldBlock).m_goods.code);

			if (this.viewFlipper != null) {
				if (this.viewFlipper.getCurrentView() instanceof CBlock&&((CBlockEFlipper) oldBlock).viewFlipper
				 .getCurrentView() instanceof CBlock) {
					((CBlock) this.viewFlipper.getCurrentView())
							.OnReSume((CBlock) ((CBlockEFlipper) oldBlock).viewFlipper
									.getCurrentView());
				}
			}

			bReSume = true;
		}

		return bReSume;
	}

	/**
	 * Same as switchPage except that the newly shown page also requests its data.
	 */
	public final void setPage(int index) {
		if(viewFlipper != null && (index < 0 || index > viewFlipper.getChildCount()))
			return;
		stopSocketIn(currentBlock);
		displayIndex = index;
		if (viewFlipper != null) {
			viewFlipper.setDisplayedChild(index);
			currentBlock = (ViewGroup) viewFlipper.getCurrentView();
			requestDataIn(currentBlock);
			selectTitle(index);
		}
	}

	/*****
	 * Get Current Block
	 */
	public final ViewGroup getCurrentBlock() {
		return currentBlock;
	}

	/**
	 * Public so that OnReSume on a newer instance can read which page the old one showed.
	 */
	public int displayIndex = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the shown page when it is a CBlockGoods and its result is returned;
		// otherwise the default handling applies.
		if (currentBlock != null && currentBlock instanceof CBlockGoods) {
			return currentBlock.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

}
