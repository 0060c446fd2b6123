/*
 * Manages a ViewFlipper of pages, looked up by the e_flipper id, whose view trees hold CBlock
 * instances. Private recursive walkers visit each page's tree and call one lifecycle method on
 * each CBlock they reach. The init, goods, request and socket walkers stop at a CBlock, while the
 * two destroy walkers also descend into its children. currentIndex and currentPage track the shown
 * page: data requests and socket starts go to that page only, while goods changes, socket stops
 * and destruction reach every page. Subclasses supply onInitViews and onInitTabs, which
 * refreshFlipper runs before resolving the flipper.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;

public abstract class CBlockEFlipper extends VPicquoteBase {

	public CBlockEFlipper(Context context) {
		super(context);
	}

	public CBlockEFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected abstract void onInitTabs();

	protected abstract void onInitViews();

	protected VTabBar tabBar = null;

	protected ViewFlipper flipper;
	protected ViewGroup currentPage = null;
	public int currentIndex = 0;

	/**
	 * Switches pages without requesting data for the new page. The old page's sockets are stopped
	 * and none are started on the new page. While flipper is null, only currentIndex is stored,
	 * and refreshFlipper applies it later.
	 */
	public final void setCurrentPageSilently(int index) {
		if (flipper != null && (index < 0 || index > flipper.getChildCount()))
			return;
		stopSocketRecursive(currentPage);
		currentIndex = index;
		if (null != flipper) {
			flipper.setDisplayedChild(index);
			currentPage = (ViewGroup) flipper.getCurrentView();
			updateTabBar();
		}
	}

	/**
	 * Does the same switch as setCurrentPageSilently, plus a data request to every CBlock reached
	 * on the new page. Sockets still have to be started separately with StartSocket.
	 */
	public final void setCurrentPage(int index) {
		if (flipper != null && (index < 0 || index > flipper.getChildCount()))
			return;
		stopSocketRecursive(currentPage);
		currentIndex = index;
		if (null != flipper) {
			flipper.setDisplayedChild(index);
			currentPage = (ViewGroup) flipper.getCurrentView();
			requestDataRecursive(currentPage);
			updateTabBar();
		}
	}

	final void updateTabBar() {
		VTabBar tabBar = this.tabBar;
		if (null != tabBar) {
			tabBar.getChildCount();
		}
	}

	public final ViewGroup getCurrentPage() {
		return currentPage;
	}

	/**
	 * Calls OnDestroy on a CBlock and still walks its children, so nested CBlocks are notified
	 * too, parents before children.
	 */
	private void onDestroyBlocks(ViewGroup vg) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				((CBlock) vg).OnDestroy();
			}
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ViewGroup) {
					onDestroyBlocks((ViewGroup) v);
				}
			}
		}
	}

	/**
	 * Uses the same traversal as onDestroyBlocks but calls Destroy.
	 */
	private void destroyBlocks(ViewGroup vg) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				((CBlock) vg).Destroy();
			}
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ViewGroup) {
					destroyBlocks((ViewGroup) v);
				}
			}
		}
	}

	/**
	 * Calls InitBlock(false) on the first CBlock on each branch and does not descend into that
	 * block's children.
	 */
	private void initBlocks(ViewGroup vg) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				((CBlock) vg).InitBlock(false);
			} else {
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof ViewGroup) {
						initBlocks((ViewGroup) v);
					}
				}
			}
		}
	}

	/**
	 * A block with no goods or a different code has m_bSocketed cleared before SetGoods. A block
	 * already on that code keeps its flag.
	 */
	private void setGoodsCodeRecursive(ViewGroup vg, int code) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				CBlock block = ((CBlock) vg);
				if (block.m_goods == null || block.m_goods.code != code) {
					// 切换goods代码时重置block的m_bSocketed
					block.m_bSocketed = false;
				}
				block.SetGoods(code);
			} else {
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof ViewGroup) {
						setGoodsCodeRecursive((ViewGroup) v, code);
					}
				}
			}
		}
	}

	/**
	 * Mirrors setGoodsCodeRecursive with a full quote. goods must be non-null, since its code is
	 * read at every CBlock reached.
	 */
	private void setGoodsInfo(ViewGroup vg, StockQuote goods) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				CBlock block = ((CBlock) vg);
				if (block.m_goods == null || block.m_goods.code != goods.code) {
					// 切换goods代码时重置block的m_bSocketed
					block.m_bSocketed = false;
				}
				block.SetGoods(goods);
			} else {
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof ViewGroup) {
						setGoodsInfo((ViewGroup) v, goods);
					}
				}
			}
		}
	}

	private void requestDataRecursive(ViewGroup vg) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				CBlock block = (CBlock) vg;
				if (block != null) {
					block.RequestData();
				}
			} else {
				int count = vg.getChildCount();

				for (int i = 0; i < count; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof ViewGroup) {
						requestDataRecursive((ViewGroup) v);
					}
				}
			}
		}
	}

	private void startSocketRecursive(ViewGroup vg) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				((CBlock) vg).StartSocket();
			} else {
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof ViewGroup) {
						startSocketRecursive((ViewGroup) v);
					}
				}
			}
		}
	}

	private void stopSocketRecursive(ViewGroup vg) {
		if (vg != null) {
			if (vg instanceof CBlock) {
				((CBlock) vg).StopSocket();
			} else {
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof ViewGroup) {
						stopSocketRecursive((ViewGroup) v);
					}
				}
			}
		}
	}

	/**
	 * Runs the subclass hooks first, then resolves the flipper once. At index 0 it adopts the
	 * shown child and initializes that child's blocks. Any other stored index goes through
	 * setCurrentPageSilently, which skips initBlocks. Neither path requests data.
	 */
	private void refreshFlipper() {
		onInitViews();
		onInitTabs();
		if (null == flipper) {
			flipper = (ViewFlipper) findViewById(R.id.e_flipper);
		}
		if (null != flipper) {
			if (currentIndex == 0) {
				currentPage = (ViewGroup) flipper.getCurrentView();
				initBlocks(currentPage);
				flipper.indexOfChild(currentPage);
				updateTabBar();
			} else {
				setCurrentPageSilently(currentIndex);
			}
		}
	}

	/**
	 * The base block is destroyed first, then every page, not only the current one.
	 */
	@Override
	public void Destroy() {
		super.Destroy();
		if (null != flipper) {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View v = flipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					destroyBlocks((ViewGroup) v);
				}
			}
		}
	}

	/**
	 * Follows the same order as Destroy: the base block first, then all pages.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (null != flipper) {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View v = flipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					onDestroyBlocks((ViewGroup) v);
				}
			}
		}
	}

	@Override
	public void InitBlock() {
		refreshFlipper();
	}

	/**
	 * Both branches end in refreshFlipper, and false also requests a layout pass. onFinishInflate
	 * passes false, so inflation sets up the pages without requesting data.
	 */
	@Override
	public void InitBlock(boolean initflipper) {
		if (initflipper) {
			InitBlock();
		} else {
			refreshFlipper();
			requestLayout();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		InitBlock(false);
	}

	/**
	 * Key events go to the current page when that page is itself a CBlock; otherwise the base
	 * class handles them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null != currentPage && currentPage instanceof CBlock) {
			return ((CBlock) currentPage).onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void RequestData() {
		this.requestDataRecursive(this.currentPage);
	}

	/**
	 * Looks up the flipper if it is still null, then pushes the code to every page, whether shown
	 * or not.
	 */
	@Override
	public void SetGoods(int code) {
		super.SetGoods(code);
		if (null == flipper) {
			flipper = (ViewFlipper) findViewById(R.id.e_flipper);
		}
		if (null != flipper) {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View v = flipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					setGoodsCodeRecursive((ViewGroup) v, code);
				}
			}
		}
	}

	/**
	 * A null quote is ignored. Each page receives its own StockQuote built only from the code and
	 * name, so pages never share the caller's instance.
	 */
	@Override
	public void SetGoods(StockQuote goods) {
		if (goods != null) {
			super.SetGoods(goods);

			if (null == flipper) {
				flipper = (ViewFlipper) findViewById(R.id.e_flipper);
			}
			if (null != flipper) {
				for (int i = 0; i < flipper.getChildCount(); i++) {
					View v = flipper.getChildAt(i);
					if (v instanceof ViewGroup) {
						StockQuote stock = new StockQuote(goods.code, goods.name);
						setGoodsInfo((ViewGroup) v, stock);
					}
				}
			}
		}
	}

	/**
	 * Starts sockets on the current page only and skips the base implementation. StopSocket, by
	 * contrast, calls the base and reaches all pages.
	 */
	@Override
	public void StartSocket() {
		startSocketRecursive(currentPage);
	}

	@Override
	public void StopSocket() {
		super.StopSocket();
		if (null != flipper) {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View v = flipper.getChildAt(i);
				if (v instanceof ViewGroup) {
					stopSocketRecursive((ViewGroup) v);
				}
			}
		}
	}
}
