package cn.galvizo.ui;

import cn.galvizo.data.Article;

/**
 * One bar of history: time, prices, a signal and per-indicator values, with three int slots and four
 * long slots.
 */
final class HistoryItem {
    final CBlockPicHis chart;

    int[] averages;

    long[] values;

    Article article;

    int time;

    int low;

    int high;

    int open;

    int close;

    byte signal;

    public HistoryItem(CBlockPicHis his) {
        chart = his;
        averages = new int[3];
        values = new long[4];
        article = null;
        time = 0;
        low = 0;
        high = 0;
        open = 0;
        close = 0;
        signal = 0;
        // The loop runs to the longer array length and guards each index, so both arrays are
        // zeroed whatever their sizes.
        int i;
        if (averages.length > values.length) {
            i = averages.length;
        } else {
            i = values.length;
        }
        for (int j = 0; j < i; j++) {
            if (j < averages.length) {
                averages[j] = 0;
            }
            if (j < values.length) {
                values[j] = 0L;
            }
        }
    }
}
