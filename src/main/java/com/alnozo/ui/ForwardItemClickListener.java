package com.alnozo.ui;

import android.view.View;

import cn.galvizo.ctrl.ItemInfo;

/**
 * Passes a click on an ad image to the page, together with the grid item it belongs to and the
 * index of the ad within that item.
 */
final class ForwardItemClickListener implements View.OnClickListener {
	final ForwardItemAdapter adapter;
	private final ItemInfo item;
	private final int position;
	ForwardItemClickListener(ForwardItemAdapter adapter,ItemInfo item,int position){
		this.adapter = adapter;
		this.item =  item;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
		 adapter.page.onItemClick(this.item,position);
	}
}
