/*
 * Shows a user's referral points. A request carrying the user key returns a point total, an
 * exchange threshold and a list of point records. ReadData parses the reply into records and
 * totalPoints, then calls InitData. InitData turns that data into rows, the header lines drawn
 * above the list, and dataList, one map per record for the list adapter. SetContentView builds
 * widgets from both, so it matches the last reply only when InitData has run first.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 积分查询模块
 */
public class CBlockQueryAward extends CBlock{
	/**
	 * 标题
	 */
	protected String title;
    /**
     * Point total from the last successful reply. It is compared with exchangeThreshold to decide
     * whether the exchange row and its button appear.
     */
    int totalPoints = 0;
    /**
     * Points needed per month of use. It is 60 until a reply supplies its own value, which is read
     * as a short.
     */
    protected int exchangeThreshold = 60;
	/**
	 * AwardRecord entries parsed by ReadData, cleared on each successful reply.
	 */
	private Vector records = new Vector();
	/**
	 * AwardRow header lines rebuilt by InitData; SetContentView turns each one into a row of text
	 * views.
	 */
	private Vector rows = new Vector();
	/**
	 * One HashMap per list line, keyed by column names plus matching "_color" entries, and handed
	 * to AwardAdapter.
	 */
	protected ArrayList dataList = new ArrayList();
	private int pageIndex = 0;
	/**
	 * 标题栏
	 */
	protected TextView titleView = null;
	/**
	 * 内容布局
	 */
	protected LinearLayout contentLayout = null;
	/**
	 * 滚动列表
	 */
	protected ListView listView = null;
	protected ScrollView scrollView = null;

	public CBlockQueryAward(Context context) {
		super(context);
		initListView();
	}
	public CBlockQueryAward(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListView();
	}
	
	@Override
	public void SetContentView(){
		// Rebuilds the whole block on each call: the title, one row per header line, then the
		// list. Clearing first keeps a second call from stacking stale rows.
		this.removeAllViews();
		//设为竖排
		this.setOrientation(LinearLayout.VERTICAL);
		//初始化
		if(titleView == null){
			// The title view is built once and takes its text from title at that moment, so title
			// must already be set by setupBlock or OnReSume.
			titleView = new TextView(getContext());
			titleView.setTextColor(AppConfig.titleColor);
			titleView.setTextSize(AppConfig.fontSize);
			titleView.setText(title);
		}
		addView(titleView);

		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			contentLayout.setLayoutParams(lp);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}else {
			contentLayout.removeAllViews();
		}
	  
	    if (this.contentLayout != null) {
        	contentLayout.removeAllViews();
        	contentLayout.setOrientation(LinearLayout.VERTICAL);
    		int count = this.rows.size();
        	int total = this.records.size();
    		for(int i = 0; i < count; i++)
    		{
    		    LinearLayout row = null;
    			// Index 1 holds the exchange row only when records exist and totalPoints reaches
    			// the threshold, following InitData's order of total row, exchange row, then
    			// detail header. With 130 points and a threshold of 60 that row gets the button;
    			// with 50 points index 1 is the detail header and stays plain text.
    			if ((total > 0) && (i == 1) && (totalPoints >= exchangeThreshold))
    			{
    				row = buildRow((AwardRow)this.rows.elementAt(i), true);
    			}
    			else
    			{
    				row = buildRow((AwardRow)this.rows.elementAt(i), false);
    			}
        		contentLayout.addView(row);
    		}
        }
        
        // The adapter is replaced only when there is data. InitData always adds at least one map,
        // so an empty dataList means InitData has not run yet.
        if ((this.dataList != null) && (this.dataList.size() > 0))
        {
            int from[] = new int[] {	
            		R.id.caward_column1,
            		R.id.caward_column2,
            		R.id.caward_column3
            	};
            String attr[] = new String[] {
            		"caward_column1",
            		"caward_column2",
            		"caward_column3"
            	};
			AwardAdapter ada = new AwardAdapter(this, getContext(),
                					this.dataList, 
                					attr,
                					from);
			ada.notifyDataSetChanged();
			listView.setAdapter(ada);
        }

