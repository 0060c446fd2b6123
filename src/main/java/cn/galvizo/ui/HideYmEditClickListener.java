/*
 * Click handler that hides the owner's custom input panel and clears the clicked view's pressed
 * state, nothing more.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 隐藏输入法按钮点击监听器。
 * 隐藏 YmEditBox 输入法并重置按钮压下状态。
 */
final class HideYmEditClickListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    HideYmEditClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.HideYmEditInput();
        v.setPressed(false);
    }
}
