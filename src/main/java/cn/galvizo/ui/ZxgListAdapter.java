/*
 * Builds the rows of the favorites list from maps whose "zxg_goods" entry holds a MenuOption. Each
 * row shows the formatted code and the name, wires a fresh ZxgItemHolder and
 * ZxgDeleteButtonListener pair for the two-step delete, and opens the stock's page on a row tap.
 * Pending-delete marks live on the MenuOption, so they survive row rebuilds.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;

import java.util.HashMap;
import java.util.List;

/**
 * 自选股列表适配器。
 * 继承自 SimpleAdapter，每个列表项显示股票代码和名称，
 * 并通过 ZxgItemHolder 和 ZxgDeleteButtonListener 处理删除交互。
 */
public final class ZxgListAdapter extends SimpleAdapter {
    final CBlockAddZXG owner;
    protected int gravity = Gravity.CENTER;
    protected int textColor = AppConfig.nameColor;
    /**
     * Kept so getView can fetch the map for a position; the same list goes to SimpleAdapter.
     */
    protected List items = null;

    public ZxgListAdapter(CBlockAddZXG owner, Context context,
                          List items, String[] from, int[] to) {
        super(context, items, R.layout.czxg_list, from, to);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        Context context = owner.getContext();
        // When the owner's context is an Activity a new row is inflated on every call; otherwise
        // convertView is used as is.
        if (context instanceof Activity) {
            android.view.LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            listItem = inflater.inflate(R.layout.czxg_list, parent, false);
        }
        if (listItem instanceof LinearLayout) {
            LinearLayout view = (LinearLayout) listItem;
            HashMap map = null;
            // A position beyond the list leaves map null and the row is returned without binding.
            if (items != null && items.size() > position) {
                map = (HashMap) items.get(position);
            }
            if (map != null) {
                MenuOption option = (MenuOption) map.get("zxg_goods");
                String name = option.label;
                Integer code = Integer.valueOf(option.id);

                // Only code is set on the fresh StockQuote before its metric is read.
                StockQuote stock = new StockQuote();
                PriceFormatter qc0 = new PriceFormatter(null);
                stock.code = code.intValue();
                // Type -2 formats the code column; the grid offsets such as 1000000 are handled by
                // PriceFormatter.
                qc0.type = -2;
                qc0.value = stock.getMetric(qc0.type);

                TextView itemCode = (TextView) view.findViewById(R.id.zxg_code);
                itemCode.setTextColor(AppConfig.codeColor);
                itemCode.setTextSize(AppConfig.textSize);
                itemCode.setText(qc0.formatText());

                TextView itemName = (TextView) view.findViewById(R.id.zxg_name);
                itemName.setTextColor(AppConfig.nameColor);
                itemName.setTextSize(AppConfig.textSize);
                itemName.setText(name);

                ImageView deleteCancel = (ImageView) view.findViewById(R.id.delete_buttoncancel);
                ImageButton deleteOk = (ImageButton) view.findViewById(R.id.delete_buttonok);
                ZxgItemHolder holder = new ZxgItemHolder(owner, view, option, position);
                ZxgDeleteButtonListener dbl = new ZxgDeleteButtonListener(owner, deleteOk, holder);
                // Linking the pair first lets the replayed click below also arm the cancel
                // control.
                holder.setDeleteListener(dbl);
                if (deleteCancel != null) {
                    deleteCancel.setOnClickListener(dbl);
                }
                if (deleteOk != null) {
                    deleteOk.setOnClickListener(holder);
                    // Replaying a click on a MenuOption already marked selected runs
                    // ZxgItemHolder's first-tap branch, since the new holder starts unselected, so
                    // the row reappears in the pending state instead of deleting.
                    if (option != null && option.selected)
                        deleteOk.performClick();
                }
                Integer itemCodeId = code;
                // Tapping anywhere else on the row hands the code and name to
                // GoodsPagerClickListener.
                view.setOnClickListener(new GoodsPagerClickListener(this, itemCodeId, name));
            }
        }
        return listItem;
    }
}
