/*
 * SimpleAdapter for info rows. After the base class fills a row, it restyles the three text views
 * r_row1, r_row2 and r_row3 with colors and sizes from AppConfig. Sizes step down from
 * AppConfig.textSize: with 18, the views get 16, 14 and 12.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.List;
import java.util.Map;

/**
 * 资讯行数据适配器
 *
 */
public final class RowInfoAdapter extends SimpleAdapter {

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param data     需要显示的数据
     * @param resource 行布局资源
     * @param from     列
     * @param to       列控件
     */
    public RowInfoAdapter(CBlockInfoTitle blocktitle, Context context,
                          List data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        title = blocktitle;
        rows = data;
    }

    /**
     * 设置左对齐
     */
    public final void setLeftGravity() {
        // 3 is Gravity.LEFT, replacing the default 17, Gravity.CENTER; it affects only the first
        // two text views.
        gravity = 3;
    }


    /**
     * 重载getView
     *
     * @param position    行号
     * @param convertView 可复用的视图
     * @param parent      视图父节点
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Map hasMap = null;
        int intSize = rows.size();
        // The row map comes from the list kept by the constructor, which is the same list the base
        // adapter was given.
        if (position >=0 && position < intSize)
            hasMap = (Map) rows.get(position);
        // The base adapter inflates or reuses the row and binds from/to; the three texts are then
        // set again from the map keys.
        ViewGroup lo = (ViewGroup) super.getView(position, convertView, parent);
        TextView txt = (TextView) lo.findViewById(R.id.r_row1);
        txt.setText((String) hasMap.get("r_row1"));
        txt.setTextColor(AppConfig.titleTextColor);
        txt.setGravity(gravity);
        txt.setTextSize(AppConfig.textSize - 2);

        txt = (TextView) lo.findViewById(R.id.r_row2);
        txt.setGravity(gravity);
        txt.setTextColor(AppConfig.textColor);
        txt.setText((String) hasMap.get("r_row2"));
        txt.setTextSize(AppConfig.textSize - 4);

        txt = (TextView) lo.findViewById(R.id.r_row3);
        txt.setText((String) hasMap.get("r_row3"));
        // 85 is Gravity.BOTTOM plus Gravity.RIGHT (80 + 5), applied whatever setLeftGravity chose.
        txt.setGravity(85);
        txt.setTextColor(AppConfig.noteTextColor);
        txt.setTextSize(AppConfig.textSize - 6);
        return lo;
    }

    protected int gravity = 17;
    protected List rows = null;
    final CBlockInfoTitle title;

}
