/*
 * Switches the diagnosis view to the tab index fixed at construction, prepares its request, then
 * marks the clicked view selected in the title bar.
 */
package cn.galvizo.ui;

import android.view.View;

final class DiagnosisTabClickListener implements View.OnClickListener {
	final CBlockDiagnosis diagnosis;
	
	private final int index;

	DiagnosisTabClickListener(CBlockDiagnosis diagnosis, int topBarIndex) {
		this.diagnosis = diagnosis;
		this.index = topBarIndex;
	}

	public void onClick(View view) {
		this.diagnosis.setTab(index);
		this.diagnosis.prepareRequest();
		this.diagnosis.titleBar.selectItem(view);
		view.setSelected(true);
	}
}
