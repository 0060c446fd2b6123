/*
 * Loads the previous article into a CBlockInfoText on click; when previousItem returns null
 * nothing changes.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.Article;

// --------------------- 上一篇点击事件类 --------------------------------------
final class InfoTextPrevClickListener implements android.view.View.OnClickListener {
    final CBlockInfoText block;

    InfoTextPrevClickListener(CBlockInfoText text) {
        block = text;
    }

    @Override
    public final void onClick(View v) {
        Article rollinfo = block.previousItem();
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
