/*
 * Cancel control of a favorites row's two-step delete. ZxgItemHolder sets selected on the first
 * tap of the delete key; a click here undoes that by clearing its own icon and both selection
 * flags and restoring the delete key's round minus look.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.galvizo.pad.main.R;

/**
 * 列表项取消按钮的点击监听器。
 * 处于待删除状态时将其重置，同时取消 holder 的选中状态并恢复删除按钮的图标。
 */
final class ZxgDeleteButtonListener implements View.OnClickListener {
    final CBlockAddZXG owner;
    public boolean selected;
    ZxgItemHolder holder;
    ImageButton button;

    public ZxgDeleteButtonListener(CBlockAddZXG owner, ImageButton button, ZxgItemHolder holder) {
        this.owner = owner;
        selected = false;
        this.holder = null;
        this.button = null;
        this.button = button;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // When the row is not pending deletion the click does nothing.
        if (selected) {
            selected = false;
            v.setBackgroundDrawable(null);
            if (v instanceof ImageView)
                ((ImageView) v).setImageDrawable(null);
            holder.selected = false;
            if (holder.item != null)
                holder.item.selected = false;
            button.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.btn_circle));
            button.setImageResource(R.drawable.ic_btn_round_minus);
        }
    }
}
