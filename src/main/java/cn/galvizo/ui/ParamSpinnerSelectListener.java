/*
 * Choosing an item in the parameter spinner stores paramIndex, shows paramCounts[i] input fields,
 * and fills them from paramValuesCache.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class ParamSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final CBlockSetParam paramBlock;

    ParamSpinnerSelectListener(final CBlockSetParam blockSetparameters) {
        super();
        paramBlock = blockSetparameters;
    }

    public final void onItemSelected(final AdapterView adapterview, final View view, final int i, final long l) {
        paramBlock.paramIndex = i;
        paramBlock.showParamCount(paramBlock.paramCounts[paramBlock.paramIndex]);
        // The cache has three slots for each item, at paramIndex * 3 + j. For example, with i = 2
        // and a count of 2, num1Edit gets slot 6 and num2Edit gets slot 7, and num3Edit is left as
        // it was. Counts above 3 still fill only three fields.
        for (int j = 0; j < paramBlock.paramCounts[paramBlock.paramIndex]; ++j) {
            if (j == 0) {
                paramBlock.num1Edit.setText("" + paramBlock.paramValuesCache[paramBlock.paramIndex * 3 + j]);
            } else if(j == 1) {
                paramBlock.num2Edit.setText("" + paramBlock.paramValuesCache[paramBlock.paramIndex * 3 + j]);
            } else if(j == 2) {
                paramBlock.num3Edit.setText("" + paramBlock.paramValuesCache[paramBlock.paramIndex * 3 + j]);
            }
        }
    }

    /**
     * With nothing selected, the previous paramIndex and field values are kept.
     */
    public final void onNothingSelected(final AdapterView adapterview) {
    }
}
