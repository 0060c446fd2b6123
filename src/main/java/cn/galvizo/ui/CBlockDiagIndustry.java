/*
 * Fills an industry diagnosis layout from a DataHolder's column list. bindIndustryData sets
 * summary texts and a two-column analysis in which four fixed labels line up, one per line, with
 * four titles. It then rebuilds two parallel vertical lists of TextViews, with keys on one side
 * and titles on the other at the same index. Finally it builds featureText from the current and
 * future text and attaches an ExpandClickListener to the feature view. bindIndustryWord sets one
 * text view from the holder's flag info.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.data.DataHolder;
import cn.galvizo.pad.main.R;

public class CBlockDiagIndustry extends CBlock
{
	public CBlockDiagIndustry(Context context)
	{
		super(context);
	}

	public CBlockDiagIndustry(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockDiagIndustry(Context context, CBlock blockBack)
	{
		super(context, blockBack);
	}
	
	public final void bindIndustryData(DataHolder holder){
		((TextView) getViewById(R.id.tv_industry_info)).setText(holder.getColumnList().info);
		((TextView) getViewById(R.id.tv_analysis_left)).setText("行业估值：\n机构持仓：\n成长性：\n券商评级：");
		((TextView) getViewById(R.id.tv_analysis_right)).setText(
			holder.getColumnList().evaluateTitle+"\n"+
			holder.getColumnList().positionTitle+"\n"+
			holder.getColumnList().growTitle+"\n"+
			holder.getColumnList().rankTitle);
		
		// One params object is shared by every generated TextView: full width and height wrapped
		// to the text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout llTitle = (LinearLayout)getViewById(R.id.ind_effect_scorll_title);
		// Old rows are cleared so that binding again replaces the list instead of appending to it.
		llTitle.removeAllViews();
		for(int i=0;i<holder.getColumnList().size();i++){
			TextView tv = new TextView(getContext());
			tv.setText(holder.getColumnList().getKey(i));
			tv.setLayoutParams(params);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(13);
			// Keys stay on one line and are cut off with an ellipsis. Titles below may wrap, so
			// the two lists line up only while the titles fit on one line.
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			llTitle.addView(tv);
		}
		
		LinearLayout llEffect = (LinearLayout)getViewById(R.id.ind_effect_scorll_effect);
		llEffect.removeAllViews();
		for(int i=0;i<holder.getColumnList().size();i++){
			TextView tv = new TextView(getContext());
			tv.setText(holder.getColumnList().getTitle(i));
			tv.setLayoutParams(params);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(13);
			llEffect.addView(tv);
		}
		
		TextView tvNowFeature = (TextView) getViewById(R.id.tv_now_feature);
		// featureText is rebuilt from scratch on each bind. The current and future sections are
		// separated by a blank line.
		featureText = "现状：";
		featureText += "\n";
		featureText += holder.getColumnList().current;
		featureText += "\r\n\r\n";
		featureText += "未来：";
		featureText += "\n";
		featureText += holder.getColumnList().future;
		tvNowFeature.setOnClickListener(new ExpandClickListener(this));
	}
	
	public String featureText="";
	
	/**
	 * Sets the industry word text from the holder's flag info.
	 */
	public final void bindIndustryWord(DataHolder holder){
		((TextView) getViewById(R.id.tv_industry_xword)).setText(holder.getFlagInfo().getIndustry());
	}
}
