/*
 * Click handler that dismisses the block's search dialog, empties the given edit text, drops the
 * dialog reference, and then clears the view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.EditText;

final class SearchDialogCloseListener implements View.OnClickListener {
    final CBlock block;
    private final EditText searchEdit;

    SearchDialogCloseListener(CBlock owner, EditText editText) {
        this.block = owner;
        this.searchEdit = editText;
    }

    @Override
    public final void onClick(View v) {
        if (this.block.m_SearchDialog != null) {
            this.block.m_SearchDialog.dismiss();
            if (this.searchEdit != null) {
                this.searchEdit.setText("");
            }
            // With m_SearchDialog nulled, a second click only clears the pressed state.
            this.block.m_SearchDialog = null;
        }
        v.setPressed(false);
    }
}
