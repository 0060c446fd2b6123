/*
 * Confirm key of the custom input panel: it resets the shared presetText, hides the panel before
 * submitting the add, then clears the key's pressed look.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 编辑框确认按钮点击监听器。
 * 清除 presetText，隐藏输入法，提交添加操作。
 */
final class EditClearClickListener implements View.OnClickListener {
    final EditTouchListener parent;

    EditClearClickListener(EditTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        CBlockAddZXG.presetText = "";
        parent.owner.HideYmEditInput();
        parent.owner.submitAdd();
        v.setPressed(false);
    }
}
