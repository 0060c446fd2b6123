/*
 * Cancel in the parameter editor hides the input and closes the dialog if there is one, without
 * saving. It then clears the button's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class YmEditCancelListener implements android.view.View.OnClickListener {
    final CBlockSetParam paramBlock;

    YmEditCancelListener(final CBlockSetParam blockSetparameters) {
        super();
        paramBlock = blockSetparameters;
    }

    public final void onClick(final View view) {
        paramBlock.HideYmEditInput();
        if (paramBlock.dialog != null) {
            paramBlock.dialog.dismiss();
        }

        view.setPressed(false);
    }
}
