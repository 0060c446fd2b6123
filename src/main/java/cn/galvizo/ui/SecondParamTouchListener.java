/*
 * Touching the second parameter field gives it focus and opens the block's input for num2Edit with
 * arguments 1 and 6. It returns true so the touch is consumed.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class SecondParamTouchListener implements android.view.View.OnTouchListener {
    final CBlockSetParam paramBlock;

    SecondParamTouchListener(final CBlockSetParam blockSetparameters) {
        super();
        paramBlock = blockSetparameters;
    }

    public final boolean onTouch(final View view, final MotionEvent motionevent) {
        view.requestFocus();
        paramBlock.OnYmEditInputMethod(paramBlock.num2Edit, 1, 6);
        return true;
    }
}
