/*
 * Handles taps on a CBlockTelOrder list by the list's type. Type 0 shows the broker's phone in a
 * dialog, 2405 and 2505 reload the same block one level down as types 2505 and 2605, 2605 adds the
 * broker to the CBlockTelOrderManager it came from and closes the dialog, and 2703 opens the
 * entry's phone text as a VIEW link.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.CStock;

/**
 * CBlockTelOrder 列表条目点击的响应处理函数实现类
 */
public final class TelOrderItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockTelOrder telOrder;

	protected TelOrderItemClickListener(final CBlockTelOrder telOrder) {
		this.telOrder = telOrder;
	}

	@Override
	final public void onItemClick(final AdapterView adapterview, final View view, final int i, final long l) {
		// Positions outside brokers and null entries are ignored.
		if (i < 0 || i >= telOrder.brokers.size()) {
			return;
		}

		final BrokerInfo info = (BrokerInfo) telOrder.brokers.elementAt(i);
		if (info == null) {
			return;
		}

		if (telOrder.type == 0) {
			// 提示可拨打的电话委托号码
			final AlertDialog.Builder builder = new AlertDialog.Builder(telOrder.getContext());
			builder.setMessage("您可以拨打 " + info.phone.trim() + " 在该营业部进行电话委托。")
					.setCancelable(false)
					.setNegativeButton("确定", new TelOrderDialogCancelListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
			return;
		}

		if (telOrder.type == 2405) {
			// 进入下一级列表
			telOrder.setup(telOrder.m_blockBack, (short) 2505, info.title, null);
			telOrder.filter = "";
			telOrder.m_bSocketed = false;
			telOrder.refresh();
			return;
		} else if (telOrder.type == 2505) {
			telOrder.setup(telOrder.m_blockBack, (short) 2605, telOrder.code, info.title);
			telOrder.m_bSocketed = false;
			telOrder.filter = "";
			telOrder.refresh();
			return;
		} else if (telOrder.type == 2605) {
			// 添加券商并关闭对话框
			info.title = telOrder.code + "-" + info.title;
			telOrder.filter = "";

			if (telOrder.m_blockBack instanceof CBlockTelOrderManager) {
				final CBlockTelOrderManager manager = (CBlockTelOrderManager) telOrder.m_blockBack;
				final int r = manager.addBroker(info);
				// Result 0 reports success and 1 a duplicate; any other result shows no alert, but
				// the dialog is still dismissed.
				if (r == 0) {
					telOrder.m_blockBack.ShowAlert("添加券商成功", "确定");
				} else if (r == 1) {
					telOrder.m_blockBack.ShowAlert("不能重复添加", "确定");
				}
			}

			if (telOrder.dialog != null) {
				telOrder.dialog.dismiss();
			}
			return;
		} else if (telOrder.type == 2703) {
			// 打开条目中的链接
			final Intent it = new Intent("android.intent.action.VIEW", Uri.parse(info.phone));
			// Without a CStock instance the link is not opened.
			if (CStock.instance != null) {
				CStock.instance.startActivity(it);
			}
			return;
		}
	}

}
