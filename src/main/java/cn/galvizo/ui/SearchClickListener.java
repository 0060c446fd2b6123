/*
 * Search button handler: the search dialog opens only after login; otherwise the click does
 * nothing.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;

final class SearchClickListener implements View.OnClickListener {
    SearchClickListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(View v) {
        if (AppConfig.loggedIn)
            block.ShowSearchDialog();
        else
            return;
    }

    final CBlock block;
}
