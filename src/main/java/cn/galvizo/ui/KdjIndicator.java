/*
 * Three series drawn by the base polyline code, with a fixed range of 0 to 100000 in place of a
 * data scan. writeState persists parameter slots 9 to 11.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class KdjIndicator extends ChartIndicator {

    final CBlockPicHis chart7;

    KdjIndicator(CBlockPicHis his) {
        super(his);
        chart7 = his;
        count = 3;
        title = "";
        labels[0] = "K=";
        labels[1] = "D=";
        labels[2] = "J=";
    }

    @Override
    final void writeState(DataOutputStream out) {
        try {
            // Count byte 3, then the three parameters from slots 9, 10 and 11.
            out.writeByte(3);
            for (int i = 0; i < 3; i++) {
                out.writeShort((short) AppConfig.indicatorParams[9 + i]);
            }

        } catch (Exception e) {
        }
    }

    @Override
    final void computeRange(int left, int right) {

        // The range ignores left and right and never changes with the data.
        hasValue = true;
        max = 100000L;
        min = 0L;
    }
}
