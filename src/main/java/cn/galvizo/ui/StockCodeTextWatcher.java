/*
 * Text watcher on a stock-code box. It presses the box's OK key once the text looks complete, and
 * after every change it copies at most six characters into CBlock.ggSearchTextTemp.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.ymEditBox;

final class StockCodeTextWatcher implements TextWatcher {
    final CBlock block;
    private final ymEditBox editBox;

    StockCodeTextWatcher(CBlock owner, ymEditBox ym) {
        this.block = owner;
        this.editBox = ym;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length 4 passing AppConfig.isAlpha, or length 6 passing AppConfig.isDigits, presses OK;
        // any other length, such as 5, never does, and a length-4 text failing isAlpha waits for
        // more input.
        if (s.toString() != null && s.toString().length() == 4) {
            if (AppConfig.isAlpha(s.toString())) {
                this.editBox.clickOkKey();
            }
        } else if (s.toString() != null && s.toString().length() == 6 && AppConfig.isDigits(s.toString())) {
            this.editBox.clickOkKey();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String dStr = s.toString();
        // Longer text is cut to its first six characters; for example, 1234567 is stored as
        // 123456.
        if (dStr == null || dStr.length() <= 6) {
            CBlock.ggSearchTextTemp = s.toString();
        } else {
            CBlock.ggSearchTextTemp = dStr.substring(0, 6);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
