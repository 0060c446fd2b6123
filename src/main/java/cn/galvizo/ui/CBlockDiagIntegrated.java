/*
 * Renders an integrated stock-diagnosis panel: a JSON response is parsed into a ViewHolder, then
 * bound to rating text, two lists of trend lines and a six-bar score chart. Call createData before
 * loadData, because loadData returns false without parsing while data is null. Call setDiagnosis
 * before loadData and SetContentView, because both parsing and binding call into the
 * CBlockDiagnosis. SetContentView draws the level badge and then calls bindViews, which reads only
 * what parseResponse stored in the holder.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.BarChartView;
import cn.galvizo.data.IndicatorConfig;
import cn.galvizo.data.ViewHolder;
import cn.galvizo.pad.main.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlockDiagIntegrated extends CBlock {
	/**
	 * Sibling diagnosis block; it supplies the level text and receives the industry type parsed
	 * from the response.
	 */
	protected CBlockDiagnosis diagnosis = null;
	protected String remark = "";
	protected int version = 1;
	protected ViewHolder data = null;

	public CBlockDiagIntegrated(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockDiagIntegrated(Context context) {
		super(context);
	}

	public CBlockDiagIntegrated(Context context, CBlock parentBlock) {
		super(context, parentBlock);
	}

	private void bindViews() {
		// 评级信息
		int Con = data.getQuoteInfo().noteInfo.indexOf("%");
		String sCon = "";
		if (Con > 0) {
			if (Integer.valueOf(data.getQuoteInfo().noteInfo.substring(0,
					Con)) > 75) {
				sCon = String.format("恭喜！ 评级高于%s的股票",
						data.getQuoteInfo().noteInfo);
			} else {
				sCon = String.format("评级高于%s的股票",
						data.getQuoteInfo().noteInfo);
			}
		}
		((TextView) getViewById(R.id.tv_con)).setText(sCon);
		// 绑定综合信息
		((TextView) getViewById(R.id.tv_summarize)).setText(data
				.getQuoteInfo().textList);
		// 绑定个股走势
		((TextView) getViewById(R.id.tv_int_tech_info)).setText(data
				.getLeftList().textList);

		TextView techTV = (TextView) getViewById(R.id.tv_int_tech);
		String techS = "";
		// Joins the left-list texts and adds a newline only after non-empty entries, so blank
		// items leave no empty lines.
		for (int i = 0; i < data.getLeftList().size(); i++) {
			techS += data.getLeftList().getText(i);
			if (data.getLeftList().getText(i).length() > 0) {
				techS += "\n";
			}
		}
		techTV.setText(techS);
		((TextView) getViewById(R.id.tv_int_texture_info)).setText(data
				.getRightList().textList);
		String s = "";
		TextView tv = (TextView) getViewById(R.id.tv_int_texture);
		for (int i = 0; i < data.getRightList().size(); i++) {
			s += data.getRightList().getText(i);
			if (data.getRightList().getText(i).length() > 0) {
				s += "\n";
			}
		}
		tv.setText(s);
		// Each bar value is an infoBlock string filled by parseResponse (STech, STechBlock,
		// SBasic, SIndustry, SMsg, SMajor, in this order) and parsed with Float.valueOf, so a
		// non-numeric value throws NumberFormatException here. The first two bars use the red
		// gradient and the other four use blue.
		IndicatorConfig index = new IndicatorConfig();
		index.minValue = 550;
		index.maxValue = 200;
		index.visible = false;
		index.enabled = false;
		index.smooth = true;
		index.period = 0;
		index.ratio = 10.f;
		index.colorIndex = 10;
		index.lineWidth = 4;
		index.addItem("个股走势",
				Float.valueOf(data.getInfoBlock().textList).floatValue(),
				BarChartView.redGradient);
		index.addItem("板块走势",
				Float.valueOf(data.getInfoBlock().noteInfo).floatValue(),
				BarChartView.redGradient);
		index.addItem("公司运营",
				Float.valueOf(data.getInfoBlock().reportInfo).floatValue(),
				BarChartView.blueGradient);
		index.addItem("行业背景",
				Float.valueOf(data.getInfoBlock().indexInfo).floatValue(),
				BarChartView.blueGradient);
		index.addItem("消息评测",
				Float.valueOf(data.getInfoBlock().flagInfo).floatValue(),
				BarChartView.blueGradient);
		index.addItem("机构动向",
				Float.valueOf(data.getInfoBlock().columnList).floatValue(),
				BarChartView.blueGradient);
		BarChartView barchart = new BarChartView(this.getContext(), index);
		LinearLayout linearlayout = (LinearLayout) getViewById(R.id.integrated_rightdown);
		// Clearing the container first makes each bind replace the previous chart instead of
		// adding a second one.
		linearlayout.removeAllViews();
		linearlayout.addView(barchart);
	}

	/**
	 * Parses the string as JSON shaped as root[0] holding spider, optional stock_tech and
	 * stock_texture, and a required top, reading every array at index 0 only. A missing required
	 * key raises JSONException, which is printed and makes the result false; fields assigned
	 * before the failing key keep their new values.
	 */
	private boolean parseResponse(String xml) {
		boolean result = true;
		JSONObject json;
		try {
			json = new JSONObject(xml);
			JSONArray rootArray = json.getJSONArray("root");
			JSONObject aJSON = (JSONObject) rootArray.opt(0);
			JSONObject spiderJSON = (JSONObject) ((JSONObject) aJSON
					.getJSONArray("spider").opt(0)).getJSONArray("data").opt(0);
			data.getInfoBlock().textList = spiderJSON.getString("STech");
			data.getInfoBlock().reportInfo = spiderJSON.getString("SBasic");
			data.getInfoBlock().indexInfo = spiderJSON.getString("SIndustry");
			data.getInfoBlock().columnList = spiderJSON.getString("SMajor");
			data.getInfoBlock().flagInfo = spiderJSON.getString("SMsg");
			data.getInfoBlock().noteInfo = spiderJSON.getString("STechBlock");
			// stock_tech
			if (!aJSON.isNull("stock_tech")) {
				JSONObject node = (JSONObject) aJSON.getJSONArray("stock_tech")
						.opt(0);
				// The list is cleared only when the stock_tech section exists, so an absent
				// section leaves the previous entries in place.
				data.getLeftList().clear();
				if (!node.isNull("group")) {
					JSONArray tdArr = ((JSONObject) node.getJSONArray("group")
							.opt(0)).getJSONArray("data");
					for (int i = 0; i < tdArr.length(); i++) {
						JSONObject aTDJSON = (JSONObject) tdArr.opt(i);
						// Left entries keep the item title and pass 0 as the third argument, while
						// the texture list below stores an empty title and the item's integer
						// type.
						data.getLeftList().add(aTDJSON.getString("Bright"),
								aTDJSON.getString("title"), 0);
					}
				}
				data.getLeftList().textList = node.getString("title");
			}
			// stock_texture
			if (!aJSON.isNull("stock_texture")) {
				JSONObject node = (JSONObject) aJSON.getJSONArray("stock_texture")
						.opt(0);
				data.getRightList().clear();
				if (!node.isNull("group")) {
					JSONArray tdArr = ((JSONObject) node.getJSONArray("group")
							.opt(0)).getJSONArray("data");
					for (int i = 0; i < tdArr.length(); i++) {
						JSONObject aTDJSON = (JSONObject) tdArr.opt(i);
						data.getRightList().add(aTDJSON.getString("Bright"),
								"", aTDJSON.getInt("type"));
					}
				}
				data.getRightList().textList = node.getString("title");
			}
			// top
			JSONObject topArray = (JSONObject) aJSON.getJSONArray("top").opt(0);
			JSONObject topItem = (JSONObject) topArray.getJSONArray("data").opt(0);
			data.getQuoteInfo().flagInfo = topItem.getInt("Level");
			// TotalScore arrives as a string and is parsed to a Float; a non-numeric value throws
			// NumberFormatException, which the JSONException handler does not catch.
			data.getQuoteInfo().columnList = Float.valueOf(topItem
					.getString("TotalScore"));
			data.getQuoteInfo().noteInfo = topItem.getString("Con");
			data.getQuoteInfo().textList = topItem.getString("Summarize");
			data.getQuoteInfo().reportInfo = topItem.getString("HowToDo");
			data.getQuoteInfo().indexInfo = topItem.getString("IndustryType");
			// The industry type is both kept in the holder and pushed to the diagnosis block.
			diagnosis.setTextureContent(topItem.getString("IndustryType"));
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	@Override
	public void SetContentView() {
		if (data != null) {
			String level = diagnosis.getStockField(6);
			TextView levelTv = ((TextView) getViewById(R.id.tv_inte_level));
			levelTv.setText(level);
			// The gradient runs horizontally across the measured text width; with CLAMP, pixels
			// beyond that width take the end colour.
			float bw = levelTv.getPaint().measureText(level);
			LinearGradient lg;
			// Levels containing A or B get the yellow-to-red gradient; every other level gets the
			// cyan-to-dark-blue one.
			if (level.indexOf("A") >= 0 || level.indexOf("B") >= 0) {
				int colors[] = { Color.rgb(0xfd, 0xd7, 0x01),
						Color.rgb(0xff, 0x00, 0x00) };
				float positions[] = { 0f, 1f };
				lg = new LinearGradient(0, 0, bw, 0, colors, positions,
						Shader.TileMode.CLAMP);
			} else {
				int colors[] = { Color.rgb(0x00, 0xc2, 0xf9),
						Color.rgb(0x01, 0x61, 0x7c) };
				float positions[] = { 0f, 1f };
				lg = new LinearGradient(0, 0, bw, 0, colors, positions,
						Shader.TileMode.CLAMP);
			}
			levelTv.getPaint().setShader(lg);
			bindViews();
		}
	}

	public final void createData() {
		data = new ViewHolder();
	}

	public final void setDiagnosis(CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
	}

	public final boolean loadData(String xml) {
		boolean result = false;
		if (data != null) {
			result = parseResponse(xml);
		}
		return result;
	}
}
