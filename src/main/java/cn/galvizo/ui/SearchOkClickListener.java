/*
 * Handles the search dialog's confirm button: it reads the typed code, trims it to six characters
 * and hands it to the current block of the shared page manager. It then either shows a retry toast
 * or closes the dialog and drops the reference to it.
 */
package cn.galvizo.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvizo.pad.CStock;

/**
 * 搜索按钮点击监听器。
 * 将输入的代码（最多 6 位）传递给 CStock.pageManager.inputListener，
 * 输入为 000000 时弹出提示，否则关闭搜索对话框并清空输入框。
 */
final class SearchOkClickListener implements View.OnClickListener {
    final CBlock block;
    /**
     * The search box whose text is read on every click and emptied after a successful search.
     */
    private final EditText input;

    SearchOkClickListener(CBlock block, EditText input) {
        this.block = block;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        // Caps later typing at 6 characters; the substring below trims text already longer.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        String inputText = input.getText().toString();
        // Example: "1234567" becomes "123456"; text of six or fewer characters passes through
        // unchanged.
        if (inputText.length() > 6)
            inputText = inputText.substring(0, 6);
        // The text is forwarded only when the page manager, its listener and the text are all
        // present.
        if (CStock.pageManager != null && inputText != null && inputText.length() > 0 && CStock.pageManager.currentBlock != null)
            CStock.pageManager.currentBlock.OnInput(inputText);
        // Cleared before the result check, so the temporary search text is dropped even on a
        // failed match.
        CBlock.ggSearchTextTemp = "";
        // On "000000" the dialog and its input stay open so the user can retry.
        if (inputText.equals("000000")) {
            // The toast takes its context from block, so block must be non-null when the code is
            // "000000".
            Toast.makeText(block.getContext(), "匹配不成功请重新输入。", Toast.LENGTH_LONG).show();
        } else if (((CBlock) block).m_SearchDialog != null) {
            ((CBlock) block).m_SearchDialog.dismiss();
            // m_SearchDialog is nulled after the dismiss, so a second confirm click on the same
            // block skips this branch.
            if (input != null) {
                input.setText("");
            }
            ((CBlock) block).m_SearchDialog = null;
        }
    }
}