	    contentLayout.addView(listView);
		addView(contentLayout);
	}

	/**
	 * Builds one LinearLayout, horizontal by default, from an AwardRow: a label coloured by
	 * row.count and an optional value coloured by row.score. Both fields carry colours, as
	 * addRow's callers pass them. With needButton set, the value is a subtitle-style view whose
	 * clicks go to AwardClickListener.
	 */
	private LinearLayout buildRow(AwardRow row, boolean needButton)
	{
		LinearLayout entry = new LinearLayout(this.getContext());
		
		if (row != null)
		{
			if (row.name != null)
			{
				TextView tv = new TextView(this.getContext());
				tv.setText(row.name);
				tv.setTextColor(row.count);// 文字颜色
				tv.setTextSize(AppConfig.fontSize-3);
				
				entry.addView(tv);
			}
			
			// A null detail, as on the "积分明细" header row, gives a row with only the label.
			if (row.detail != null)
			{
				TextView tv = null;
				if (needButton)
				{
					tv = createOneSubTitle(row.detail,0,0);
					tv.setTextSize(AppConfig.fontSize-3);
					tv.setOnClickListener(new AwardClickListener(this));
				}
				else
				{
					tv = new TextView(this.getContext());
					tv.setText(row.detail);
					tv.setTextColor(row.score);// 文字颜色
					tv.setTextSize(AppConfig.fontSize-3);
					// The left padding of 30 keeps the value apart from its label.
					tv.setPadding(30, 0,0,2);
				}
				
				entry.addView(tv);
			}
		}
		
		return entry;
	}
	
    /**
     * Both constructors call this, so listView exists before SetContentView adds it. It fills the
     * width and its height wraps its content.
     */
    private void initListView()
    {
        if (this.listView == null)
        {
           	this.listView = new ListView(getContext());
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.listView.setLayoutParams(lp);
    }
	
	private void addRow(String name, int count, String detail, int score)
	{
		this.rows.addElement(new AwardRow(this, name, count, detail, score));
	}
	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#InitData()
	 */
	@Override
	public void InitData() {
	  // Both lists are cleared first, so repeated calls rebuild them rather than duplicate lines.
	  int nCount= this.records.size();
	  if (this.dataList != null) this.dataList.clear();
	  if (this.rows != null) this.rows.clear();
	  // With no records, one message line is shown and rows stays empty, so no header rows are
	  // drawn.
	  if (nCount <= 0)	// 没人登记
	  {
		  HashMap map = new HashMap();
		  map.put("caward_column1", "您没有成功推荐用户！");
		  map.put("caward_column1_color", AppConfig.titleColor);	// 文字颜色
		  dataList.add(map);
	  } else
	  {
		addRow("您目前总积分", AppConfig.highlightColor, Integer.toString(this.totalPoints), AppConfig.valueColor);
		if (this.totalPoints >= this.exchangeThreshold)
		{
			String str = "兑换";
			// Only whole months count: 130 points with a threshold of 60 gives 2.
			int m = this.totalPoints / this.exchangeThreshold;
			addRow("您可兑换" + m + "个月使用期", AppConfig.highlightColor, str, AppConfig.normalColor);
		}
		addRow("积分明细: ", AppConfig.normalColor, null, 0);
		  	int column = 0;
		  	for (column = 0; column < nCount; column++)
		  	{
		  		AwardRecord ri = (AwardRecord) this.records.elementAt(column);
		  		HashMap map = new HashMap();
		  		map.put("caward_column1", ri.detail);
		  		map.put("caward_column1_color", AppConfig.normalColor);
		  		map.put("caward_column2", Integer.toString(ri.amount));
		  		map.put("caward_column2_color", AppConfig.compareColor(ri.amount,0));

				// The tens digit of status picks the category and the units digit the subtype: 23
				// gives category 2, subtype 3, shown as "忠诚用户". A category outside 1 to 3, or a
				// category-2 subtype outside 1 to 4, leaves column 3 unset.
				if (ri.status/10 == 1)
				{
			  		map.put("caward_column3", "兑换:" + ri.title);
			  		map.put("caward_column3_color", AppConfig.normalColor);
				}
				else if (ri.status/10 == 2)
				{
					switch (ri.status%10)
					{
					case 1:
				  		map.put("caward_column3", "注册用户:" + ri.title);
				  		map.put("caward_column3_color", AppConfig.normalColor);
						break;
					case 2:
						map.put("caward_column3", "有效用户:" + ri.title);
						map.put("caward_column3_color", AppConfig.normalColor);
						break;
					case 3: 
						map.put("caward_column3", "忠诚用户:" + ri.title);
						map.put("caward_column3_color", AppConfig.normalColor);
						break;
					case 4:
						map.put("caward_column3", "购买用户:" + ri.title);
						map.put("caward_column3_color", AppConfig.normalColor);
						break;
					}
				}
				else if (ri.status/10 == 3)
				{
			  		map.put("caward_column3", "自己使用: " + ri.title);
			  		map.put("caward_column3_color", AppConfig.highlightColor);
				}

		  		dataList.add(map);
		  	}		//---end for
	  }		//---end if
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#GetDataType()
	 */
	@Override
	public short GetDataType() {
		// Request type 2003 is returned only until a reply has been read; after that the result is
		// 0.
		if (!m_bSocketed)
			return (short)2003;
		else
			return 0;
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#GetDataLength()
	 */
	@Override
	public int GetDataLength() {
		// Matches WriteData, whose only payload is the user key.
		return AppConfig.byteLength(AppConfig.userKey);
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#ReadData()
	 */
	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread thread) {
		try	{
			// Cleared once a reply is handled; WriteData set it when the request went out.
			this.m_bDoLogin = false;
			if (!thread.stopped) {
				// Reply layout: result code and message. For result 0 it continues with the total,
				// the record count, that many records, and finally the threshold as a short.
				int result = dis.readInt();
				String  strMsg = AppConfig.readString(dis);// 这里是提示信息，显示给用户

				if (result == 0) 
				{
					if (records != null) records.clear();
					totalPoints = dis.readInt();
					int count = dis.readInt();
					for (int i = 0; i < count; i++) {
						AwardRecord ri = new AwardRecord(this);
						
						ri.status = dis.readShort();
						ri.title = AppConfig.readString(dis);
						ri.amount = dis.readInt();
						// The date arrives as one int, year*10000 + month*100 + day. 1234567
						// splits into 123, 45 and 67, and month and day then go through padLeft
						// with width 2.
						int date = dis.readInt();
						int mm = date % 10000;
						int yy = date / 10000;
						int dd = mm % 100;
						mm = mm / 100;
						ri.detail = yy + "-" + AppConfig.padLeft(mm, 2) + "-" + AppConfig.padLeft(dd, 2);
						
						records.addElement(ri);
					}
					// The threshold comes after the records, so a parse failure before this line
					// keeps the earlier value.
					this.exchangeThreshold = dis.readShort();
					if (this.totalPoints >= this.exchangeThreshold)
					{
						// Otherwise the OK label keeps its current text, "确定" from setupBlock
						// unless an earlier reply changed it.
						this.m_strOK = "兑换";
					}

				} else {
						// On a non-zero result, records is left untouched, so InitData below
						// rebuilds from the previous data.
						m_handler.post(new AwardTipRunnable(this, strMsg));
				}
				
				//开始更新
				InitData();

				m_bSocketed = true;
				// Once socketed, GetDataType returns 0. A stopped thread makes later calls skip
				// the read block above.
				thread.stopped = true;
			}
		} catch (Exception e) 	{
		}
		// This is posted outside the try, so a refresh is requested even when parsing threw. The
		// method reports true either way.
		m_handler.post(new AwardRefreshRunnable(this));
		return true;
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#WriteData()
	 */
	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			this.m_bOutofTest = false;
			AppConfig.writeString(dos, AppConfig.userKey);
			// Set only after the key is written; ReadData clears it.
			this.m_bDoLogin = true;
		} catch (Exception ex) {
		}
	}

	
	@Override 
	protected void OnKeyDown(int keyCode) {
		super.OnKeyDown(keyCode);
	}
	
	@Override
	/**
	 * 屏幕绘制
	 * @param canvas
	 */
	protected void OnDraw(Canvas canvas) {

	}
	
	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#OnReSume(cn.galvizo.ui.CBlock)
	 */
	@Override
	public boolean OnReSume(CBlock openBlock) {
		// Accepts only another CBlockQueryAward that the base class also accepts, and takes over
		// its title.
		boolean rs = false;
		if ((openBlock instanceof CBlockQueryAward) && super.OnReSume(openBlock)) {
			CBlockQueryAward msgBlock = (CBlockQueryAward) openBlock;
			this.title = msgBlock.title;
			
			rs = true;
		}
		return rs;
	}
	
	/**
	 * 设置模块
	 */
	public final void setupBlock(CBlock pPreBlock)
	{
		// The OK label set here may later become "兑换" in ReadData.
		m_blockBack = pPreBlock;
		m_strOK = "确定";
		this.pageIndex = 0;
		this.title = "积分查询";
	}
}
