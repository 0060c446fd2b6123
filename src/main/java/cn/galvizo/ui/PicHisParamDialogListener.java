/*
 * Shows a cancelable 设置指标参数 dialog for a history chart block, with a CBlockSetParam panel as its
 * content. Clicks on any other kind of goods block do nothing, and the menu is left open.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

/**
 * Opens the indicator parameter dialog of a history chart block,
 * using CBlockSetParam as the dialog content view.
 */
final class PicHisParamDialogListener implements View.OnClickListener {
    final CBlockGoods goods;

    PicHisParamDialogListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        if (goods instanceof CBlockPicHis) {
            if (goods.menuShown) {
                goods.menuShown = !goods.menuShown;
                goods.toggleMenuGrid(goods.menuShown);
            }
            CBlockSetParam content = new CBlockSetParam(goods.getContext());
            content.setBackgroundColor(AppConfig.panelBackgroundColor);
            // The dialog is built on CStock.instance, while the content view uses the goods
            // block's context.
            AlertDialog dialog = new AlertDialog.Builder(CStock.instance)
                    .setTitle("设置指标参数").setView(content).create();
            // The content receives the chart's indicator type and the dialog before the dialog is
            // shown.
            content.showDialog(((CBlockPicHis) goods).indicatorType, dialog);
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
