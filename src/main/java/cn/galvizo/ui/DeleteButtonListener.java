/*
 * Two-step delete for one broker row: the first tap marks the row pending and shows the delete
 * look, and a second tap while still pending removes the broker, then saves and redraws the lists.
 * Its selected flag is shared with a CheckMarkClickListener, which can cancel the pending state
 * between the two taps.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.pad.main.R;

/**
 * 删除按钮的响应处理函数实现类：第一次点击进入待删除状态，再次点击删除券商
 */
final class DeleteButtonListener implements View.OnClickListener {
	final CBlockTelOrderManager manager;
	public boolean selected;
	public BrokerInfo broker;
	public ImageView imageView;
	protected LinearLayout layout;
	CheckMarkClickListener toggle;

	public DeleteButtonListener(final CBlockTelOrderManager manager, final LinearLayout layout, final BrokerInfo broker) {
		this.manager = manager;
		selected = false;
		this.broker = null;
		imageView = null;
		this.layout = null;
		toggle = null;

		this.layout = layout;
		if (this.layout != null) {
			// The row's image view is looked up once here so the first tap can swap it to the
			// delete hint image.
			imageView = (ImageView) this.layout.findViewById(R.id.e_broker_img_view);
		}

		this.broker = broker;
	}

	final public void setToggle(final CheckMarkClickListener toggle) {
		this.toggle = toggle;
	}

	@Override
	final public void onClick(final View view) {
		if (!selected) {
			selected = true;
			if (imageView != null) {
				imageView.setImageResource(R.drawable.del_explain2);
			}

			if (toggle != null) {
				toggle.selected = true;
			}

			((ImageView) view).setBackgroundDrawable(manager.getResources().getDrawable(R.drawable.delete_zxg));
			((ImageView) view).setImageDrawable(null);

		} else {
			// BrokerInfo has no equals override, so removal matches this exact instance.
			manager.brokers.remove(broker);

			// When the manager was opened from a CBlockTelOrder, that list is redrawn and saved
			// before the manager saves and redraws itself.
			if (manager.m_blockBack != null && manager.m_blockBack instanceof CBlockTelOrder) {
				final CBlockTelOrder order = (CBlockTelOrder) manager.m_blockBack;
				order.SetContentView();
				order.saveBrokers();
			}

			manager.saveBrokers();
			manager.SetContentView();
			manager.ShowAlert("删除券商成功", "确定");
		}
	}
}
