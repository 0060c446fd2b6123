/*
 * Per-row state and handler for the delete key of a favorites row. The first tap marks the row,
 * its MenuOption and the paired ZxgDeleteButtonListener as pending and swaps the icons; a second
 * tap deletes the row's code, locally or through a request, then redraws the list. ZxgListAdapter
 * builds a fresh holder for each row view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.pad.main.R;

/**
 * 自选列表项删除按钮的点击监听器。
 * 第一次点击进入待删除状态并切换按钮图标；
 * 再次点击时设置 selectedIndex 并删除该自选：满足账户条件时发起请求，
 * 否则调用 saveZXG() 本地保存，随后刷新列表。
 */
final class ZxgItemHolder implements View.OnClickListener {
    final CBlockAddZXG owner;
    public boolean selected;
    public MenuOption item;
    public ImageView checkImage;
    protected LinearLayout layout;
    private int position;
    ZxgDeleteButtonListener deleteListener;

    public ZxgItemHolder(CBlockAddZXG owner, LinearLayout layout, MenuOption item, int index) {
        this.owner = owner;
        selected = false;
        this.item = null;
        checkImage = null;
        this.layout = null;
        position = -1;
        deleteListener = null;
        this.layout = layout;
        if (this.layout != null)
            checkImage = (ImageView) this.layout.findViewById(R.id.delete_buttoncancel);
        position = index;
        this.item = item;
    }

    public final void setDeleteListener(ZxgDeleteButtonListener listener) {
        deleteListener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (!selected) {
            selected = true;
            if (checkImage != null) {
                checkImage.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.btn_circle));
                checkImage.setImageResource(R.drawable.delete_jian);
            }
            // The clicked view must be an ImageButton, as the adapter's delete key is, because it
            // is restyled below.
            if (deleteListener != null)
                deleteListener.selected = true;
            ((ImageButton) v).setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.delete_zxg));
            ((ImageButton) v).setImageDrawable(null);
            // Marking the MenuOption lets the adapter restore the pending state when the row is
            // rebuilt.
            if (item != null)
                item.selected = true;
        } else {
            // The owner's selectedIndex is set to this row's position before either delete path
            // runs.
            owner.selectedIndex = position;
            if (AppConfig.isLocalMode || AppConfig.accountId.length() <= 0 || AppConfig.accountType == 0 || AppConfig.isLocalMode) {
                if (item != null) {
                    owner.saveZXG(item.id, (short) 2);
                    owner.refreshList();
                }
            } else {
                // Only this path resets selected and m_bSocketed; the operation is prepared as
                // type 2 before the request is sent.
                selected = false;
                owner.m_bSocketed = false;
                if (item != null) {
                    owner.prepareOperation(null, (short) 2, item.id);
                    owner.requestWithProgress();
                    owner.refreshList();
                }
            }
        }
    }
}
