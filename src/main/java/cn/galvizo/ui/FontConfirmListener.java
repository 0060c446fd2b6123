package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class FontConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final RadioButton val$bigFontRadioBtn;
    private final RadioButton val$middleFontRadioBtn;
    private final RadioButton val$smallFontRadioButton;
    final CBlockSystemColumn column;

    FontConfirmListener(final CBlockSystemColumn column, final RadioButton bigFontRadioBtn, final RadioButton middleFontRadioBtn, final RadioButton smallFontRadioButton) {
        super();
        this.column = column;
        val$bigFontRadioBtn = bigFontRadioBtn;
        val$middleFontRadioBtn = middleFontRadioBtn;
        val$smallFontRadioButton = smallFontRadioButton;
    }

    /**
     * Maps the checked button to fontSize. With none checked, fontSize keeps its value, but the
     * flag is still set and settings are reapplied.
     */
    public final void onClick(final DialogInterface dialoginterface, final int j) {
        if (val$bigFontRadioBtn.isChecked()) {
            AppConfig.fontSize = 19;
        } else if (val$middleFontRadioBtn.isChecked()) {
            AppConfig.fontSize = 13;
        } else if (val$smallFontRadioButton.isChecked()) {
            AppConfig.fontSize = 16;
        }

        // The flag is raised before applySettings so the reapply sees the change.
        AppConfig.fontSizeChanged = true;
        CStock.instance.applySettings();
    }
}
