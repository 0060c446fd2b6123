/*
 * Binds institution diagnosis data into a layout with two BarChartView charts, four share amounts
 * and four in/out counts. bindInstitutionData builds one IndicatorConfig per chart. The first
 * chart has blue bars keyed by year and quarter, and its ratio follows the largest value. The
 * second chart has red or green bars by sign, and its ratio follows the largest absolute value.
 * bindShareData colours each amount by its leading minus sign. bindInoutData stacks four counts as
 * lines that line up with four fixed labels.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.BarChartView;
import cn.galvizo.data.DataHolder;
import cn.galvizo.data.IndicatorConfig;
import cn.galvizo.pad.main.R;

public class CBlockDiagInstitution extends CBlock
{
	public CBlockDiagInstitution(Context context)
	{
		super(context);
	}

	public CBlockDiagInstitution(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockDiagInstitution(Context context, CBlock blockBack)
	{
		super(context, blockBack);
	}
	
	/**
	 * Returns green only when the text starts with "-". So "-12.5" is green, while "12.5" and ""
	 * are red.
	 */
	private static int getChangeColor(String value){
		if(value.indexOf("-") == 0)
			return Color.GREEN;
		return Color.RED;
	}
	
	public final void bindInstitutionData(DataHolder holder){
		new StringBuilder(this.toString()).append("--SetContentView").toString();
		((TextView) getViewById(R.id.tv_institution_info)).setText(holder.getPairLists().info);
		IndicatorConfig config = new IndicatorConfig();
		config.minValue = 480;
		config.maxValue = 136;
		config.lineWidth = 6;

		Float ratio;
		config.dirty = true;
		for(int i=0;i<holder.getPairLists().getNamePairCount();i++){
			// Float.valueOf throws NumberFormatException on text that is not a number, and the
			// bind stops there.
			ratio = Float.valueOf(holder.getPairLists().getNamePairValue(i));
			if (ratio.compareTo(config.ratio) > 0)	//  获取最大值
	        	config.ratio = ratio;
			
			String year = CBlockDiagTexture.formatYear(holder.getPairLists().getNamePairName(i));
			String quarter = CBlockDiagTexture.quarterName(holder.getPairLists().getNamePairName(i));
			// A bar is added only when the date gives both a year and a quarter; the ratio still
			// counts toward the maximum even when no bar is drawn.
			if(year.length()>0 && quarter.length()>0){
				// The bar label is the year text followed by the quarter text.
				config.addItem(year+quarter, ratio.floatValue(), BarChartView.blueGradient);
			}
		}
		
        config.period = 0;
        // The colour index is the largest value truncated to an int. When that truncates to 0, for
        // example a maximum of 0.7, the ratio and index are set to 10 and 8.
        config.colorIndex = (int) config.ratio;
        if (config.colorIndex == 0)
        {
        	config.ratio = 10;
        	config.colorIndex = 8;
        }
        
        BarChartView graph = new BarChartView(getContext(), config);
        LinearLayout llBar = (LinearLayout)getViewById(R.id.institution_share_graph);
        // The old chart is removed so that binding again shows only the new one.
        llBar.removeAllViews();
        llBar.addView(graph);
        
        config = new IndicatorConfig();
        config.minValue = 540;
        config.maxValue = 136;
        config.lineWidth = 4;
        config.pointCount = 2;

		for(int i=0;i<holder.getPairLists().getKeyValueCount();i++){
			ratio = Float.valueOf(holder.getPairLists().getKeyValueKey(i));
			// Tracks the largest absolute value, so -3.5 and 2 give 3.5.
			if(Float.valueOf(config.ratio).compareTo(Math.abs(ratio)) < 0)
				config.ratio = Math.abs(ratio);
			
			String month = "";
			// Only items 0, 3, 6 and so on get a label. The others get an empty one.
			if(i%3==0)
				month = holder.getPairLists().getKeyValueValue(i);
			
			// Zero is not positive, so it gets a green bar.
			if (ratio.compareTo(0f) > 0)
          		config.addItem(month, ratio.floatValue(), BarChartView.redGradient);
            else
            	config.addItem(month, ratio.floatValue(), BarChartView.greenGradient);
		}
		// Both bounds come from the largest absolute value: 3.5 gives a period of -3 and a colour
		// index of 3.
		config.period = (int) -config.ratio;
        config.colorIndex = (int) config.ratio;
        
		graph = new BarChartView(getContext(), config);
		LinearLayout llInsCapital = (LinearLayout)getViewById(R.id.ins_capital_graph);
		llInsCapital.removeAllViews();
		llInsCapital.addView(graph);
	}
	
	public final void bindShareData(DataHolder holder){
		new StringBuilder(this.toString()).append("--SetContentView2").toString();
		TextView tvShare1Val = (TextView) getViewById(R.id.tv_share_item1_val);
		TextView tvShare2Val = (TextView) getViewById(R.id.tv_share_item2_val);
		TextView tvShare3Val = (TextView) getViewById(R.id.tv_share_item3_val);
		TextView tvShare4Val = (TextView) getViewById(R.id.tv_share_item4_val);
		// Each amount is shown with a fixed unit suffix and coloured by its own sign.
		tvShare1Val.setTextColor(getChangeColor(holder.getExtraInfo().j));
		tvShare1Val.setText(holder.getExtraInfo().j+" 万元");
		tvShare2Val.setTextColor(getChangeColor(holder.getExtraInfo().j5));
		tvShare2Val.setText(holder.getExtraInfo().j5+" 万元");
		tvShare3Val.setTextColor(getChangeColor(holder.getExtraInfo().j10));
		tvShare3Val.setText(holder.getExtraInfo().j10+" 万元");
		tvShare4Val.setTextColor(getChangeColor(holder.getExtraInfo().j20));
		tvShare4Val.setText(holder.getExtraInfo().j20+" 万元");
	}
	
	public final void bindInoutData(DataHolder holder){
		((TextView) getViewById(R.id.tv_ins_inout_type)).setText("退出\n新进\n增持\n减持");
		String value = "";
		// The counts are joined by newlines in the same order as the four labels above.
		value += holder.getIndexInfo().quitCount;
		value += "\n";
		value += holder.getIndexInfo().newCount;
		value += "\n";
		value += holder.getIndexInfo().moreCount;
		value += "\n";
		value += holder.getIndexInfo().lessCount;
		((TextView) getViewById(R.id.tv_ins_inout_val)).setText(value);
	}
}
