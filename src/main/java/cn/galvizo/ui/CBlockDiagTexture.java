/*
 * Runs a four-tab diagnosis panel as a small state machine on the int state. parseData picks a
 * parser for the incoming reply by state and fills one shared DataHolder. SetContentView then
 * binds the view for that state and, for several states, moves on to a follow-up state and calls
 * diagnosis.prepareRequest to fetch the next part. Tab clicks set the starting state, flip the
 * ViewFlipper and request. initData must run before parseData, and setDiagnosis before any click
 * or content update, since these rely on the holder, the tab views and the diagnosis block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.data.DataHolder;
import cn.galvizo.pad.main.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlockDiagTexture extends CBlock implements View.OnClickListener{
	
	protected CBlockDiagnosis diagnosis = null;
	protected DataHolder textureData = null;
	protected ViewFlipper viewFlipper = null;
	protected TextView tabOperation = null;
	protected TextView tabIndustry = null;
	protected TextView tabNewsEval = null;
	protected TextView tabInstitution = null;
	/**
	 * Set together with state: it holds the industry name for state 6, "quote" for state 8, and is
	 * empty otherwise.
	 */
	protected String requestTag = "";
	/**
	 * Starts at 2, the operation tab, which setDiagnosis marks selected.
	 */
	protected int state = 2;
	
	public static String formatYear(String date) {
		int d = Integer.valueOf(date);
		// Expects a yyyyMMdd-style number and gives the year's last two digits, which the callers
		// put before quarterName's 季 label; e.g. 20240315 gives 2024 minus 2000, returned as "24".
		int year = d / 10000 - (d / 1000000) * 100;
		// Pads single digits, so a date in 2005 gives "05".
		return year < 10 ? "0" + year : Integer.toString(year);
	}
	
	/**
	 * Reads the month from the hundreds and tens digits: 20240315 gives 202403 - 202400 = 3, the
	 * first-quarter label. Only months 3, 6, 9 and 12 give a label; any other month gives "".
	 */
	public static String quarterName(String date) {
		int d = Integer.valueOf(date);
		String quarter = Integer.toString(d / 100 - (d / 10000) * 100);
		String result = "";
		if (quarter.equals("3")) {
			result = "一季";
		}else if(quarter.equals("6")) {
			result = "二季";
		}else if(quarter.equals("9")) {
			result = "三季";
		}else if(quarter.equals("12")) {
			result = "四季";
		}
		return result;
	}
	
	/**
	 * Both helpers rebind a subview from the shared holder after a follow-up reply has filled it.
	 */
	private void bindIndustryView() {
		CBlockDiagIndustry industryView = (CBlockDiagIndustry)getViewById(R.id.texture_industry);
		industryView.bindIndustryWord(textureData);
	}
	
	private void bindInstitutionView() {
		CBlockDiagInstitution instituteView = (CBlockDiagInstitution)getViewById(R.id.texture_institution);
		instituteView.bindInoutData(textureData);
	}
	
	/**
	 * The holder's value is the industry type. When it is known, state 6 requests capital data
	 * tagged with it; when it is empty, state 11 requests the industry type first, and state 11's
	 * content step comes back here once it is set. Either way a request is made.
	 */
	private void requestIndustry() {
		String industry = textureData.getValue();
		if (industry.length() > 0) {
			requestTag = industry;
			state = 6;
		}else {
			requestTag = "";
			state = 11;
		}
		diagnosis.prepareRequest();
	}
	
	/**
	 * Sets the state only; any request is made by the caller.
	 */
	private void switchToQuote() {
		requestTag = "quote";
		state = 8;
	}
	
	/**
	 * Reads the grow graph rows, the result group notes and title, the top report and the XWord
	 * flags, clearing each list before refilling it.
	 */
	private boolean parseOperation(String rawData) {
		JSONObject root = null;
		JSONArray array = null;
		try {
			JSONObject jobj = (JSONObject)new JSONObject(rawData).getJSONArray("root").opt(0);			
			root = (JSONObject)jobj.getJSONArray("grow").opt(0);
			array = root.getJSONArray("graph");
			array = ((JSONObject)array.opt(0)).getJSONArray("data");
			textureData.getTextList().clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject temp = (JSONObject)array.opt(i);
				textureData.getTextList().add(
						temp.getString("Date"), 
						temp.getString("histogram"), 
						temp.getString("line"));
			}
			root = (JSONObject)jobj.getJSONArray("result").opt(0);
			array = root.getJSONArray("group");
			array = ((JSONObject)array.opt(0)).getJSONArray("data");
			textureData.getNoteInfo().clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject temp = (JSONObject)array.opt(i);
				textureData.getNoteInfo().addLine(
						temp.getString("effect"), 
						temp.getInt("face"),
						temp.getString("info"));
			}
			textureData.getNoteInfo().title = root.getString("title");
			root = (JSONObject)jobj.getJSONArray("top").opt(0);
			root = (JSONObject)root.getJSONArray("data").opt(0);
			textureData.getReportInfo().title = root.getString("title");
			textureData.getReportInfo().info = root.getString("info");
			textureData.getReportInfo().score = root.getString("score");
			root = (JSONObject)jobj.getJSONArray("XWord").opt(0);
			array = root.getJSONArray("data");
			textureData.getFlagInfo().clear();
			for (int i= 0; i < array.length(); i++) {
				JSONObject temp = (JSONObject)array.opt(i);
				textureData.getFlagInfo().addItem(
						temp.getString("DES"), 
						temp.getString("TYPE"));
			}
		}catch (JSONException e) { e.printStackTrace(); }
		// These run outside the try, each with its own, so the industry counts and keywords are
		// still read when an earlier section throws; parseKeywords refills the same XWord flags.
		parseIndustryStats(rawData);
		parseKeywords(rawData);
		return true;
	}
	
	/**
	 * Used in state 3, the industry tab: fills column titles, the stock summary, current and
	 * future text, and news rows.
	 */
	private boolean parseNewsEval(String rawData) {
		JSONObject root = null;
		JSONArray array = null;
		try {
			JSONObject temp = (JSONObject)new JSONObject(rawData).getJSONArray("root").opt(0);
			root = (JSONObject)temp.getJSONArray("evaluate").opt(0);
			textureData.getColumnList().evaluateTitle = root.getString("title");		
			root = (JSONObject)temp.getJSONArray("grow").opt(0);
			textureData.getColumnList().growTitle = root.getString("title");
			root = (JSONObject)temp.getJSONArray("posi").opt(0);
			textureData.getColumnList().positionTitle = root.getString("title");
			root = (JSONObject)temp.getJSONArray("rank").opt(0);
			textureData.getColumnList().rankTitle = root.getString("title");
			root = (JSONObject)temp.getJSONArray("stockinfo").opt(0);
			array = root.getJSONArray("data");
			root = (JSONObject)array.opt(0);
			textureData.getColumnList().info = root.getString("info");
			textureData.getColumnList().score = root.getString("score");
			root = (JSONObject)temp.getJSONArray("nowfuture").opt(0);
			array = root.getJSONArray("data");
			root = (JSONObject)array.opt(0);
			textureData.getColumnList().current = root.getString("cur");
			textureData.getColumnList().future = root.getString("future");
			root = (JSONObject)temp.getJSONArray("news").opt(0);
			array = root.getJSONArray("data");
			textureData.getColumnList().clear();
			for (int i = 0; i < array.length(); i++) {
				root = (JSONObject)array.opt(i);
				textureData.getColumnList().add(root.getString("effect"), root.getString("title"));
			}
		}catch (JSONException e) { e.printStackTrace(); }
		return true;
	}
	
	private boolean parseKeywords(String rawData) {
		JSONObject root = null;
		JSONArray array = null;
		try {
			JSONObject temp = (JSONObject)new JSONObject(rawData).getJSONArray("root").opt(0);
			temp = (JSONObject)temp.getJSONArray("XWord").opt(0);
			array = temp.getJSONArray("data");
			textureData.getFlagInfo().clear();
			for (int i= 0; i < array.length(); i++) {
				root = (JSONObject)array.opt(i);
				textureData.getFlagInfo().addItem(
						root.getString("DES"), 
						root.getString("TYPE"));
			}
		}catch (JSONException e) { e.printStackTrace(); }
		return true;
	}
	
	/**
	 * Used in state 4, the news tab: fills the summary and the recent news records.
	 */
	private boolean parseRecentNews(String rawData) {
		JSONObject root = null;
		JSONArray array = null;
		try {
			JSONObject temp = (JSONObject)new JSONObject(rawData).getJSONArray("root").opt(0);
			root = (JSONObject)temp.getJSONArray("top").opt(0);
			root = (JSONObject)root.getJSONArray("data").opt(0);
			textureData.getRecordList().info = root.getString("info");
			textureData.getRecordList().score = root.getString("score");
			root = (JSONObject)temp.getJSONArray("recentNews").opt(0);
			array = root.getJSONArray("data");
			textureData.getRecordList().clearRecords();
			for (int i = 0; i < array.length(); i++) {
				root = (JSONObject)array.opt(i);
				textureData.getRecordList().addRecord(
						root.getString("Date"), 
						root.getString("Info"),
						root.getString("DES"));
			}
		}catch (JSONException e) { e.printStackTrace(); }
		return true;
	}
	
	private boolean parseCapital(String rawData) {
		JSONObject root = null;
		JSONArray array = null;
		try {
			JSONObject temp = (JSONObject)new JSONObject(rawData).getJSONArray("root").opt(0);
			root = (JSONObject)temp.getJSONArray("info").opt(0);
			array = root.getJSONArray("data");
			root = (JSONObject)array.opt(0);
			textureData.getPairLists().info = root.getString("info");
			textureData.getPairLists().score = root.getString("score");
			root = (JSONObject)temp.getJSONArray("share").opt(0);
			array = root.getJSONArray("data");
			textureData.getPairLists().clearNamePairs();
			for (int i = 0; i < array.length(); i++) {
				root = (JSONObject)array.opt(i);
				String rate;
				// A missing or JSON-null Rate becomes "0.00", so each share row still yields a
				// pair.
				if (root.isNull("Rate")) {
					rate = "0.00";
				}else {
					rate = root.getString("Rate");
				}
				textureData.getPairLists().addNamePair(root.getString("EndDate"), rate);
			}
			// Key values are cleared even when the inflow graph is absent, which leaves that list
			// empty rather than holding the previous stock's values.
			textureData.getPairLists().clearKeyValues();
			if(!temp.isNull("CapitalInOutGraph")) {
				root = (JSONObject)temp.getJSONArray("CapitalInOutGraph").opt(0);
				array = root.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					root = (JSONObject)array.opt(i);
					textureData.getPairLists().addKeyValue(
							root.getString("NetCapital"),
							root.getString("TradeDate"));
				}
			}
		}catch (JSONException e) { e.printStackTrace(); }
		return true;
	}
	
	private boolean parseKdj(String rawData) {
		JSONObject temp = null;
		try {
			// This reply is a top-level array, not wrapped in root; only its first object is read.
			JSONArray obj = new JSONArray(rawData);
			temp = (JSONObject)obj.opt(0);
			textureData.getExtraInfo().j = temp.getString("J");
			textureData.getExtraInfo().j5 = temp.getString("J5");
			textureData.getExtraInfo().j10 = temp.getString("J10");
			textureData.getExtraInfo().j20 = temp.getString("J20");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private boolean parseIndustryStats(String rawData) {
		JSONObject temp = null;
		try {
			JSONObject root = (JSONObject)new JSONObject(rawData).getJSONArray("root").opt(0);
			// isNull is true for a missing key or a JSON null; either way all four counts show
			// "--".
			if (root.isNull("XDataIndustry")) {
				textureData.getIndexInfo().lessCount = "--";
				textureData.getIndexInfo().moreCount = "--";
				textureData.getIndexInfo().newCount = "--";
				textureData.getIndexInfo().quitCount = "--";
			}else {
				temp = (JSONObject)root.getJSONArray("XDataIndustry").opt(0);
				temp = (JSONObject)temp.getJSONArray("data").opt(0);
				textureData.getIndexInfo().lessCount = temp.getString("less");
				textureData.getIndexInfo().moreCount = temp.getString("more");
				textureData.getIndexInfo().newCount = temp.getString("new");
				textureData.getIndexInfo().quitCount = temp.getString("quit");
			}			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private boolean parseIndustryType(String rawData) {
		JSONObject temp = null;
		try {
			temp = (JSONObject)new JSONObject(rawData).getJSONArray("root").opt(0);
			temp = (JSONObject)temp.getJSONArray("top").opt(0);
			temp = (JSONObject)temp.getJSONArray("data").opt(0);
			// Stores through setIndustryType, so state 11's content step sees it via getValue.
			setIndustryType(temp.getString("IndustryType"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public CBlockDiagTexture(Context context) {
		super(context);
	}
	
	public CBlockDiagTexture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CBlockDiagTexture(Context context, CBlock block) {
		super(context, block);
	}
	
	public final void initData() {
		textureData = new DataHolder();
	}
	
	/**
	 * The null checks make the lookups and listener setup run once, however often this is called.
	 */
	public final void setDiagnosis(CBlockDiagnosis diagnosis) {
		this.diagnosis = diagnosis;
		
		if(viewFlipper == null){
			viewFlipper = (ViewFlipper)getViewById(R.id.texture_viewFlipper); 
		}
		if(tabOperation == null){
			tabOperation = (TextView)getViewById(R.id.tv_texture_operation); 
			// Matches the initial state 2.
			tabOperation.setSelected(true); 
			tabOperation.setOnClickListener(this);
		}
		if(tabIndustry == null){
			tabIndustry = (TextView)getViewById(R.id.tv_texture_industry); 
			tabIndustry.setOnClickListener(this);
		}
		if(tabNewsEval == null){
			tabNewsEval = (TextView)getViewById(R.id.tv_texture_newsEval); 
			tabNewsEval.setOnClickListener(this);
		}
		if(tabInstitution == null){
			tabInstitution = (TextView)getViewById(R.id.tv_texture_institution); 
			tabInstitution.setOnClickListener(this);
		}
	}
	
	/**
	 * The parser follows the state current when the reply arrives; states with no case, such as 5
	 * or 7, parse nothing, and true is returned regardless.
	 */
	public final boolean parseData(String data) {
		if (textureData == null)
			return false;
		
		new StringBuilder(this.toString()).append("--ParseData").toString(); 
		
		{
			switch (state) {
			case 2:
				parseOperation(data);
				break;
				
			case 3:
				parseNewsEval(data);
				break;
				
			case 4:
				parseRecentNews(data);
				break;
				
			case 6:
				parseCapital(data);
				break;
				
			case 8:
				parseKdj(data);
				break;
				
			case 9:
				parseKeywords(data);
				break;
				
			case 10:
				parseIndustryStats(data);
				break;
				
			case 11:
				parseIndustryType(data);
				break;
			}
		}
		
		return true;
	}
	
	public final void setIndustryType(String industry) {
		textureData.setValue(industry);
	}
	
	@Override
	public void SetContentView() {
		// Tab labels are refreshed each time with a heading and a diagnosis field: 0 for
		// operation, 2 for industry, 1 for news, 3 for institution.
		if(textureData!=null && diagnosis!=null){
			((TextView)getViewById(R.id.tv_texture_operation)).setText("公司运营\n" + diagnosis.getStockField(0));
			((TextView)getViewById(R.id.tv_texture_industry)).setText("行业背景\n" + diagnosis.getStockField(2));
			((TextView)getViewById(R.id.tv_texture_newsEval)).setText("消息评测\n" + diagnosis.getStockField(1));
			((TextView)getViewById(R.id.tv_texture_institution)).setText("机构动向\n" + diagnosis.getStockField(3));
			
			switch (state) {
			case 2:
				CBlockDiagOperation opView = (CBlockDiagOperation)getViewById(R.id.texture_operation);
				opView.bindOperation(textureData);
				break;
				
			// When flag info is absent, the industry tab fetches keywords in state 9; state 9
			// binds them and returns to 3 without a new request.
			case 3:
				CBlockDiagIndustry industryView = (CBlockDiagIndustry)getViewById(R.id.texture_industry);
				industryView.bindIndustryData(textureData);
				if (textureData.isFlagInfoAbsent()) {
					requestTag = "";
					state = 9;
					diagnosis.prepareRequest();
				}else {
					bindIndustryView();
				}
				break;

			case 4:
				CBlockDiagNewsEval newsView = (CBlockDiagNewsEval)getViewById(R.id.texture_newseval);
				newsView.bindNews(textureData);
				break;
				
			// Binds capital data and leaves state 8 for the next reply without requesting.
			case 6:
				CBlockDiagInstitution instituteView = (CBlockDiagInstitution)getViewById(R.id.texture_institution);
				instituteView.bindInstitutionData(textureData);
				switchToQuote();
				break;
				
			// Institution chain: state 8 binds share data. If industry counts are missing, state
			// 10 fetches them. Both paths then bind the institution view and go through
			// requestIndustry to 6 or 11.
			case 8:
				CBlockDiagInstitution instituteView2 = (CBlockDiagInstitution)getViewById(R.id.texture_institution);
				instituteView2.bindShareData(textureData);
				if (textureData.isIndexInfoAbsent()) {
					requestTag = "";
					state = 10;
					diagnosis.prepareRequest();
				}else {
					bindInstitutionView();
					requestIndustry();
				}
				break;
				
			case 9:
				bindIndustryView();
				requestTag = "";
				state = 3;
				break;
				
			case 10:
				bindInstitutionView();
				requestIndustry();
				break;
				
			// Once state 11 has the industry type, requestIndustry moves on to 6; if the type is
			// still empty, state stays 11 and no request is made.
			case 11:
				if (textureData.getValue().length() > 0) {
					requestIndustry();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// All four tabs are cleared first, so only the clicked tab stays selected.
		tabOperation.setSelected(false);
		tabIndustry.setSelected(false);
		tabNewsEval.setSelected(false);
		tabInstitution.setSelected(false);
		view.setSelected(true);
		if (view.equals(tabOperation)) {
			requestTag = "";
			state = 2;
			viewFlipper.setDisplayedChild(0);
		}else if(view.equals(tabIndustry)) {
			requestTag = "";
			state = 3;
			viewFlipper.setDisplayedChild(1);
		}else if(view.equals(tabNewsEval)) {
			requestTag = "";
			state = 4;
			viewFlipper.setDisplayedChild(2);
		}else if(view.equals(tabInstitution)) {
			// The institution tab starts at state 8 through switchToQuote, tagged "quote".
			switchToQuote();
			viewFlipper.setDisplayedChild(3);
		}
		// Every click requests data for the state just set, even on the tab already shown.
		diagnosis.prepareRequest();
	}
}
