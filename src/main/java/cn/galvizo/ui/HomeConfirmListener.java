package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class HomeConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final RadioButton hangqingCheckBtn;
    private final RadioButton zixuanCheckBtn;
    final CBlockSystemColumn column;

    HomeConfirmListener(final CBlockSystemColumn column, final RadioButton hangqingCheckBtn, final RadioButton zixuanCheckBtn) {
        super();
        this.column = column;
        this.hangqingCheckBtn = hangqingCheckBtn;
        this.zixuanCheckBtn = zixuanCheckBtn;
    }

    /**
     * Hangqing wins if both are checked. With neither checked, homePage stays as it was, but the
     * flag is still set and reloadHomePage still runs.
     */
    public final void onClick(final DialogInterface dialoginterface, final int j) {
        if (hangqingCheckBtn.isChecked()) {
            AppConfig.homePage = AppConfig.homePageHangqing;
        } else if (zixuanCheckBtn.isChecked()) {
            AppConfig.homePage = AppConfig.homePageZixuan;
        }

        AppConfig.homePageChanged = true;
        CStock.instance.reloadHomePage();
        dialoginterface.dismiss();
    }
}
