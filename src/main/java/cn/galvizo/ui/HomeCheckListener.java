package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class HomeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final RadioButton val$hangqingCheckBtn;
    private final RadioButton val$zixuanCheckBtn;
    final CBlockSystemColumn column;

    HomeCheckListener(final CBlockSystemColumn column, final RadioButton hangqingCheckBtn, final RadioButton zixuanCheckBtn) {
        super();
        this.column = column;
        val$hangqingCheckBtn = hangqingCheckBtn;
        val$zixuanCheckBtn = zixuanCheckBtn;
    }

    /**
     * Mirrors this button's state: checked selects hangqing and clears zixuan, and unchecked does
     * the reverse.
     */
    public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean flag) {
        val$hangqingCheckBtn.setChecked(flag);
        val$zixuanCheckBtn.setChecked(!flag);
    }
}
