/*
 * Asks the user to confirm that local favorites replace the server copy, building a fresh confirm
 * and cancel listener pair on each click.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 覆盖确认按钮的点击监听器。
 * 显示确认对话框，提示本地自选股将覆盖后台数据。
 */
final class ConfirmOverwriteClickListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    ConfirmOverwriteClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showAlertDialog("温馨提示", "该操作会将本地的自选股覆盖后台数据库中的自选股，请您确认是否这样操作！", "确定", new ConfirmOkClickListener(this), "取消", new ConfirmCancelClickListener(this));
    }
}
