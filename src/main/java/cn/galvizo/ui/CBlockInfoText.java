/*
 * Shows one article's body in a scrolling formatted text view, along with a title, a time line,
 * and previous/next controls for stepping through a Vector or array of articles. InitBlock builds
 * the views and calls RequestData. WriteData sends the current article's identifiers. ReadData
 * accepts a reply only when the echoed identifiers match infoItem; it then stores the body and
 * posts InfoTextRefreshTask on m_handler. previousItem and nextItem move the shared index with
 * wraparound and clear body. The body is blank until new data arrives.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.data.Article;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockInfoText extends CBlock {
	protected String title = null;
	public String titleText = null;
	public Article infoItem;
	AlertDialog alertDialog;
	protected String body = "";
	protected TextView headerView = null;
	protected TextView timeView = null;
	protected TextView prevButton = null;
	protected TextView nextButton = null;
	protected TextView titleView = null;
	protected FormatTextView contentView = null;
	protected ScrollView scrollView = null;
	/**
	 * Used only when itemList is null; both sources share the single index field.
	 */
	protected Article[] items = null;
	protected Vector itemList = null;
	protected int index = 0;
	protected TextView leftTitleView = null;
	protected TextView rightTitleView = null;
	public boolean showTime = true;
	protected int textColor = AppConfig.infoTextColor;
	
	public CBlockInfoText(Context context) {
		super(context);
		m_strRequestInfo = "正在下载资讯";
	}

	public CBlockInfoText(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_strRequestInfo = "正在下载资讯";
	}


	private void initViews() {
		boolean tp = m_bTitle;

		titleView = (TextView) getViewById(R.id.e_infotitle);
		titleView.setTextSize(AppConfig.itemHeight-2);
		titleView.setTextColor(AppConfig.titleColor);

		timeView = (TextView) getViewById(R.id.e_infotime);
		timeView.setGravity(Gravity.RIGHT);
		timeView.setTextColor(AppConfig.timeColor);

		prevButton = (TextView) getViewById(R.id.e_infotprev);
		if (prevButton != null) {
			prevButton.setTextSize(19);
			prevButton.setGravity(Gravity.CENTER);
			prevButton.setTextColor(AppConfig.titleColor);
			
			prevButton.setOnClickListener(new InfoTextPrevClickListener(this));
		}


		nextButton = (TextView) getViewById(R.id.e_infonext);
		if (nextButton != null) {
			nextButton.setTextSize(19);
			nextButton.setGravity(Gravity.CENTER);
			nextButton.setTextColor(AppConfig.titleColor);
			nextButton.setOnClickListener(new InfoTextNextClickListener(this));
		}

		timeView.setTextColor(AppConfig.infoTextColor);


		// A ScrollView accepts only one child, so its old children are removed first. Without
		// that, a second call through InitBlock(false) would throw when adding the new content
		// view.
		scrollView = (ScrollView) getViewById(R.id.e_infoscorll);
		scrollView.removeAllViews();
		scrollView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape8));
		
		// inflate the formatted text view that holds the article body
		ViewGroup vi = (ViewGroup)((Activity) getContext()).getLayoutInflater().inflate(R.layout.format_textview, null);
		contentView = (FormatTextView) vi.findViewById(R.id.format_textview);
		contentView.setTextSize(AppConfig.itemHeight);
		contentView.setTextColor(Color.BLACK);
		
		scrollView.addView(vi);

		SetContentView();
	}

	/**
	 * 19 is the byte count WriteData emits: short 2 + int 4 + long 8 + int 4 + flag byte 1.
	 */
	public int GetDataLength()
	{
		return 19;
	}
	
	@Override
	public short GetDataType() {
		// Once body holds text (see InitData), the type drops to 0.
		return m_bSocketed ? (short) 0 : (short) 1005;
	}

	public void InitBlock() {
		super.InitBlock();
		initViews();
		// RequestData runs before the title bar is wired, so a reply can arrive while the title
		// views are still being set up.
		RequestData();

		
		int width = AppConfig.itemHeight;
		int size = AppConfig.itemHeight;
		// Layout mode 1 uses 19 for the left and centre titles; any other mode uses 16. The right
		// title keeps AppConfig.itemHeight through width.
		if(CStock.instance.getLayoutMode() == 1)
		{
			size = 19;
		}
		else
		{
			size = 16;
		}
		if (leftTitleView == null) leftTitleView = (TextView) getViewById(R.id.title_left);
		if (leftTitleView == null) 
		{
			// If the layout has no left title, one is inflated and inserted at position 0 of
			// title_content. The right title below is appended at the end, so the two flank the
			// centre title, each with weight 1.5.
			LinearLayout ll = (LinearLayout) CStock.instance.getLayoutInflater().inflate(R.layout.title_left, null);
			((LinearLayout) getViewById(R.id.title_content)).addView(ll, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = (float) 1.5;
			ll.setLayoutParams(params);
			leftTitleView = (TextView) ll.findViewById(R.id.title_left);
			leftTitleView.setTextSize(size);
		}
		if (rightTitleView == null) rightTitleView = (TextView) getViewById(R.id.title_right);
		if (rightTitleView == null) 
		{
			LinearLayout ll = (LinearLayout) CStock.instance.getLayoutInflater().inflate(R.layout.title_right, null);
			((LinearLayout) getViewById(R.id.title_content)).addView(ll);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = (float) 1.5;
			ll.setLayoutParams(params);
			rightTitleView = (TextView) ll.findViewById(R.id.title_right);
			rightTitleView.setTextSize(width);
		}

		if (leftTitleView != null) {
			// The arrow drawable sits on the inner side of each title: right of the left title,
			// left of the right title.
			leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.left_move), null);
			leftTitleView.setOnClickListener(new InfoTextPrevTapListener(this));
		}

		if (rightTitleView != null) {
			rightTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_move), null, null, null);
			rightTitleView.setOnClickListener(new InfoTextNextTapListener(this));
		}

		m_tvTitleText1 = (TextView) ((LinearLayout)getViewById(R.id.title_textcontent)).findViewById(R.id.title_text);
		if (m_tvTitleText1 != null) {
			m_tvTitleText1.setTextSize(size);
			m_tvTitleText1.setGravity(Gravity.CENTER);
			m_tvTitleText1.setText(title);
		} 
	}
	
	/**
	 * Passing false only rebuilds the views from the current state and skips the data request and
	 * the title-bar setup.
	 */
	public void InitBlock(boolean initBun) {
		if(initBun)
		{
			InitBlock();
		}
		else
		{
			initViews();
		}
	}
	
	public void InitData() {
		m_bOutofTest = false;

		// A non-empty body means the article is already loaded, which changes GetDataType.
		if (body != null && !body.equals("")) {
			m_bSocketed = true;
		} else {
			m_bSocketed = false;
		}
		
		if (infoItem != null && infoItem.time > 0) {
			m_strOK = "个股行情";
		} else {
			m_strOK = "";
		}
	}

	public void OnDestroy() {
		super.OnDestroy();
	}

	protected void OnKeyDown(int keyCode) {
	}
	
	/**
	 * Navigation state is copied only from another CBlockInfoText, and only when the base class
	 * accepts the resume.
	 */
	public boolean OnReSume(CBlock blockBack) {
		boolean result = false;
		if (blockBack instanceof CBlockInfoText) {
			if (super.OnReSume(blockBack)) {
				CBlockInfoText blk = (CBlockInfoText) blockBack;
				infoItem = blk.infoItem;
				items = blk.items;
				itemList = blk.itemList;
				index = blk.index;
				titleText = blk.titleText;
				title = blk.title;
				result = true;
			}
		}
		return result;
	}

	public boolean ReadData(DataInputStream stream, NetworkThread thread) {
		try {
			// Fields are read in the order WriteData wrote them: code as short, time as int,
			// timestamp, level. They are compared against the same infoItem fields.
			short marketid = stream.readShort();
			int code = stream.readInt();
			long timestamp = stream.readLong();
			
			int level = stream.readInt();

			if (infoItem.code == marketid && infoItem.time == code && infoItem.timestamp == timestamp && infoItem.level == level) {
				byte state = stream.readByte();
				// When the high bit of the state byte is set, a message string replaces the
				// article. This path returns before the refresh task is posted.
				if ((state & 0x80) != 0) {
					m_bOutofTest = true;
					m_strOutofTest = AppConfig.readString(stream);
					m_bSocketed = true;
					thread.stopped = true;
					return true;
				}

				// Title and extra are read only while content is empty, the same condition under
				// which WriteData sent flag 1. The reply layout therefore depends on that flag.
				if (infoItem.content.length() == 0) {
					infoItem.content = AppConfig.readString(stream).trim();
					
					infoItem.extra = AppConfig.readString(stream).trim();
				}
				String content = AppConfig.readString(stream).trim();
				int informationtype = stream.readInt();
				if(informationtype == 3)
				{
					// skip the introduction text
					AppConfig.readString(stream);
				}

				m_bSocketed = true;
				// Carriage returns are stripped, so "a\r\nb" becomes "a\nb".
				body = content.replace("\r","");
				thread.stopped = true;
			}
		} catch (Exception e) {
		}
		// Also reached when the identifiers do not match or an exception was swallowed, so the
		// view refreshes with whatever state is current.
		m_handler.post(new InfoTextRefreshTask(this));
		return true;
	}

	public void SetContentView() {
		if (infoItem != null) {
			titleText = infoItem.content;
		}
		if (titleView != null) {
			titleView.setText(titleText);
		}

		String ts = "";
		if (timeView != null) {
			if (infoItem != null && infoItem.extra != null) {
				ts = infoItem.extra;
			}

			// An empty time string shrinks timeView to size 1 instead of hiding it.
			if (!ts.equals("") && showTime) {

				timeView.setTextSize(12);
			} else {

				timeView.setTextSize(1);
			}
			if (showTime) {
				timeView.setText(ts);
			} else {
				removeView(timeView);
			}

		}

		if (contentView != null) {
			String content = body;
			// With showTime off, the time view is removed and the time text is appended to the
			// body after a newline.
			if (!showTime) {
				content = body + "\n" + ts;
			}
			// An empty body leaves the previously shown text in place.
			if (content != null && content.length() > 0) {
				contentView.setFormatText(content);
				contentView.requestLayout();
			}

		}
	}

	public void WriteData(DataOutputStream stream) {
		try {
			m_bOutofTest = false;
			stream.writeShort(infoItem.code);
			stream.writeInt(infoItem.time);
			stream.writeLong(infoItem.timestamp);
			stream.writeInt(infoItem.level);
			
			// Flag 1 asks the server to also send title and extra, because the article has no
			// title yet.
			if(infoItem != null && infoItem.content.length() == 0)
			{
				stream.writeByte(1);
			}
			else
			{
				stream.writeByte(0);
			}
		} catch (Exception ex) {
		}
	}

	protected final Article previousItem() {
		Article info = null;
		// Works on itemList if present, otherwise on items, and returns null when the index did
		// not change.
		if (itemList == null && items == null) {
			info = null;
		} else {
			int count = 0;
			int tIndex = index;
			if (itemList != null) {
				count = itemList.size();
			} else if (items != null) {
				count = items.length;
			}

			--index;

			// Stepping back from the first entry wraps to the last. For example, count 5 and index
			// 0 gives -1, then 4. With count 1, index returns to 0 and null is returned.
			if (index < 0) {
				--count;
				index = count;
			}

			if (tIndex != index) {
				if (itemList != null) {
					info = (Article) itemList.elementAt(index);
					// Clearing body makes InitData treat the newly selected article as not yet
					// loaded.
					body = null;
				} else {
					info = items[index];
					body = null;
				}
			} else {
				info = null;
			}
			
			// The block title changes only when the new article's code differs from the current
			// one.
			if(info != null && infoItem != null && (info.code != infoItem.code))
			{
				title = CBlockListInfo.getTitleByCode(info.code);
				if (m_tvTitleText1 != null) {
					m_tvTitleText1.setText(title);
				}
			}
		}

		return info;
	}

	/**
	 * items_ must contain index_, and title_ must be non-null. An empty title falls back to the
	 * title derived from the article's code.
	 */
	public final void setItems(CBlock blockBack, Article[] items_, int index_, String title_) {
		m_blockBack = blockBack;
		this.m_bCanSetGoods = false;
		items = items_;
		index = index_;
		infoItem = items[index];
		title = title_;
		if(this.title.length() == 0 && infoItem != null)
		{
			this.title = CBlockListInfo.getTitleByCode(infoItem.code);
		}
		m_strOK = "";
		m_strCancel = "返回";
	}

	protected final Article nextItem() {
		Article info = null;
		if (itemList == null && items == null) {
			info = null;
		} else {
			int count = 0;
			int tIndex = index;
			if (itemList != null) {
				count = itemList.size();
			} else {
				count = items.length;
			}

			++index;

			// Stepping past the last entry wraps to 0. For example, count 3 and index 2 gives 3,
			// which exceeds 2, so index becomes 0.
			if (index > count - 1) {
				index = 0;
			}

			if (tIndex != index) {
				if (itemList != null) {
					info = (Article) itemList.elementAt(index);
					body = null;
				} else {
					info = items[index];
					body = null;
				}
			} else {
				info = null;
			}
			if(info != null && infoItem != null && (info.code != infoItem.code))
			{
				title = CBlockListInfo.getTitleByCode(info.code);
				if (m_tvTitleText1 != null) {
					m_tvTitleText1.setText(title);
				}
			}
		}
		return info;
	}
}
