package com.alnozo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.AppConfig;

/**
 * Narrows the bars of the visible chart (zoom out), only when the current chart is a history chart.
 */
final class HistoryModeTwoClickListener implements View.OnClickListener {
    final CBlockPiccurGroup group;

    HistoryModeTwoClickListener(CBlockPiccurGroup cBlockPiccurGroup) {
        this.group = cBlockPiccurGroup;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup chart = this.group.getCurrentPage();
        if (chart instanceof CBlockPicHis) {
            ((CBlockPicHis) chart).changeZoom(AppConfig.KEY_ZOOM_OUT);
        }
    }
}
