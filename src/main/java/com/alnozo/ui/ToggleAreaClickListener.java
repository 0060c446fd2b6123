/*
 * Click handler that flips the history chart area's selecting mode on and off.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.ctrl.CTrlPichisArea;

final class ToggleAreaClickListener implements View.OnClickListener {
    final CBlockPiccurGroup group;

    ToggleAreaClickListener(CBlockPiccurGroup cBlockPiccurGroup) {
        this.group = cBlockPiccurGroup;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing when the group has no history chart or the chart has no area.
        if (this.group.picHis != null) {
            CTrlPichisArea area;
            if ((area = (CTrlPichisArea) this.group.picHis.getChartArea()) != null) {
                area.setSelecting(!area.isSelecting());
            }

            return;
        }
    }
}
