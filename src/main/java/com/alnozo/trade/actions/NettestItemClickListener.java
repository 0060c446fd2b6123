/*
 * Handles a tap on one row of the speed test list. The test is marked finished and the dialog
 * destroyed first. Then the row's address, looked up in EmMethod.mNettestData by the tapped index,
 * is matched against the combo's names.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmInputCombo;

import java.util.Map;

class NettestItemClickListener implements DialogInterface.OnClickListener {
    final EmMethod method;
    private final EmInputCombo combo;
    private final String[] addressNames;

    NettestItemClickListener(EmMethod method, EmInputCombo combo, String[] addressNames) {
        this.method = method;
        this.combo = combo;
        this.addressNames = addressNames;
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
        if (EmMethod.mNettestAddresses != null && this.combo != null) {
            // which is used directly as an index into mNettestData, so the dialog rows must be in
            // the same order as that data.
            String address = (String) ((Map) EmMethod.mNettestData.get(which)).get("address");
            for (int i = 0; i < this.addressNames.length; i++) {
                if (this.addressNames[i].equals(address)) {
                    this.combo.setSelectedIndex(i);
                    break;
                }
            }
        }
        EmMethod.mNettestAddresses = null;
    }
}
