/*
 * Handles a tap for the previous article: a non-null previousItem becomes infoItem, then InitData,
 * clearing m_bSocketed, SetContentView and RequestData run in that order.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.Article;

final class InfoTextPrevTapListener implements android.view.View.OnClickListener {
    final CBlockInfoText block;

    InfoTextPrevTapListener(CBlockInfoText text) {
        block = text;
    }

    @Override
    public final void onClick(View v) {
        Article rollinfo = block.previousItem();
        if (rollinfo != null) {
            block.infoItem = rollinfo;
            block.InitData();
            block.m_bSocketed = false;
            block.SetContentView();
            block.RequestData();
        }
    }
}
