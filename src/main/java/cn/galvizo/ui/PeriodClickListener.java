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
        // The chart's own indicator band lies under the sub-chart panel, so the panel turns to the
        // page of the chosen indicator, as a tap on that tab does.
        if (history.indicatorFlipper != null)
            for (int page = 0; page < history.indicatorFlipper.sourceData.length; page++)
                if (history.indicatorFlipper.sourceData[page] == type)
                    history.indicatorFlipper.onResult(page);
    }
}
