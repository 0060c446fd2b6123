package com.alnozo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.AppConfig;

/**
 * Widens the bars of the visible chart (zoom in), only when the current chart is a history chart.
 */
final class HistoryModeOneClickListener implements View.OnClickListener {
    final CBlockPiccurGroup group;

    HistoryModeOneClickListener(CBlockPiccurGroup cBlockPiccurGroup) {
        this.group = cBlockPiccurGroup;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup chart = this.group.getCurrentPage();
        if (chart instanceof CBlockPicHis) {
            ((CBlockPicHis) chart).changeZoom(AppConfig.KEY_ZOOM_IN);
        }
    }
}
