package cn.galvizo.ui;

import android.view.View;

final class YmEditConfirmListener implements android.view.View.OnClickListener {
    final CBlockSetParam paramBlock;

    YmEditConfirmListener(final CBlockSetParam blockSetparameters) {
        super();
        paramBlock = blockSetparameters;
    }

    /**
     * Hides input, saves parameters, then closes the dialog if there is one.
     */
    public final void onClick(final View view) {
        paramBlock.HideYmEditInput();
        paramBlock.saveParams();
        cn.galvizo.pad.CStock.instance.refreshContent(); // the chart asks again with the new parameters
        if (paramBlock.dialog != null) {
            paramBlock.dialog.dismiss();
        }

        view.setPressed(false);
    }
}
