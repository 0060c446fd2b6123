/*
 * Routes every key event on its view into CBlockAddZXG.OnYmEditBoxKeyEvent, always passing the
 * owner's m_ymEditBox rather than the view that received the key.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按键事件监听器。
 * 将按键事件转发到 OnYmEditBoxKeyEvent 处理并消费该事件。
 */
final class ZxgYmEditKeyListener implements View.OnKeyListener {
    final CBlockAddZXG owner;

    ZxgYmEditKeyListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key is consumed, so no default key handling reaches the view.
        owner.OnYmEditBoxKeyEvent(((CBlockAddZXG) owner).m_ymEditBox, keyCode, event);
        return true;
    }
}
