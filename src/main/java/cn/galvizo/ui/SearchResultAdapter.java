/*
 * Binds search results through SimpleAdapter, then adjusts each row. Its radio image shows whether
 * the row's map holds a positive "csearch_isSelected" value. The two text columns are restyled on
 * every call, so a change to AppConfig.fontSize or the colours shows the next time a row is drawn.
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

import java.util.HashMap;
import java.util.List;

// 查询结果
public final class SearchResultAdapter extends SimpleAdapter {

	/**
	 * This is the same list that was given to SimpleAdapter, so changing a row map's selection
	 * flag changes that row's image when it is next drawn.
	 */
	protected List list = null;
	protected int gravity = Gravity.CENTER;
	protected int textColor = AppConfig.normalTextColor; 
	final CBlockSearch searchBlock;
	
	public SearchResultAdapter(CBlockSearch block, Context context,
			List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		searchBlock = block;
		list = data;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		ViewGroup vg = (ViewGroup)super.getView(position, convertView, parent);
		View v = vg.findViewById(R.id.csearch_selectedimg);
		ImageView imgView = null;
		if(v!=null){
			imgView = (ImageView)v;
		}
		if ( imgView != null){
			HashMap map = null;
			// An out-of-range position, a missing map or a missing key all show the "off" image.
			if (list != null && list.size() > position){
				map = (HashMap)list.get(position);
			}
			boolean isSel = false;
			if (map != null){
				Object o = map.get("csearch_isSelected");
				if (o != null)
				{
					// The value must be an Integer; any other type throws ClassCastException.
					Integer i = (Integer) o;
					isSel = i > 0;
				}
			}
			if (isSel){
				imgView.setImageResource(R.drawable.btn_radio_on);				
			}else{
				imgView.setImageResource(R.drawable.btn_radio_off);
			}
		}
		// The first column is left-aligned in the normal colour, and the second is right-aligned
		// in the value colour.
		TextView text1 = (TextView)vg.findViewById(R.id.csearch_column0);
		text1.setGravity(Gravity.LEFT);
		text1.setTextColor(AppConfig.normalTextColor);
		text1.setTextSize(AppConfig.fontSize);
		
		TextView text2 = (TextView)vg.findViewById(R.id.csearch_column1);
		text2.setGravity(Gravity.RIGHT);
		text2.setTextSize(AppConfig.fontSize);
		text2.setTextColor(AppConfig.valueTextColor);
		return vg;
	}
	

}
