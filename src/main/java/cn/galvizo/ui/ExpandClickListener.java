/*
 * Opens an alert on the industry block's context showing its featureText; the positive button has
 * no listener, so it only closes the alert.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
	final CBlockDiagIndustry industry;
	
	ExpandClickListener(CBlockDiagIndustry industry) {
		this.industry = industry;
	}

	public void onClick(View view) {
		new AlertDialog.Builder(this.industry.getContext()).setTitle("现状与未来")
				.setMessage(this.industry.featureText)
				.setPositiveButton("确定", null).show();
	}
}
