/*
 * Links two radio buttons: a checked flag turns hangqing on and zixuan off, and an unchecked flag
 * does the reverse.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class HomeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final RadioButton hangqingCheckBtn;
    private final RadioButton zixuanCheckBtn;
    final CBlockSystemColumn column;

    HomeCheckListener(final CBlockSystemColumn column, final RadioButton hangqingCheckBtn, final RadioButton zixuanCheckBtn) {
        super();
        this.column = column;
        this.hangqingCheckBtn = hangqingCheckBtn;
        this.zixuanCheckBtn = zixuanCheckBtn;
    }

    public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean flag) {
        hangqingCheckBtn.setChecked(flag);
        zixuanCheckBtn.setChecked(!flag);
    }
}
