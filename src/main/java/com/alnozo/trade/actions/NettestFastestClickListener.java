/*
 * Dialog button that picks the fastest address after a speed test. It reads each measured time
 * from EmMethod.mNettestData, turns the times into numbers, and finds the smallest real time and
 * the row it came from. It then selects that row's address in the combo. Whatever the search
 * finds, it always clears the shared test state and destroys the dialog.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.attr.AttrCache;
import com.alnozo.trade.ctrls.ui.EmInputCombo;

import java.util.Arrays;
import java.util.Map;

class NettestFastestClickListener implements DialogInterface.OnClickListener {
    final EmMethod method;
    private final String[] addressNames;
    private final EmInputCombo combo;

    NettestFastestClickListener(EmMethod method, String[] addressNames, EmInputCombo combo) {
        this.method = method;
        this.addressNames = addressNames;
        this.combo = combo;
    }

    /**
     * Chooses the fastest reachable address. Times read like "123ms"; anything else, such as a
     * timeout, counts as 100000 so it sorts last.
     */
    public void onClick(DialogInterface dialog, int which) {
        Map tmp;
        String strMs = "";
        String[] strArr = new String[this.addressNames.length];
        int[] int_arr = new int[this.addressNames.length];
        for (int i = 0; i < this.addressNames.length; i++) {
            tmp = (Map) EmMethod.mNettestData.get(i);
            if (tmp != null) {
                // If an entry is null, strMs keeps the previous entry's value, so that row reuses
                // the prior time.
                strMs = "" + tmp.get("time");
            }
            if (strMs.contains("ms")) {
                // Drops the last two characters, so "123ms" becomes "123".
                strArr[i] = strMs.substring(0, strMs.length() - 2);
            } else {
                strArr[i] = "100000";
            }
            int_arr[i] = Integer.parseInt(strArr[i]);
        }
        // After sorting, int_arr[0] is the best time. For times {80, 100000, 45} the minimum 45 is
        // found at index 2 of strArr.
        Arrays.sort(int_arr);
        // find the index of the address with the shortest response time
        for (int i2 = 0; i2 < this.addressNames.length; i2++) {
            // The first sorted value below 100000 is the best real time; if no value is below
            // 100000, the loop sets nothing and strMs keeps its last time text.
            if (int_arr[i2] < 100000) {
                for (int i3 = 0; i3 < this.addressNames.length; i3++) {
                    // The first row whose time equals the best wins, so ties go to the lowest
                    // index.
                    if (int_arr[i2] == Integer.parseInt(strArr[i3])) {
                        strMs = new StringBuilder(String.valueOf(i3)).toString();
                        break;
                    }
                }
                break;
            }
        }
        AttrCache.refresh();
        // Nothing is selected when every address timed out, since int_arr[0] then equals 100000.
        if (int_arr.length > 0 && int_arr[0] < 100000
                && EmMethod.mNettestAddresses != null && this.combo != null) {
            // strMs now holds the winning index as text, set by the search loop above.
            int index = Integer.parseInt(strMs);
            // The winning index selects an entry in mNettestData, not in addressNames, so the
            // combo row is found by matching the address string below.
            String address = (String) ((Map) EmMethod.mNettestData.get(index)).get("address");
            for (int j = 0; j < this.addressNames.length; j++) {
                if (this.addressNames[j].equals(address) && int_arr[0] < 100000) {
                    this.combo.setSelectedIndex(j);
                    break;
                }
            }
        }
        // These resets run on every path, so the next test starts with no addresses and with
        // mIsCloseTest set.
        EmMethod.mIsNettest = false;
        EmMethod.mNettestAddresses = null;
        EmMethod.mIsCloseTest = true;
        EmMethod.distoryDialog(dialog);
    }
}
