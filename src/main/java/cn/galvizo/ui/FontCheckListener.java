/*
 * Keeps the three font radio buttons consistent with the id that the group reports as checked.
 */
package cn.galvizo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class FontCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    private final RadioButton bigFontRadioBtn;
    private final RadioButton middleFontRadioBtn;
    private final RadioButton smallFontRadioButton;
    final CBlockSystemColumn column;

    FontCheckListener(final CBlockSystemColumn column, final RadioButton bigFontRadioBtn, final RadioButton middleFontRadioBtn, final RadioButton smallFontRadioButton) {
        super();
        this.column = column;
        this.bigFontRadioBtn = bigFontRadioBtn;
        this.middleFontRadioBtn = middleFontRadioBtn;
        this.smallFontRadioButton = smallFontRadioButton;
    }

    /**
     * Each button is set checked exactly when its id equals i. For example, when i is the middle
     * button's id, big and small are cleared and middle is checked. An id that matches none of
     * them clears all three.
     */
    public final void onCheckedChanged(final RadioGroup radiogroup, final int i) {
        if (bigFontRadioBtn.getId() == i) {
            bigFontRadioBtn.setChecked(true);
        } else {
            bigFontRadioBtn.setChecked(false);
        }
        if (middleFontRadioBtn.getId() == i) {
            middleFontRadioBtn.setChecked(true);
        } else {
            middleFontRadioBtn.setChecked(false);
        }
        if (smallFontRadioButton.getId() == i) {
            smallFontRadioButton.setChecked(true);
        } else {
            smallFontRadioButton.setChecked(false);
        }
    }
}
