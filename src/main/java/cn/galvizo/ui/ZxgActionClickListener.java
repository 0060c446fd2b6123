/*
 * Button handler that forwards every click to the owner's submitAdd, with no checks of its own.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 自选操作按钮的点击监听器。
 * 点击按钮时调用 submitAdd()。
 */
final class ZxgActionClickListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    ZxgActionClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.submitAdd();
    }
}
