/*
 * Prepares the custom input panel on each touch of the code box, arming isSaving for
 * CodeInputWatcher's six-digit case and rebinding the panel's keys.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑框触摸监听器。
 * 当用户触摸输入框时，设置 isSaving 标志和 presetText，
 * 显示输入法并绑定其确认和隐藏按钮的点击事件。
 */
final class EditTouchListener implements View.OnTouchListener {
    final CBlockAddZXG owner;

    EditTouchListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        owner.isSaving = true;
        CBlockAddZXG.presetText = "true";
        owner.OnYmEditInputMethod(owner.inputEdit, 6);
        ((CBlockAddZXG) owner).m_ymEditBox.setOkListener(new EditClearClickListener(this));
        ((CBlockAddZXG) owner).m_ymEditBox.setCancelListener(new EditHideClickListener(this));
        owner.setMenubarSelected(1);
        v.requestFocus();
        // Returning true consumes the touch, which is why focus is requested explicitly above.
        return true;
    }
}
