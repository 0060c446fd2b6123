/*
 * Hides the keyboard and passes the code typed in the diagnosis edit box to the current block's
 * OnInput. Empty input shows a prompt alert instead. All-digit input must pass the support check
 * before it is passed on.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class HomeClickListener implements View.OnClickListener {
	final CBlockDiagnosis diagnosis;
	
	HomeClickListener(CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
	}

	public void onClick(View view) {
		if (this.diagnosis.diagEdit != null) {
			diagnosis.hideKeyboard(diagnosis.getContext(),
					diagnosis.diagEdit);

			String inputCode = this.diagnosis.diagEdit.getText().toString();
			if (inputCode.length() <= 0) {
				new AlertDialog.Builder(this.diagnosis.getContext()).setTitle("温馨提示")
						.setMessage("请输入股票代码")
						.setPositiveButton("确定", null).show();
			} else {
				if (AppConfig.isDigits(inputCode)) {
					int code = Integer.parseInt(inputCode);
					if (code == 0) {
						diagnosis.showUnsupportedTip(this.diagnosis.getContext());
						return;
					}

					// Values where (code + 1000000) / 100000 is 10 or 13 are checked with 1000000
					// added: 1 becomes 1000001 (quotient 10) and 300001 becomes 1300001 (quotient
					// 13). 600000 gives quotient 16 and is checked unchanged.
					if (!diagnosis.isSupportedCode(((code + 1000000) / 100000 == 10 || (code + 1000000) / 100000 == 13) ? (code + 1000000) : code)) {
						diagnosis.showUnsupportedTip(this.diagnosis.getContext());
						return;
					}
				}

				if (CStock.pageManager.currentBlock != null) {
					CStock.pageManager.currentBlock.OnInput(inputCode);
					// OnInput may switch pages, so the current block is read again and only a
					// different block gets the diagnosis block as its back block.
					if (CStock.pageManager.currentBlock != null && !CStock.pageManager.currentBlock.equals(this.diagnosis))
						CStock.pageManager.currentBlock.m_blockBack = this.diagnosis;
				}
			}
		}
	}
}
