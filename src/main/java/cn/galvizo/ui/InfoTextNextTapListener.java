/*
 * Runs the same next-article step as the click listener: a non-null nextItem becomes infoItem,
 * data and m_bSocketed are reset, then the view is rebuilt and data requested.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.Article;

final class InfoTextNextTapListener implements android.view.View.OnClickListener {

    final CBlockInfoText block;

    InfoTextNextTapListener(CBlockInfoText text) {
        block = text;
    }

    @Override
    public final void onClick(View v) {
        Article rollinfo = block.nextItem();
        if (rollinfo != null) {
            block.infoItem = rollinfo;
            block.InitData();
            block.m_bSocketed = false;
            block.SetContentView();
            block.RequestData();
        }

    }

}
