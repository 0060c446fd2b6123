package cn.galvizo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Keeps the three font buttons exclusive by hand.
 */
final class FontCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    private final RadioButton val$bigFontRadioBtn;
    private final RadioButton val$middleFontRadioBtn;
    private final RadioButton val$smallFontRadioButton;
    final CBlockSystemColumn column;

    FontCheckListener(final CBlockSystemColumn column, final RadioButton bigFontRadioBtn, final RadioButton middleFontRadioBtn, final RadioButton smallFontRadioButton) {
        super();
        this.column = column;
        val$bigFontRadioBtn = bigFontRadioBtn;
        val$middleFontRadioBtn = middleFontRadioBtn;
        val$smallFontRadioButton = smallFontRadioButton;
    }

    /**
     * Checks only the button whose id matches the group's checked id and unchecks the other two.
     * An id matching none of them leaves all three unchecked.
     */
    public final void onCheckedChanged(final RadioGroup radiogroup, final int i) {
        if (val$bigFontRadioBtn.getId() == i) {
            val$bigFontRadioBtn.setChecked(true);
        } else {
            val$bigFontRadioBtn.setChecked(false);
        }
        if (val$middleFontRadioBtn.getId() == i) {
            val$middleFontRadioBtn.setChecked(true);
        } else {
            val$middleFontRadioBtn.setChecked(false);
        }
        if (val$smallFontRadioButton.getId() == i) {
            val$smallFontRadioButton.setChecked(true);
        } else {
            val$smallFontRadioButton.setChecked(false);
        }
    }
}
