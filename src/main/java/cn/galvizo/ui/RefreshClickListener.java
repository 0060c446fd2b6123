/*
 * Click handler whose only action, on every tap, is opening the manager's add dialog.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * CBlockTelOrderManager 中显示添加对话框的按钮响应处理函数实现类
 */
final class RefreshClickListener implements View.OnClickListener {
	final CBlockTelOrderManager manager;

	RefreshClickListener(final CBlockTelOrderManager manager) {
		this.manager = manager;
	}

	@Override
	final public void onClick(final View view) {
		manager.showAddDialog();
	}

}
