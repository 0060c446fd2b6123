/*
 * Each click calls OnHomePage on the block this listener was built with and ignores the clicked
 * view.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 返回首页
 */
final class OnHomePageListener implements View.OnClickListener {
    final CBlock block;

    OnHomePageListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(View unused) {
        block.OnHomePage();
    }
}
