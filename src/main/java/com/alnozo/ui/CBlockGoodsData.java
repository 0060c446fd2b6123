/*
 * Forwards goods, socket start and socket stop calls to its direct children that are
 * VPicquoteBase, without descending further; children of other types are skipped. The goods
 * setters call the base implementation before forwarding, while the socket calls do not call it at
 * all.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.galvizo.data.StockQuote;

public class CBlockGoodsData extends VPicquoteBase {

	public CBlockGoodsData(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A data request here starts the children's sockets instead of issuing a separate request.
	 */
	@Override
	public void RequestData() {
		StartSocket();
	}

	/**
	 * This block takes the code first, then each matching child gets the same code.
	 */
	@Override
	public void SetGoods(int code) {
		super.SetGoods(code);
		int nCount = this.getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = this.getChildAt(i);
			if (v instanceof VPicquoteBase) {
				((VPicquoteBase) v).SetGoods(code);
			}
		}
	}

	@Override
	public void SetGoods(StockQuote goods) {
		super.SetGoods(goods);
		int nCount = this.getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = this.getChildAt(i);
			if (v instanceof VPicquoteBase) {
				((VPicquoteBase) v).SetGoods(goods);
			}
		}
	}

	@Override
	public void StartSocket() {
		int nCount = getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = getChildAt(i);
			if (v instanceof VPicquoteBase) {
				((VPicquoteBase) v).StartSocket();
			}
		}
	}

	@Override
	public void StopSocket() {
		int nCount = getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = getChildAt(i);
			if (v instanceof VPicquoteBase) {
				((VPicquoteBase) v).StopSocket();
			}
		}
	}

	/**
	 * Same order as SetGoods: this block first, then each matching child with the same code and
	 * name.
	 */
	@Override
	public final void setGoodsByCode(int code, String name) {
		super.setGoodsByCode(code, name);
		int nCount = this.getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = this.getChildAt(i);
			if (v instanceof VPicquoteBase) {
				((VPicquoteBase) v).setGoodsByCode(code, name);
			}
		}
	}
}
