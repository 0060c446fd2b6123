/*
 * Confirm in the parameter editor hides the input, saves the parameters and makes the current
 * block reload. It then closes the dialog if there is one and clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class YmEditConfirmListener implements android.view.View.OnClickListener {
    final CBlockSetParam paramBlock;

    YmEditConfirmListener(final CBlockSetParam blockSetparameters) {
        super();
        paramBlock = blockSetparameters;
    }

    public final void onClick(final View view) {
        paramBlock.HideYmEditInput();
        // saveParams must come before InitData and RequestData, or the request would still carry
        // the old parameter values.
        paramBlock.saveParams();
        CBlock chart = cn.galvizo.BlockManager.instance.currentBlock; // asks again with the new parameters,
        chart.InitData(); // as a period change does
        chart.RequestData();
        if (paramBlock.dialog != null) {
            paramBlock.dialog.dismiss();
        }

        view.setPressed(false);
    }
}
