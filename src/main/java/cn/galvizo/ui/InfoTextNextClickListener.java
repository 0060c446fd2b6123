/*
 * Loads the next article into a CBlockInfoText on click. It takes the article from nextItem, and a
 * null result leaves the current article shown.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.Article;

// ------------------------- 下一篇点击事件 -------------------------------------
final class InfoTextNextClickListener implements android.view.View.OnClickListener {
    final CBlockInfoText block;

    InfoTextNextClickListener(CBlockInfoText text) {
        block = text;
    }

    @Override
    public final void onClick(View v) {
        Article rollinfo = block.nextItem();
        if (rollinfo != null) {
            block.infoItem = rollinfo;
            // Data is reset and m_bSocketed cleared before the view is rebuilt and the new request
            // is sent.
            block.InitData();
            block.m_bSocketed = false;
            block.SetContentView();
            block.RequestData();
        }
    }
}
