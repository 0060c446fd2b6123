/*
 * Shows, for the current goods, a scrollable list of categories, each a caption followed by
 * clickable sub-entries. InitBlock draws the content and then requests data; WriteData sends the
 * goods code, and ReadData parses the reply into the shared blocks vector, reorders it and posts a
 * LenovoRefreshTask to the handler. SetContentView rebuilds every view from blocks, so the click
 * listeners' indices match the current blocks order. prevGoods and nextGoods step past OTC codes
 * while paging.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CBlockLenovo extends CBlockGoods
{
	protected ScrollView scrollView = null;	
	protected LinearLayout contentLayout = null ;
	/**
	 * Shared by every instance; used as the scroll view's left padding and as the indent of each
	 * sub-entry.
	 */
	static protected int padding = 20;	
	/**
	 * Top-level LenovoNode entries, replaced on each ReadData and read by SetContentView.
	 */
	protected Vector blocks = new Vector ();	
	
	public CBlockLenovo (Context context) {
		super(context);			
	    initViews();
	}
	public CBlockLenovo (Context ctx, AttributeSet attrs) 
	{
		super(ctx, attrs);
		initViews();
	}
	
	/**
	 * Runs once per constructor; the null checks only keep existing views, while addView is always
	 * called.
	 */
	private final void initViews () {
        if (scrollView == null) {
            scrollView = new ScrollView(getContext());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(llp);
            scrollView.setPadding(padding,0,0,0);
        }

        if (contentLayout == null) {
        	contentLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(llp);
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            if (scrollView != null)
                scrollView.addView(contentLayout);            
        }
        
        addView (scrollView);
	}	
		
	@Override
	public int GetDataLength() 
	{
		// Four bytes, matching the single writeInt in WriteData.
		return 4;
	}
	
	@Override
	public short GetDataType() 
	{
		return 23001;
	}
	
	@Override
	public void InitBlock()
	{
		super.InitBlock();
		// The content is drawn before the request, so the view exists with no text until the reply
		// arrives.
		SetContentView();
		RequestData();
	}
	
	@Override
	public void ReSetTitle()
	{
		// With no name, the title falls back to the formatted goods code.
		if (m_goods.name.length() != 0 )
		{
			SetTitleView ( "板块联想-" + m_goods.name );
			return;
		}
		
		PriceFormatter priceFormatter = new PriceFormatter(m_paint);
		priceFormatter.signFlag = 0;
		priceFormatter.marketType = m_goods.code;
		priceFormatter.prevClose = m_goods.prevClose;
		priceFormatter.type = -2;
		priceFormatter.value = m_goods.code;
		SetTitleView ( "板块联想-" + priceFormatter.formatText() );
	}
	
	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread poster) 
	{	
		// m_bSocketed lets SetContentView show the "no data" message instead of blank text once a
		// reply has come in.
		this.m_bSocketed = true;
		poster.stopped = true;
		if (this.blocks != null)
			this.blocks.clear();
		short sz = 0;
		try {
			// A zero flag byte means an empty reply; bit 0x02 means a header group comes first.
			byte b = dis.readByte();
			if (b != 0)
			{
				if ((b&0x02) != 0)
				{					
					sz = dis.readShort();
					if (sz < 0)
						throw new IOException("invalid item count: " + sz);
					LenovoNode item = new LenovoNode (this);
					// 32767 (Short.MAX_VALUE) marks the header group, whose caption SetContentView
					// leaves without an underline.
					item.value = 32767;
					item.positive = true;
					item.name = AppConfig.readString(dis);
					item.children = new LenovoNode[sz];
					for (int i = 0; i < sz; i++)
					{
						LenovoNode subItem = new LenovoNode (this);
						subItem.positive = true;
						subItem.value = dis.readShort();
						subItem.name = AppConfig.readString(dis);
						item.children[i] = subItem;
					}										
					this.blocks.addElement(item);
				}
				// A negative count here runs no loop and reads nothing further, unlike the checked
				// counts that throw.
				sz = dis.readShort();
				for (int i = 0; i < sz; i++)
				{
					LenovoNode item = new LenovoNode (this);
					item.value = dis.readShort();
					item.name = AppConfig.readString(dis);
					short subsz = dis.readShort();
					if (subsz < 0)
						throw new IOException("invalid item count: " + subsz);
					item.children = new LenovoNode[subsz];
					for (int j = 0; j < subsz; j++)
					{
						LenovoNode subItem = new LenovoNode (this);
						// Children take the parent's value, which decides the column they are
						// placed in.
						subItem.value = item.value;
						subItem.name = AppConfig.readString(dis);
						item.children[j] = subItem;
					}					
					this.blocks.addElement(item);
				}
				
				// move categories 15, 16 and 14 to the front, the rest to the end; each node is
				// visited once, in the order read, wherever the moves before it have put it
				int count = this.blocks.size();
				// A snapshot of the read order, because blocks is changed while it is walked.
				Vector order = (Vector) this.blocks.clone();
				for (int n = 0; n < count; n++)
				{
					// Looks up where earlier moves have put the node.
					int i = this.blocks.indexOf(order.elementAt(n));
					if ( ((LenovoNode) this.blocks.elementAt ( i )).value == 15 ) {
						// count - count is 0. Trace with values [3,14,15,16]: 3 moves to the end
						// giving [14,15,16,3]; 14 moves to index 2 giving [15,16,14,3]; 15 and 16
						// are already at 0 and 1.
						if(  i != count - count   )	{
							LenovoNode di = (LenovoNode) this.blocks.remove ( i );
							this.blocks.insertElementAt ( di, count - count   );
						}
					}
					else if( ( ((LenovoNode) this.blocks.elementAt ( i )).value == 16) ) {
						// The 1 < count and 2 < count checks keep the insert index inside a short
						// list.
						if( i != count - count +1  && 1 < count  )	{
							LenovoNode di = (LenovoNode) this.blocks.remove ( i );
							this.blocks.insertElementAt ( di, count - count +1  );
						}							
					}
					else if( ( ((LenovoNode) this.blocks.elementAt ( i )).value == 14) ) {
						if( i != count - count +2  && 2 < count  )	{
							LenovoNode di = (LenovoNode) this.blocks.remove ( i );
							this.blocks.insertElementAt ( di, count - count +2  );
						}		
					}
					else {
						// Every other value is moved to the last slot.
						if( i != count - 1 && count-1 > 0  )	{
							LenovoNode di = (LenovoNode) this.blocks.remove ( i );
							this.blocks.insertElementAt ( di, count - 1  );
						}
					}
				}
			}
		} catch (IOException e) {
		}
		 
		if (m_handler != null)
			m_handler.post(new LenovoRefreshTask (this));
		
		// Returns true whether or not parsing succeeded.
		return true;
	}
	
	@Override
	public void SetContentView()
	{
		if (blocks == null || contentLayout == null)
			return;
		
		contentLayout.removeAllViews();
		// Without a parent the old views are cleared and nothing new is built.
		if (getParent() == null)
			return;
		
		final int count = blocks.size();
		// An empty list shows only the message; in layout mode 1 the two empty columns are still
		// added below it.
		if (count == 0) 
		{
			TextView txt = new TextView (getContext());
			LinearLayout.LayoutParams layls = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			txt.setTextColor(AppConfig.normalTextColor);
			if (m_bSocketed) 
				txt.setText("抱歉，没有相关资讯信息.");
			else
				txt.setText("");
			contentLayout.addView(txt);
		}
		
		LinearLayout llLay = null;	//左布局
		LinearLayout lrLay = null;  //右布局
		// Layout mode 1 places two equally weighted columns side by side: value 14 goes to the
		// right one, all others to the left.
		if (CStock.instance.getLayoutMode() == 1)
		{
			llLay = new LinearLayout ( getContext() );
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);			
			params.weight = 1;
			llLay.setLayoutParams(params);
			llLay.setOrientation(LinearLayout.VERTICAL);
			
			lrLay = new LinearLayout ( getContext() );
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);			
			params2.weight = 1;
			lrLay.setLayoutParams(params2);
			lrLay.setOrientation(LinearLayout.VERTICAL);
			
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		else
		{
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}
				
		for (int i = 0; i < count; i++)
		{
			LenovoNode item = (LenovoNode) blocks.elementAt(i);
			if ( item == null ) 
				continue;
			
			LenovoNode[] subBlocks = item.children;
			String cap = item.name;
			short code = item.value;
			
			//set head item
			LinearLayout itemView = new LinearLayout( getContext ());
			LinearLayout.LayoutParams itemPrm;
			itemPrm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(itemPrm );
			itemView.setOrientation(LinearLayout.HORIZONTAL);	
			
			TextView capTxt = new TextView( getContext ());
			itemPrm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			capTxt.setLayoutParams ( itemPrm );
			capTxt.setTextSize(16.f);
			capTxt.setTextColor (AppConfig.titleTextColor);
			// Captions with a code are underlined as links; the header group (32767) is plain.
			if(code<32767)
				capTxt.setText (Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">"+cap+"</u>"));
			else
				capTxt.setText (cap);
			itemView.addView ( capTxt );
			
			// The caption listener gets the category value and its caption.
			capTxt.setOnClickListener(new LenovoGridClickListener(this, code, cap));
			if ( llLay != null && item.value != 14 ) {
				llLay.addView(itemView);
			}else if( lrLay != null && item.value == 14 ) {
				lrLay.addView(itemView);
			}
			else{
				contentLayout.addView(itemView);
			}
				
			//set sub items
			if (subBlocks != null) 
			{
				for (int j = 0, sz = subBlocks.length; j < sz; j++) 
				{
					TextView txt = new TextView(getContext());
					itemPrm = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					itemPrm.bottomMargin = 2;
					txt.setLayoutParams ( itemPrm );
					txt.setTextSize(16.f);
					txt.setTextColor (AppConfig.normalTextColor);
					txt.setPadding( padding, 2,0,2);								
					
					txt.setText (Html.fromHtml("<font color=#d96919>■</font><u style=\"border-bottom:4px solid #000;\">"+subBlocks[j].name+"</u>"));
					// This listener gets positions i and j into blocks, so it depends on blocks
					// not changing until the next rebuild.
					txt.setOnClickListener(new LenovoColumnClickListener(this, i, j));
					
					if ( llLay != null && item.value != 14 ) {
						llLay.addView(txt);
					}else if( lrLay != null && item.value == 14 ) {
						lrLay.addView(txt);
					}
					else{
						contentLayout.addView (txt);
					}										
				}
			}
		}
		
		// The columns are attached only after they are filled.
		if( llLay != null && lrLay != null ) {
				contentLayout.addView(llLay);
				contentLayout.addView(lrLay);
		}
	}
		
	
	@Override
	public void WriteData(DataOutputStream dos)
	{		
		try
		{
			// Sends the four bytes declared by GetDataLength; a write failure is ignored.
			dos.writeInt(m_goods.code);
		}
		catch (IOException e)
		{
		}
	}			
	
	public final void setBackBlock ( CBlock back ) {
		m_blockBack = back;
		// InitData runs after the back block is set.
		InitData ();
	}
	@Override protected final StockQuote prevGoods () {
		StockQuote goods = super.prevGoods ();
		int len = 0;
		
		// Skips OTC codes for at most m_nLinesPerPage extra steps, so a run of them cannot loop
		// forever; when the limit is reached an OTC quote may still be returned.
		while ( StockQuote.isOtcCode (goods.code) ) {
			goods = super.prevGoods ();
			len++;
			if ( len >= m_nLinesPerPage )
				break;
		}
		return goods;
	}
	@Override protected final StockQuote nextGoods () {
		StockQuote goods = super.nextGoods ();
		int len = 0;
		
		// Same bounded skip as prevGoods, moving forward.
		while ( StockQuote.isOtcCode (goods.code) ) {
			goods = super.nextGoods ();
			len++;
			if ( len >= m_nLinesPerPage )
				break;
		}
		return goods;
	}
	
}
