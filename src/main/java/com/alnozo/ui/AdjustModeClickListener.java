/*
 * Handles a click that switches the history chart between two trend types. It reloads the chart's
 * data and relabels the adjust-mode text to match.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.data.TrendType;

final class AdjustModeClickListener implements View.OnClickListener {
    final CBlockPiccurGroup group;

    AdjustModeClickListener(CBlockPiccurGroup cBlockPiccurGroup) {
        this.group = cBlockPiccurGroup;
    }

    @Override
    public final void onClick(View view) {
        if (this.group.picHis != null) {
            this.group.picHis.InitData();
            // A down type switches to TYPE_NO, and any other type switches to TYPE_XIA, so
            // repeated clicks alternate between the two.
            this.group.picHis.setChartType(this.group.picHis.getChartType().isDown() ? TrendType.TYPE_NO : TrendType.TYPE_XIA);
            this.group.picHis.selectedFlag = false;
            this.group.picHis.StopSocket();
            this.group.picHis.RequestData();
            // The label is read after the toggle, so it names the new state: a type that is not
            // down shows 前复权, and a down type shows 不复权.
            String label = this.group.picHis != null && !this.group.picHis.chartType.isDown() ? "前复权" : "不复权";
            this.group.fqText.setText(label);
        }
    }
}
