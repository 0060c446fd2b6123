/*
 * Shows one goods item's tip text for a single period kind (tipType: 0, 1, 2 or 100 to 103), a
 * page at a time, with dptjBlock drawn beside or below it. WriteData sends the goods code and
 * tipType; ReadData checks that the reply echoes both, turns up to two dated tip texts into a
 * header line plus body lines in tipLines, and posts a TipResetRunnable to m_handler. OnDraw and
 * SetContentView each show the same window of tipLines starting at scrollIndex, and OnKeyDown
 * moves that window by whole pages. ReadData, OnDraw and SetContentView are synchronized because
 * they share tipLines.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockTip extends CBlockGoods {
	
	private Vector tipLines = new Vector();		//提示项目的列表
	protected CBlockDPTJ dptjBlock = null;	//点评推荐区		
	protected float tipWidth = 260;

	private int scrollIndex=0;			//滚动的条目
	private short tipType=0;			//显示数据的类型：0日线 1周线 2月线 100~103分钟线

	public CBlockTip(Context context) {
		super(context);
		setWillNotDraw(false); // built in code, without a layout's background: OnDraw draws the page
		// The detector and handler are only created when both are still unset, so one pair serves
		// the block.
		if( gestureDetector == null && gestureHandler == null )
		{
			gestureHandler = new GestureHandler(this);
			gestureDetector = new GestureDetector(gestureHandler);
		}
		// Field initializers have already run when this body executes, so dptjBlock is null here
		// and a new block is always created and linked back through tip.
		if(dptjBlock == null) {
			dptjBlock = new CBlockDPTJ(getContext());
			dptjBlock.tip = this;
		}
	}

	public CBlockTip( Context context, AttributeSet attributeset ) {
		super(context, attributeset);
		if( gestureDetector == null && gestureHandler == null )
		{
			gestureHandler = new GestureHandler(this);
			gestureDetector = new GestureDetector(gestureHandler);
		}
		if(dptjBlock == null) {
			dptjBlock = new CBlockDPTJ(getContext());
			dptjBlock.tip = this;
		}
	}	

	@Override
	public short GetDataType() {
		// Returns 805 until a reply has been handled and m_bSocketed is set, then 0.
		return ( m_bSocketed ) ? (short) 0 : (short) 805;
	}

	@Override
	public int GetDataLength()
	{
		// Matches what WriteData writes: a 4-byte int code plus a 2-byte short type, 6 bytes.
		return 6;
	}

	@Override
	public int GetMenuItem() {
		// Encodes the period kind into the menu id, e.g. tipType 1 gives 1001 and tipType 100
		// gives 100001.
		return tipType * 1000 + 1;
	}

	@Override
	protected void InitData() {
		// Clearing both flags makes GetDataType report 805 again, and the old lines and scroll
		// position are dropped.
		m_bOutofTest = false;
		m_bSocketed = false;

		tipLines.removeAllElements();
		scrollIndex = 0;
	}
	
	@Override
	protected synchronized void OnDraw(Canvas canvas) {
		float x,y;
		float ww, hh;
		float lineY;
		TipItem item;
		String title = "";
		PriceFormatter priceformatter;

		//绘制标题
		if( tipType == 1 )  title = "\u660e\u65e5\u63d0\u793a\u5468\u7ebf";
		else if( tipType == 2 )  title = "\u660e\u65e5\u63d0\u793a\u6708\u7ebf";
		else if( tipType == 100 )  title = "\u660e\u65e5\u63d0\u793a5\u5206\u949f\u7ebf";
		else if( tipType == 101)  title = "\u660e\u65e5\u63d0\u793a15\u5206\u949f\u7ebf";
		else if( tipType == 102)  title = "\u660e\u65e5\u63d0\u793a30\u5206\u949f\u7ebf";
		else if( tipType == 103)  title = "\u660e\u65e5\u63d0\u793a60\u5206\u949f\u7ebf";
		else  title = "\u660e\u65e5\u63d0\u793a\u65e5\u7ebf";
		
		m_paint.setTextSize(AppConfig.fontSize);
		// ascent() is negative, so this is the text height above the baseline plus 2 pixels.
		m_nLineHeight = -m_paint.ascent() + 2;
		x = getPaddingLeft()+5;
		y = getPaddingTop() + AppConfig.topMargin;
		//画标题渐变背景矩形
		float[] rrs = {1.f,1.f,1.f,1.f,1.f,1.f,1.f,1.f};
		// The title bar spans the dptjBlock column grid, not the view width.
		ww = dptjBlock.columnWidth * dptjBlock.columnCount;
		hh = m_nLineHeight;
		drawGradientRoundRect(canvas, x-1, y, x+ww+1, y+hh+2, rrs, new int[]{0xEF385B75,0xEF052031});			
		// Moves y from the top of the bar down to the text baseline.
		y -= m_paint.ascent();
		if( m_goods.name.length() != 0 )
		{
			m_paint.setColor(AppConfig.titleColor);	
			m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(title, x + m_nWidthLogo, y, m_paint);
		}
		else
		{
			// With no name yet, the formatted code is drawn first and the title is placed after
			// its measured width.
			priceformatter = new PriceFormatter(m_paint);
			priceformatter.marketType = m_goods.code;
			priceformatter.type = -2;
			priceformatter.value = m_goods.code;
			priceformatter.draw(canvas, x + m_nWidthLogo, y, Paint.Align.LEFT);
			m_paint.setTextAlign(Paint.Align.LEFT);
			m_paint.setColor(AppConfig.titleColor);
			canvas.drawText(title, x + m_nWidthLogo + m_paint.measureText(priceformatter.formatText()), y, m_paint);
		}

		int count = tipLines.size();
		if(count != 0) {
			lineY = 0.0f;
			// Draws at most m_nLinesPerPage items from scrollIndex; row i sits i+1 line heights
			// below the title baseline, and lineY ends on the last row drawn.
			for(int i = 0; i < m_nLinesPerPage; i++ ) {
				if( (scrollIndex + i) >= count ) break;
				//画明日提示的条目
				lineY = m_nLineHeight * (i + 1) + y + 1.0f;
				item = (TipItem)tipLines.elementAt(scrollIndex + i);
				// TipItem.index holds the text colour, highlightColor for headers and textColor
				// for body lines.
				m_paint.setColor(item.index);
				m_paint.setTextAlign(Paint.Align.LEFT);
				//标题行不缩进，内容行缩进
				if(item.label.contains("\u63d0\u793a"))
					canvas.drawText(item.label, x, lineY, m_paint);
				else
					canvas.drawText(item.label, x+10, lineY, m_paint);
			}
		}
		else{
			// Empty list: a placeholder message goes on the first row and lineY still points below
			// the title.
			lineY = m_nLineHeight * 1f + y + 1;
			m_paint.setColor(AppConfig.textColor);
			canvas.drawText("\u6ca1\u6709\u76f8\u5173\u4fe1\u606f", x, lineY, m_paint);
		}
		//系统推荐：
		if (dptjBlock != null){
			// Layout mode 1 puts dptjBlock to the right, tipWidth in from x and top-aligned with
			// the title; any other mode puts it 10 pixels below the last tip row.
			if (CStock.instance.getLayoutMode() == 1){
				dptjBlock.drawContent(canvas, x + tipWidth, getTop() + getPaddingTop() + AppConfig.topMargin, getWidth() - tipWidth);
			}else{
				dptjBlock.drawContent(canvas, x, lineY + 10, getWidth());
			}
		}
	}
	
	@Override
	public void OnInput(String password) {
		super.OnInput(password);
	}

	@Override
	protected void OnKeyDown( int keyCode ) {
		// Paging example with 25 lines, 10 per page: down goes 0, 10, 15, then wraps to 0; up from
		// 0 jumps to 15, then 5, then 0.
		if( keyCode == AppConfig.keyPageUp || keyCode == AppConfig.keyPageDown ) {
			int old = scrollIndex;
			int count = tipLines.size();
			// When everything fits on one page, the paging keys do nothing.
			if(count <= m_nLinesPerPage) return;
			if( keyCode == AppConfig.keyPageUp ) {
				scrollIndex = scrollIndex - m_nLinesPerPage;
				if( scrollIndex < 0 ) {
					if(old > 0)	// 不在第一页，定位到第一页
						scrollIndex  = 0;
					else		// 已经到了第一页，定位到最后页
						scrollIndex = count - m_nLinesPerPage;
				}
			} else {
				scrollIndex = scrollIndex+m_nLinesPerPage;
				if( scrollIndex >= count ) {
					scrollIndex = 0;
				} else if( (scrollIndex+m_nLinesPerPage) >= count ) {
					scrollIndex = count - m_nLinesPerPage;
				}
			}
		} else {
			// Every other key goes to the base block.
			super.OnKeyDown(keyCode);
		}
	}

	@Override
	public boolean OnReSume(CBlock lastBlock) {
		boolean bOK;
		
		// Only another CBlockTip can be resumed; its back block and tipType are copied through
		// bindTip, which also resets scrolling.
		bOK = ( lastBlock instanceof CBlockTip ) ? true : false;
		if( bOK && super.OnReSume(lastBlock) ) {
			bindTip(lastBlock.m_blockBack, ((CBlockTip)lastBlock).tipType);
			lastBlock.ReSetTitle();
		} else {
			bOK = false;
		}

		return bOK;
	}
	
	@Override
	public synchronized boolean ReadData( DataInputStream Reader, NetworkThread thread)
	{
		try {
			// tipWidth is recomputed on every reply: half the width, the full width in layout mode
			// 2, and 240 when the view has no width yet.
			tipWidth = getWidth()/2;
			m_paint.setTextSize(AppConfig.fontSize);
			if (CStock.instance.getLayoutMode() == 2){
				tipWidth = getWidth();
			}
			if (tipWidth == 0){
				tipWidth = 240;
			}
			int gid = Reader.readInt();
			short ctype = Reader.readShort();

			// 请求数据与本地数据检测
			if( gid == m_goods.code && ctype == tipType) {
				// 数据解析
				byte xBit = Reader.readByte();
				// With the high bit set, the reply carries months, a date and a message instead of
				// tips; the thread is stopped and TipUpdateRunnable is posted, and this path
				// returns without the reset post.
				if( ( xBit & 0x80 ) != 0 ) {
					m_bOutofTest = true;
					short months = Reader.readShort();
					String date = AppConfig.readString(Reader);
					m_strOutofTest = AppConfig.readString(Reader);
					// 禁网
					m_bSocketed = true;
					thread.stopped = true;
					m_handler.post(new TipUpdateRunnable(this, months, date));
					return true;
				}

				String date;
				String header;
				String context;
				Vector ar;
				TipItem item;
				// Bit 0x01 says goods data follows; without it nothing more is read and the
				// existing lines stay.
				if( (xBit & 0x01) != 0 ) {
					// 读取商品的信息
					m_goods.name = AppConfig.readString(Reader);
					AppConfig.addRecent(m_goods.code, m_goods.name);						// 压入历史

					tipLines.removeAllElements();									// 清除以前的明日提示
					int nTime = Reader.readInt();									// 最近的日期
					context = AppConfig.readString(Reader);							// 最近的提示内容
					// Both the time and the text are always consumed from the stream, but a record
					// with a non-positive time or empty text adds no lines.
					if( nTime > 0 && context.length() > 0 ) {
						// 日期的年月日转化
						if(tipType < 100)	
							date = (nTime%10000)/100 + "/" + AppConfig.padLeft(nTime%100, 2);
						else 
							date = (nTime % 1000000)/ 10000 + "/" + AppConfig.padLeft((nTime % 10000)/100, 2) + ":"
								+ AppConfig.padLeft(nTime % 100, 2);

						// The header contains the word that OnDraw looks for, so headers are drawn
						// unindented and body lines are indented by 10.
						header = date + " \u660e\u65e5\u63d0\u793a";
						// 加入TipItem的附加表
						item = new TipItem(this, AppConfig.highlightColor, header);
						tipLines.addElement(item);
						// 加入明日提示
						ar = new Vector();
						// CreateTipArray fills ar from the text using tipWidth, and each entry
						// becomes a body line in textColor.
						CreateTipArray(context, ar, tipWidth);
						// 添加明日提示条目
						for( int k = 0; k < ar.size(); k++ ) {
							item = new TipItem(this, AppConfig.textColor, (String)ar.elementAt(k));
							tipLines.addElement(item);
						}
					}

					// The second record is read and laid out exactly like the first, after it in
					// tipLines.
					nTime = Reader.readInt();										// 次近的日期
					context = AppConfig.readString(Reader);							// 次近的提示内容
					if( nTime > 0 && context.length() > 0 ) {
						// 日期的年月日转化
						if(tipType < 100)	
							date = (nTime%10000)/100 + "/" + AppConfig.padLeft(nTime%100, 2);
						else 
							date = (nTime % 1000000)/ 10000 + "/" + AppConfig.padLeft((nTime % 10000)/100, 2) + ":"
								+ AppConfig.padLeft(nTime % 100, 2);
						
						header = date + " \u660e\u65e5\u63d0\u793a";
						// 加入TipItem的附加表
						item = new TipItem(this, AppConfig.highlightColor, header);
						tipLines.addElement(item);
						// 加入明日提示
						ar = new Vector();
						CreateTipArray(context, ar, tipWidth);
						// 添加明日提示条目
						for( int k = 0; k < ar.size(); k++ ) {
							item = new TipItem(this, AppConfig.textColor, (String)ar.elementAt(k));
							tipLines.addElement(item);
						}				
					}

					// Marks the reply as handled and stops the network thread only when goods data
					// was present.
					m_bSocketed = true;
					thread.stopped = true;
				}
			}
		}catch(Exception e) {
		}
		
		// Runs after a match, a mismatch or an exception swallowed above, so TipResetRunnable is
		// queued on m_handler for every path except the high-bit one.
		m_handler.post(new TipResetRunnable(this));
		return true;
	}

	@Override
	public synchronized void SetContentView() {
		// Builds a text-only form of the page: one title TextView, then one coloured TextView per
		// visible item; unlike OnDraw it has no indent and no dptjBlock.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);

		String title;
		if( tipType == 1 )  title = "\u660e\u65e5\u63d0\u793a\u5468\u7ebf";
		else if( tipType == 2 )  title = "\u660e\u65e5\u63d0\u793a\u6708\u7ebf";
		else if( tipType == 100 )  title = "\u660e\u65e5\u63d0\u793a5\u5206\u949f\u7ebf";
		else if( tipType == 101)  title = "\u660e\u65e5\u63d0\u793a15\u5206\u949f\u7ebf";
		else if( tipType == 102)  title = "\u660e\u65e5\u63d0\u793a30\u5206\u949f\u7ebf";
		else if( tipType == 103)  title = "\u660e\u65e5\u63d0\u793a60\u5206\u949f\u7ebf";
		else  title = "\u660e\u65e5\u63d0\u793a\u65e5\u7ebf";
		TextView view = new TextView(getContext());
		view.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		view.setTextSize(AppConfig.fontSize);
		// 标题内容复制
		if( m_goods.name.length() != 0 )
		{
			view.setText(m_goods.name + " - " + title);						
		}
		else
		{
			PriceFormatter priceformatter = new PriceFormatter(m_paint);
			priceformatter.marketType = m_goods.code;
			priceformatter.type = -2;
			priceformatter.value = m_goods.code;		
			view.setText(priceformatter.formatText() + " - " + title);		
		}
		addView(view);

		TipItem item;
		int count = tipLines.size();
		for( int i = 0; i < m_nLinesPerPage; i++ ) {
			if( (scrollIndex + i) >= count ) break;

			item = (TipItem)tipLines.elementAt(scrollIndex + i);
			view = new TextView(getContext());
			view.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
			view.setTextSize(AppConfig.fontSize);
			view.setTextColor(item.index);
			view.setText(item.label);
			addView(view);
		}
	}
	
	@Override
	public void Size () {
		super.Size();
		// Only the half-width default is set here; ReadData may widen it for layout mode 2.
		tipWidth = getWidth()/2;
	}
	
	@Override
	public void WriteData(DataOutputStream Writer) {
		try
		{
			// Resets the flag before sending, so a new reply decides it again; write errors are
			// ignored.
			m_bOutofTest = false;
			Writer.writeInt(m_goods.code);
			Writer.writeShort(tipType);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Sets up the block for a back block and period kind, starts at the first page and lets the
	 * goods be changed.
	 */
	protected final void bindTip(CBlock parent, short dataType) {
		m_blockBack = parent;
		tipType = dataType;
		scrollIndex = 0;

		m_bCanSetGoods = true;
		m_strBlockTitle = "\u660e\u65e5\u63d0\u793a";

		if(dptjBlock == null) {
			dptjBlock = new CBlockDPTJ(getContext());
			dptjBlock.tip = this;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The OK or N key clicks rlPanel13, else rlPanel6, else opens the curve for a normal goods
		// item; in every case the event still reaches the base handler.
		if (keyCode == AppConfig.keyOk || keyCode == KeyEvent.KEYCODE_N) {
			AppConfig.init();
			if( rlPanel13 != null ) {
				rlPanel13.performClick();
			} else if( rlPanel6 != null ) {
				rlPanel6.performClick();
			} else {
				if( m_goods != null && m_goods.isNormal() ) {
					openPicCurve(false);
				}
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width is capped at 320 unless the parent fixes it exactly, then 5 pixels are taken off.
        int width = 320;
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = 320 < widthSpecSize ? 320 : widthSpecSize;
            } else {
                width = 320;
            }
        } else {
        	width = widthSpecSize;
        }
        width = width - 5;

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int hei;
        int tipHei = (int)-m_paint.ascent();
        // Height example: topMargin 4, no padding, ascent 15 and 3 lines gives 4+45+10=59, plus
        // 7×15 room for the recommendation area is 164; under AT_MOST 100 the result is 100.
        int height = AppConfig.topMargin + getPaddingTop() + getPaddingBottom() + tipLines.size()*tipHei + 10;
        height = height + tipHei * 7;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
            	hei = height < heightSpecSize ? height : heightSpecSize;
            } else {
            	hei = height;
            }
        } else {
        	hei = heightSpecSize;
        }

        setMeasuredDimension(width, hei);
	}
}
