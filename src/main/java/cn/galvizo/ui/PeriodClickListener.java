package cn.galvizo.ui;

import android.content.DialogInterface;

final class PeriodClickListener implements android.content.DialogInterface.OnClickListener {
    final CBlockPicHis history;
    private final byte[] types;

    PeriodClickListener(CBlockPicHis his, byte[] indicatorTypes) {
        history = his;
        types = indicatorTypes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // i is the dialog row index and must lie within types.
        byte type = types[i];
        // Data is reset only on an actual type change, but the socket restarts either way.
        if (history.indicatorType != type) {
            history.setIndicatorType(type);
            history.InitData();
        }
        history.StartSocket();
    }
}
