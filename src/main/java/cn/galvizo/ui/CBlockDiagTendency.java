/*
 * Shows the trend section of a stock diagnosis panel. parseData copies description strings from
 * the first entry of a JSON reply into a DetailHolder. SetContentView writes those strings and two
 * fields of the linked CBlockDiagnosis into text views, then asks that block to load chart data.
 * The three set...Chart methods configure chart controls from kline replies through bindChart.
 * initData has to run first or parseData returns false, and setDiagnosis has to be set before
 * SetContentView shows anything.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.ctrl.CTrlDoubleTendency;
import cn.galvizo.ctrl.CTrlPichisArea;
import cn.galvizo.data.CodedItem;
import cn.galvizo.data.DetailHolder;
import cn.galvizo.data.TradeRecord;
import cn.galvizo.net.KlineReply;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlockDiagTendency extends CBlock {
	
	protected CBlockDiagnosis diagnosis = null;
	protected String remark = "";
	protected int days = 7;
	protected DetailHolder tendencyData = null;
	
	// five grid values evenly spaced from min to max
	private static int [] splitRange(int min, int max) {
		// For example, min 0 and max 100 give 0, 25, 50, 75, 100; integer division truncates, so
		// min 1 and max 2 give 1, 1, 1, 1, 2.
		return new int [] { min, (min * 3 + max) / 4, (min + max) / 2,
				(max * 3 + min) / 4, max };
	}
	
	/**
	 * Copies the reply's settings onto the chart, then derives the price grid and three index
	 * markers from the record at the chart's first index, which is read after setItems.
	 */
	private void bindChart(CTrlPichisArea chart, KlineReply data) {
		chart.setBarWidth(3.0f);
		Vector<TradeRecord> records = data.getEntries();
		chart.setQuote(data.getStock());
		chart.setIndicatorColors(data.getLevels());
		chart.setIndicator(data.getPrimaryParams());
		chart.setPaintTextSize(13.0f);
		chart.setAxisWidth(10.0f);
		chart.setItems(records);
		chart.initColors();
		
		// A null record list counts as empty; when firstIndex is past the end both pairs stay
		// zero, so the grid becomes five zeros.
		int recordCount = records == null ? 0 : records.size();
		int firstIndex = chart.getFirstIndex();
		int [] priceRange = new int [] { 0, 0 };
		if (firstIndex < recordCount){
			// The grid bounds come from the bid and ask counts of that one record, not from a scan
			// of all records.
			priceRange[0] = records.get(firstIndex).getBidCount();
			priceRange[1] = records.get(firstIndex).getAskCount();	
		}
		priceRange = splitRange(priceRange[0], priceRange[1]);
		chart.setPriceRange(priceRange);
		
		long [] pair = new long [] { 0, 0 };
		if (firstIndex < recordCount) {
			pair[0] = records.get(firstIndex).getLow();
			pair[1] = records.get(firstIndex).getTurnover();
		}
		// Worked example: ma 100 and vl 60 give indexd 100 + 40 * 0.15 = 106 and indexc (106 + 60)
		// / 2 = 83.
		long ma = pair[0];
		long vl = pair[1];
		// upper bound is extended by 15% of the span; the middle value lies halfway down
		long indexd = (long) (ma + (ma - vl) * 0.15f);
		long indexc = (indexd + vl) / 2;
		long [] indices = new long [] { indexd, indexc, vl };
		chart.setIndexData(indices);
		
		// One formatter is reused and its value is reset before each formatText, so the three
		// labels come out in the same order as the indices array: top, middle, bottom.
		PriceFormatter qc = new PriceFormatter(null);
		qc.marketType = data.getStock().code;
		qc.type = 5;
		List<CodedItem> markers = new ArrayList<CodedItem>();
		qc.value = indexd;
		markers.add(new CodedItem(0, qc.formatText(), getResources().getColor(R.color.volumn)));
		qc.value = indexc;
		markers.add(new CodedItem(0, qc.formatText(), getResources().getColor(R.color.volumn)));
		qc.value = vl;
		markers.add(new CodedItem(0, qc.formatText(), getResources().getColor(R.color.volumn)));
		chart.setMarkers(markers);
		chart.setGridCount(3);
		chart.setMode(data.getStep());
		chart.setMinVolume(data.getExtra());
		chart.setIntervalType(data.getPeriod());
		chart.setShowCross(data.isComplete());
		chart.setFootnote(new String [] { "特色功能已过期，咨询400-555-0100", "过期" });
		// Redraw only after every setter has run.
		chart.invalidate();
	}

	public CBlockDiagTendency(Context context) {
		super(context);
	}
	
	public CBlockDiagTendency(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CBlockDiagTendency(Context context, CBlock block) {
		super(context, block);
	}
	
	public final void initData() {
		tendencyData = new DetailHolder();
	}
	
	public final void setDiagnosis(CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
	}
	
	/**
	 * Any JSON error is printed and the method still returns true; fields assigned before the
	 * failing key keep their new values, and later ones keep their old values.
	 */
	public final boolean parseData(String data) {
		if (tendencyData == null)
			return false;
		
		new StringBuilder(this.toString()).append("--ParseData").toString(); 

		{
			try{
				// Every level reads only the first element of its array.
				JSONObject root = (JSONObject)new JSONObject(data).getJSONArray("root").opt(0);
				
				JSONObject top = (JSONObject)root.getJSONArray("top").opt(0);
				JSONArray array = (JSONArray)top.getJSONArray("data");
				JSONObject obj = (JSONObject)array.opt(0);
				
				tendencyData.getDetail().longDesc = obj.getString("LongDes");
				tendencyData.getDetail().todayDesc = obj.getString("TodayDes");
				tendencyData.getDetail().info = obj.getString("info");
				tendencyData.getDetail().score = obj.getString("score");
				tendencyData.getDetail().techDesc = obj.getString("techdes");
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	public final void setLongChart(KlineReply data) {
		CTrlPichisArea chart = (CTrlPichisArea)getViewById(R.id.tend_long_chart); 
		bindChart(chart, data);
	}
	
	public final void setDayChart(KlineReply data) {
		CTrlPichisArea chart = (CTrlPichisArea)getViewById(R.id.tend_day_chart); 
		bindChart(chart, data);
	}
	
	/**
	 * The main line goes through bindChart. The second line gets its own price grid by the same
	 * first-record rule, while the index markers come from the main line only.
	 */
	public final void setPicChart(KlineReply mainline, KlineReply subline) {
		CTrlDoubleTendency chart = (CTrlDoubleTendency)getViewById(R.id.tend_pic_chart);
		bindChart(chart, mainline);

		// The bound is taken from the second line's item count, the same list the read uses.
		chart.setItems2(subline.getEntries());
		int recordCount = chart.getItems2() == null ? 0 : chart.getItems2().size();
		int firstIndex = chart.getFirstIndex();
		int [] priceRange = new int [] { 0, 0 };
		if (firstIndex < recordCount){
			priceRange[0] = ((TradeRecord)chart.getItems2().get(firstIndex)).getBidCount();
			priceRange[1] = ((TradeRecord)chart.getItems2().get(firstIndex)).getAskCount();	
		}
		priceRange = splitRange(priceRange[0], priceRange[1]);
		chart.setPriceRange2(priceRange);
	}
	
	@Override
	public void SetContentView() {
		// Does nothing until both initData and setDiagnosis have run.
		if(tendencyData!=null && diagnosis!=null){
			((TextView)getViewById(R.id.tv_tech)).setText(diagnosis.getStockField(4));
			((TextView)getViewById(R.id.tv_tend_brock_score)).setText(diagnosis.getStockField(5));
			((TextView)getViewById(R.id.tv_info)).setText(tendencyData.getDetail().info);
			((TextView)getViewById(R.id.tv_today)).setText(tendencyData.getDetail().todayDesc);
			((TextView)getViewById(R.id.tv_long)).setText(tendencyData.getDetail().longDesc);
			// Chart loading is left to the diagnosis block, after the text views are filled.
			diagnosis.loadChartData();
		}
	}

}
