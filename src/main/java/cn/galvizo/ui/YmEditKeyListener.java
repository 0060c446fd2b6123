/*
 * Key listener that hands each key event, together with the block's m_ymEditBox, to
 * OnYmEditBoxKeyEvent and always reports the key as consumed.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class YmEditKeyListener implements View.OnKeyListener {
    final CBlock block;

    YmEditKeyListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        this.block.OnYmEditBoxKeyEvent(this.block.m_ymEditBox, keyCode, event);
        return true;
    }
}
