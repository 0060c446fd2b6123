/*
 * The OK button of the font dialog writes AppConfig.fontSize from the first checked button, taken
 * in the order big, middle, small. It then raises fontSizeChanged and calls applySettings.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class FontConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final RadioButton bigFontRadioBtn;
    private final RadioButton middleFontRadioBtn;
    private final RadioButton smallFontRadioButton;
    final CBlockSystemColumn column;

    FontConfirmListener(final CBlockSystemColumn column, final RadioButton bigFontRadioBtn, final RadioButton middleFontRadioBtn, final RadioButton smallFontRadioButton) {
        super();
        this.column = column;
        this.bigFontRadioBtn = bigFontRadioBtn;
        this.middleFontRadioBtn = middleFontRadioBtn;
        this.smallFontRadioButton = smallFontRadioButton;
    }

    public final void onClick(final DialogInterface dialoginterface, final int j) {
        if (bigFontRadioBtn.isChecked()) {
            // With no button checked, fontSize keeps its old value, yet the flag is still set and
            // the settings are still applied.
            AppConfig.fontSize = 19;
        } else if (middleFontRadioBtn.isChecked()) {
            AppConfig.fontSize = 13;
        } else if (smallFontRadioButton.isChecked()) {
            AppConfig.fontSize = 16;
        }

        // The flag is set before applySettings runs.
        AppConfig.fontSizeChanged = true;
        CStock.instance.applySettings();
    }
}
