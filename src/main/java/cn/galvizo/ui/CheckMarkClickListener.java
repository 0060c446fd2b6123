/*
 * Cancels a pending delete on a broker row: while selected, a tap clears the tapped view's images,
 * unmarks the owning DeleteButtonListener and restores the button to the round minus icon.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import cn.galvizo.pad.main.R;

/**
 * 取消待删除状态的响应处理函数实现类
 */
final class CheckMarkClickListener implements View.OnClickListener {
	final CBlockTelOrderManager manager;
	public boolean selected;
	DeleteButtonListener owner;
	ImageView button;

	public CheckMarkClickListener(final CBlockTelOrderManager manager, final ImageView button, final DeleteButtonListener owner) {
		this.manager = manager;
		selected = false;
		this.owner = null;
		this.button = null;

		this.button = button;
		this.owner = owner;
	}

	@Override
	final public void onClick(final View view) {
		// Taps while not selected are ignored.
		if (selected) {
			selected = false;
			view.setBackgroundDrawable(null);
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}

			// Without this reset the owner's next tap would delete the broker rather than re-enter
			// the pending state.
			owner.selected = false;

			button.setBackgroundDrawable(manager.getResources().getDrawable(R.drawable.btn_circle));
			button.setImageResource(R.drawable.ic_btn_round_minus);
		}
	}

}
