/*
 * Handles taps on the chat page's list; moving to another entry either asks the user to confirm
 * leaving or restarts the session at once.
 */
package com.alnozo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class PageItemClickListener implements AdapterView.OnItemClickListener {
	final HYYouAndMe page;
	PageItemClickListener(HYYouAndMe page){
		this.page = page;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int index, long id) {
		// Only rows from index 1 upward react; a tap on index 0 changes nothing.
		if(index - 1 >= 0){
			HYYouAndMe.chatMode = 2;
			page.selectedPosition = index ;

			// A new index while the page is not active asks first, a new index while it is active
			// restarts at once, and the same index does neither.
			if(page.pendingIndexB != index && !page.active){
				AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
				builder.setMessage("确定离开当前页面吗？")
				.setTitle("温馨提示")
				.setCancelable(false)
				.setPositiveButton("确定", new LeaveConfirmListener(this))
				.setNegativeButton("取消", new LeaveCancelListener(this))
				.create();
				builder.show();
			}else if(page.pendingIndexB != index)
			 {
				HYYouAndMe.clearFirstFlag(page);
				HYYouAndMe.restartSession(page);
			}
			// Updated before the dialog is answered; for index 3, pendingIndexB becomes 3 and
			// pendingIndexA 103.
			page.pendingIndexB = index;
			page.pendingIndexA = page.pendingIndexB+100;
		}	
	}
}
