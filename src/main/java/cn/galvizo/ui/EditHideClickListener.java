/*
 * Cancel key of the custom input panel, bound on each touch by EditTouchListener; it only hides
 * the panel and unpresses the key.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 编辑框隐藏按钮点击监听器。
 * 隐藏输入法并重置按钮压下状态。
 */
final class EditHideClickListener implements View.OnClickListener {
    final EditTouchListener parent;

    EditHideClickListener(EditTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        parent.owner.HideYmEditInput();
        v.setPressed(false);
    }
}
