/*
 * Row adapter for CBlockTelOrder lists: SimpleAdapter fills the cbroker_list row, then getView
 * restyles both text rows with the global colors and font size and trims the image controls by
 * list type. Type 0 rows keep the image view, showing the call icon, while every other type loses
 * both image controls.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.List;

public final class TelOrderAdapter extends SimpleAdapter {
    final CBlockTelOrder telOrder;

    public TelOrderAdapter(final CBlockTelOrder telOrder, final Context context, final List data, final String[] from, final int[] to) {
        super(context, data, R.layout.cbroker_list, from, to);
        this.telOrder = telOrder;
    }

    protected int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    /**
     * Takes effect on rows built after the call; earlier rows keep the centered gravity.
     */
    final public void setLeftGravity() {
        gravity = Gravity.LEFT;
    }

    @Override
    final public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewGroup convertView_ = (ViewGroup) super.getView(position, convertView, parent);

        final TextView tvRow1 = (TextView) convertView_.findViewById(R.id.r_row1);
        tvRow1.setGravity(gravity);
        tvRow1.setTextColor(AppConfig.titleColor);
        tvRow1.setTextSize(AppConfig.fontSize);

        final TextView tvRow2 = (TextView) convertView_.findViewById(R.id.r_row2);
        tvRow2.setGravity(gravity);
        tvRow2.setTextColor(AppConfig.subTitleColor);
        // Types 2703, 2605 and 0 use the font size minus 3 (18 gives 15); other types get a fixed
        // size of 3.
        if (telOrder.type == 2703 || telOrder.type == 2605 || telOrder.type == 0) {
            tvRow2.setTextSize(AppConfig.fontSize - 3);
        } else {
            tvRow2.setTextSize(3);
        }

        // 除了电话委托其它不需要删除电话按钮
        final ViewGroup linearLayout = (ViewGroup) convertView_.findViewById(R.id.broker_linecontent);
        if (telOrder.type != 0) {
            if (linearLayout != null) {
                linearLayout.removeView(convertView_.findViewById(R.id.e_broker_img_view));
                linearLayout.removeView(convertView_.findViewById(R.id.e_broker_img_button));
            }
        } else {
            // Only the button is removed here; the image view is reused as a call icon with its
            // background cleared.
            linearLayout.removeView(convertView_.findViewById(R.id.e_broker_img_button));
            ImageView img = (ImageView) convertView_.findViewById(R.id.e_broker_img_view);
            img.setBackgroundDrawable(null);
            img.setImageResource(R.drawable.tel_call);
        }
        return convertView_;
    }
}
