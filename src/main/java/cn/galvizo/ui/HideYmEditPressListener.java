/*
 * Behaves the same as HideYmEditClickListener: hides the custom input panel, then unpresses the
 * clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 隐藏输入法按钮监听器。
 * 点击时隐藏输入法并解除按钮的按下状态。
 */
final class HideYmEditPressListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    HideYmEditPressListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.HideYmEditInput();
        v.setPressed(false);
    }
}
