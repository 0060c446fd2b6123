/*
 * Closes the info title block's popup window on click; when the popup is not showing, the click
 * does nothing.
 */
package cn.galvizo.ui;

import android.view.View;

//----------------------- 资讯弹出框的 关闭事件 -------------------
final class TitleDismissClickListener implements android.view.View.OnClickListener {
    final CBlockInfoTitle block;

    TitleDismissClickListener(CBlockInfoTitle title) {
        block = title;
    }

    @Override
    public final void onClick(View v) {
        if (block.popupWindow.isShowing())
            block.popupWindow.dismiss();  //关闭
    }
}
