package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmInputCombo;

import java.util.Map;

class NettestItemClickListener implements DialogInterface.OnClickListener {
    final EmMethod this$0;
    private final EmInputCombo val$combo;
    private final String[] val$addressNames;

    NettestItemClickListener(EmMethod emMethod, EmInputCombo emInputCombo, String[] strArr) {
        this.this$0 = emMethod;
        this.val$combo = emInputCombo;
        this.val$addressNames = strArr;
    }

    /**
     * Picking a row selects the matching address in the combo by string equality; if no name
     * matches, the selection stays unchanged.
     */
    public void onClick(DialogInterface dialog, int which) {
        EmMethod.mIsNettest = false;
        EmMethod.distoryDialog(dialog);
        // The address list is cleared even when no combo was given, so a later test starts from
        // null.
        if (EmMethod.mNettestAddresses != null && this.val$combo != null) {
            String address = (String) ((Map) EmMethod.mNettestData.get(which)).get("address");
            for (int i = 0; i < this.val$addressNames.length; i++) {
                if (this.val$addressNames[i].equals(address)) {
                    this.val$combo.setSelectedIndex(i);
                    break;
                }
            }
        }
        EmMethod.mNettestAddresses = null;
    }
}
