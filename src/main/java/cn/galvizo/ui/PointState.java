/*
 * Holds one point's data for a CBlockPicCur chart. Equality looks only at kind, so two states of
 * the same kind are equal whatever their other fields hold.
 */
package cn.galvizo.ui;

import cn.galvizo.data.Article;

final class PointState {
    final CBlockPicCur chart;
    short kind;
    int pos;
    int begin;
    int end;
    long[] values;
    Article goods;
    long amount;
    long time;

    PointState(CBlockPicCur cur) {
        chart = cur;
        values = new long[4];
        goods = null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = true;
        if (this != obj) {
            // Any object that is not a PointState, null included, is unequal; for example kind 2
            // against kind 3 gives false.
            if (obj instanceof PointState) {
                PointState state = (PointState) obj;
                if (kind != state.kind) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }
}
