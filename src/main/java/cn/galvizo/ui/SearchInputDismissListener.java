/*
 * Dismiss handler that, whenever the dialog closes, empties the block's addorder_inputedt field if
 * it is found and resets CBlock.ggSearchTextTemp to an empty string.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.galvizo.pad.main.R;

final class SearchInputDismissListener implements DialogInterface.OnDismissListener {
    final CBlock block;

    SearchInputDismissListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        EditText edit = (EditText) this.block.getViewById(R.id.addorder_inputedt);
        if (edit != null) {
            edit.setText("");
        }
        // Reset even when no edit field is found.
        CBlock.ggSearchTextTemp = "";
    }
}
