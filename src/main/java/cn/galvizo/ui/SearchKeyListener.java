/*
 * Key listener that passes every key event to the block's OnSearchKeyDown and returns true, so the
 * view itself never handles any key.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
    final CBlock block;

    SearchKeyListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        this.block.OnSearchKeyDown(keyCode, event);
        return true;
    }
}
