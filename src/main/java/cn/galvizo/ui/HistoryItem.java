package cn.galvizo.ui;

import cn.galvizo.data.Article;

/**
 * One bar of history: time, prices, a flag and per-indicator values, with three int slots and four
 * long slots.
 */
final class HistoryItem {
    final CBlockPicHis chart;

    int[] intValues;

    long[] longValues;

    Article goods;

    int time;

    int bid;

    int ask;

    int open;

    int close;

    byte flag;

    public HistoryItem(CBlockPicHis his) {
        chart = his;
        intValues = new int[3];
        longValues = new long[4];
        goods = null;
        time = 0;
        bid = 0;
        ask = 0;
        open = 0;
        close = 0;
        flag = 0;
        // The loop runs to the longer array length and guards each index, so both arrays are
        // zeroed whatever their sizes.
        int i;
        if (intValues.length > longValues.length) {
            i = intValues.length;
        } else {
            i = longValues.length;
        }
        for (int j = 0; j < i; j++) {
            if (j < intValues.length) {
                intValues[j] = 0;
            }
            if (j < longValues.length) {
                longValues[j] = 0L;
            }
        }
    }
}
