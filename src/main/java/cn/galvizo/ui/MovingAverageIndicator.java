/*
 * Draws three moving-average lines on the price area: values come from HistoryItem.averages, start
 * indexes from maValues, and y from indexToY. Labels show period parameters 0 to 2, and writeState
 * rewrites them from those parameters.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class MovingAverageIndicator extends ChartIndicator {

    final CBlockPicHis chart8;

    MovingAverageIndicator(CBlockPicHis his) {
        super(his);
        chart8 = his;
        count = 3;
        title = "MA ";
        for (int i = 0; i < 3; i++) {
            labels[i] = (new StringBuilder(String.valueOf(String.valueOf(AppConfig.indicatorParams[i])))).append('=').toString();
        }
    }

    @Override
    final float toY(long val) {
        // The long is narrowed to int; the averages it receives are ints, so they pass unchanged.
        return chart8.indexToY((int) val);
    }

    @Override
    final int getLineIndex(int index) {
        // Uses maValues instead of the base maPeriods as start indexes.
        return chart8.maValues[index];
    }

    @Override
    final long getValue(int l, int i) {
        return ((HistoryItem) chart8.items.elementAt(l)).averages[i];
    }

    @Override
    final void writeState(DataOutputStream out) {
        try {
            // Count byte 3, then parameter slots 0, 1 and 2.
            out.writeByte(3);
            for (int i = 0; i < 3; i++) {
                out.writeShort((short) AppConfig.indicatorParams[i]);
                labels[i] = AppConfig.indicatorParams[i] + "="; // the legend names the periods asked for
            }

        } catch (Exception e) {
        }
    }


}
