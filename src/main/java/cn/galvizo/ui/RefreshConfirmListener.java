/*
 * Checks the refresh value typed in the dialog. Only whole numbers from 6 to 999 are stored in
 * AppConfig.refreshInterval and applied, and the dialog then closes. Any other input shows the
 * range message and leaves the dialog open.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.CStock;

final class RefreshConfirmListener implements android.view.View.OnClickListener {
    final CBlockSystemColumn column;
    private final ymEditBox ensureEditbox;
    private final AlertDialog refreshDialog;
    RefreshConfirmListener(CBlockSystemColumn blocksystemcolumn, ymEditBox ym, AlertDialog ad) {
        super();	
        column = blocksystemcolumn;
        this.ensureEditbox = ym;
        this.refreshDialog = ad;
    }
    @Override
    public void onClick(View arg0) {
        String reftime = ensureEditbox.getEditText().getText().toString();	
        if(reftime == null || reftime.equals("")){
            Toast.makeText(CStock.instance, "请输入6~999以内的数字", Toast.LENGTH_LONG).show();
            return;
        }
        // Text that cannot be parsed leaves value at 0, and the range check below then rejects it
        // with the message. For example, "5" is rejected, while "30" stores 30, applies the
        // settings and closes the dialog.
        int value = 0;
        try {
            value = Integer.valueOf(reftime);
        } catch (Exception e) {
            Toast.makeText(column.getContext(), "请输入6~999以内的数字", Toast.LENGTH_LONG);
        }
        if(value < 6 || value > 999){
            Toast.makeText(CStock.instance, "请输入6~999以内的数字", Toast.LENGTH_LONG).show();;
            return;
        }	

        AppConfig.refreshInterval = value;	
        CStock.instance.applySettings();	
        refreshDialog.dismiss();
    }
}
