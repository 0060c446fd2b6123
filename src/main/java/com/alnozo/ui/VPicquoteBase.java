/*
 * Holds a StockQuote as the block's current goods. Whenever goods are set, by object or by id and
 * code, it resets the quote, mirrors it into the inherited m_goods, and then reruns data
 * initialisation and popup-menu setup. The request, socket and destroy hooks do nothing here.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.data.StockQuote;
import cn.galvizo.ui.CBlockGoods;

public class VPicquoteBase extends CBlockGoods {
	protected StockQuote goods = new StockQuote();
	public boolean selectedFlag;
	/** Type of the goods, from StockQuote.typeOf(code); set by the subclasses when the goods change. */
	protected short scrollCount;

	public VPicquoteBase(Context context) {
		super(context);
	}

	public VPicquoteBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void Destroy() {
	}

	@Override
	public StockQuote GetGoods() {
		return goods;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
	}

	@Override
	public void InitBlock(boolean bForce) {
		super.InitBlock(bForce);
	}

	@Override
	public void RequestData() {
	}

	@Override
	public void SetGoods(int goodsId) {
		this.setGoodsByCode(goodsId, "");
	}

	@Override
	public void SetGoods(StockQuote goods) {
		// A null quote is stored while m_goods keeps its previous value; InitData and
		// InitPopMenu(0) still run.
		this.goods = goods;
		if (this.goods != null) {
			this.goods.reset();
			m_goods = this.goods;
		}
		InitData();// 设置完商品信息以后要进行一下数据相关的初始化
		InitPopMenu(0);
	}

	@Override
	public void StartSocket() {

	}

	@Override
	public void StopSocket() {
	}

	public void setGoodsByCode(int goodsId, String codestr) {
		// Builds a new quote from the id and code, replacing the previous object instead of
		// changing it.
		this.goods = new StockQuote(goodsId, codestr);
		if (this.goods != null) {
			this.goods.reset();
			m_goods = this.goods;
		}
		InitData();// 设置完商品信息以后要进行一下数据相关的初始化
		InitPopMenu(0);
	}
}
