/*
 * Forwards the index of a selected grid item to the page's navigateTo.
 */
package com.alnozo.ui;

final class ForwardPageCallback implements
		cn.galvizo.ctrl.OnGridItemSelectListener {
	final SWForwardPage page;
	ForwardPageCallback(SWForwardPage page){
		this.page = page;
	}
	@Override
	public final void onItemSelected(int which) {
		this.page.navigateTo(which);	
	}
}
