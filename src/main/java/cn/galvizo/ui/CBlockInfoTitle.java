/*
 * Shows a list of info articles for the current goods and fills it from one of two sources. One
 * source is the block's binary request and reply, handled by WriteData and ReadData, which fills
 * infoItems or the roll vector and then posts TitleCacheTask. The other is an HTTP feed picked
 * from the list types: requestInfo queues a cached request, onStringRequestSuccess parses it into
 * dataMap and AppConfig.infoCache, and TitleRefreshTask redraws. refreshInfoList renders dataMap
 * if it is set, otherwise infoItems through SetContentView, otherwise an empty notice. Clicking an
 * article can open a popup web page built from an HTML template.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.data.Article;
import cn.galvizo.data.InfoArticle;
import cn.galvizo.data.LinkItem;
import cn.galvizo.data.NewsParser;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import com.alnozo.ui.SWWebViewPage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

public class CBlockInfoTitle extends CBlockGoods
{
	/**
	 * Chooses the request and reply layout, the labels and the tabs; the values 101, 102, 300 and
	 * 400 each take their own paths below.
	 */
	protected short infoType;
	/**
	 * Sent in the request, and the reply's echo must match it before its articles are accepted.
	 */
	protected byte subType2 = -1;
	protected RowInfoAdapter listAdapter;

	/**
	 * Articles from the last accepted reply, or copies of the roll items for type 400; null or
	 * empty makes SetContentView show the notice instead of a list.
	 */
	protected Article[] infoItems = null;
	/**
	 * Set from m_iRollCurrentIndex in setBlockInfo and put back to 0 when a reply holds fewer
	 * items than it points past.
	 */
	private int savedRollIndex = 0;

	private TextView titleView = null;
	private ListView listView = null;

	protected boolean showSecondRow = true;
	protected boolean isSelectable = true;
	protected boolean showBackground = true;
	protected boolean showSubTitleBar = true;
	/**
	 * Optional companion block that SetContentView feeds with the first article so that it loads
	 * that article's body.
	 */
	protected CBlockInfoText infoTextBlock = null;
	/**
	 * When set, replaces the default TitleTextClickListener on the socket-fed list.
	 */
	protected AdapterView.OnItemClickListener itemClickListener = null;
	private CBlockBaseWebPage webBlock = null;

	protected String title;

	public CBlockInfoTitle(Context context)
	{
		super(context);
		loadListTypes();
	}

	public CBlockInfoTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadListTypes();
	}

	@Override
	protected final boolean hasRightNav()
	{
		return false;
	}

	@Override
	protected final boolean hasLeftNav()
	{
		return false;
	}

	/**
	 * Matches the bytes WriteData emits: for type 400 an int, a byte and an int (4+1+4 = 9);
	 * otherwise a short, a byte, an int and a byte (2+1+4+1 = 8). Both methods must change
	 * together.
	 */
	@Override
	public int GetDataLength()
	{
		if (infoType == 400)
		{
			return 9;
		} else
		{
			return 8;
		}
	}

	/**
	 * Returns 0 once m_bSocketed is set; before that the type code depends only on whether
	 * infoType is 400.
	 */
	@Override
	public short GetDataType()
	{
		if (m_bSocketed)
		{
			return 0;
		}
		if (infoType == 400)
		{
			return (short) 2303;
		}
		return (short) 9603;
	}

	@Override
	public int GetMenuItem()
	{
		if (infoType == 101)
		{
			return 8;
		} else
		{
			return 9;
		}
	}

	/**
	 * Rebuilds the block from scratch. findPushType must run before refreshInfoList, because the
	 * refresh reads pushType for its header and its tab selection.
	 */
	@Override
	public void InitBlock()
	{
		removeAllViews();
		super.InitBlock();
		if (showSubTitleBar)
		{
			SetSubTitleBar();
		} else
		{
			CSubTitleBar subBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
			if (subBar != null)
			{
				subBar.removeAllViews();
				this.removeView(subBar);
			}
		}

		findPushType();

		refreshInfoList();
	}

	/**
	 * A partial init keeps the current views and sub title bar and only reselects the push type
	 * and redraws the list.
	 */
	@Override
	public void InitBlock(boolean fullInit)
	{

		if (fullInit)
		{
			InitBlock();
		} else
		{
			findPushType();

			refreshInfoList();
		}
	}

	/**
	 * Accepts only another CBlockInfoTitle whose base state the parent accepts. The infoItems
	 * array is shared by reference with the old block, not copied; any other block type returns
	 * false.
	 */
	@Override
	public boolean OnReSume(final CBlock block)
	{
		boolean ret = false;
		if (block instanceof CBlockInfoTitle)
		{
			if (super.OnReSume(block))
			{
				this.setBlockInfo(block.m_blockBack,
						((CBlockInfoTitle) block).title,
						((CBlockInfoTitle) block).infoType);
				this.subType2 = ((CBlockInfoTitle) block).subType2;
				this.infoItems = ((CBlockInfoTitle) block).infoItems;
				this.title = ((CBlockInfoTitle) block).title;
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Does nothing without goods. The title becomes name-code when the goods has a positive code
	 * and either a name or a display code, e.g. name ABC with code text 600000 gives ABC-600000;
	 * otherwise the block title is kept.
	 */
	@Override
	public void ReSetTitle()
	{
		if (m_goods != null)
		{
			PriceFormatter formatter = new PriceFormatter(m_paint);
			formatter.signFlag = 0;
			formatter.value = m_goods.code;
			formatter.marketType = m_goods.code;
			formatter.type = -2;
			formatter.marketType = m_goods.code;
			String codeText = formatter.formatText();
			// A display code, when the goods says to use it, replaces the formatted numeric code.
			if (m_goods.useDisplayCode())
			{
				codeText = m_goods.displayCode;
			}
			boolean hasName = (m_goods.name != null && m_goods.name.length() > 0)
					|| (m_goods.displayCode != null && m_goods.displayCode.length() > 0);
			if (m_goods != null && m_goods.code != 0 && m_goods.code > 0 && hasName)
			{
				SetTitleView(String.valueOf(m_goods.name) + "-" + codeText);
			} else
			{
				SetTitleView(title);
			}
		}
	}


	/**
	 * Builds the socket-fed view: an optional title row, then a list of infoItems, or a one-line
	 * notice when there are no items.
	 */
	@Override
	public void SetContentView()
	{
		removeAllViews();
		if (this.m_bTitle)
		{
			titleView = new TextView(getContext());
			LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(childParam);
			titleView.setGravity(Gravity.LEFT);
			titleView.setText(title);
			titleView.setTextSize(AppConfig.titleTextSize);
			titleView.setTextColor(AppConfig.titleTextColor);
			if (showBackground)
			{
				titleView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shapetopleftandright));
				int padding = getResources().getDimensionPixelSize(R.dimen.d5);
				titleView.setPadding(padding, padding, 0, padding);
			}
			this.addView(titleView);
		}
		// The list view is created once and reused by later calls and by refreshInfoList.
		if (listView == null)
		{
			listView = createOneListView();
		}
		if (infoItems != null && infoItems.length != 0 && listView != null)
		{
			int length = infoItems.length;
			List list = new ArrayList();
			Map one = null;
			for (int i = 0; i < length; i++)
			{
				// Null slots are skipped, so list rows can be fewer than infoItems.length.
				if (infoItems[i] == null)
					continue;
				one = new HashMap();
				one.put("r_row1", infoItems[i].content);
				if (showSecondRow)
				{
					one.put("r_row2", infoItems[i].title);
				}
				// The text after the first 年 is kept, 月 becomes - and 日 is dropped, so Y年M月D日
				// turns into M-D. Without a 年, indexOf gives -1, the start becomes 0 and the whole
				// string is kept.
				String time = infoItems[i].extra;
				int timeStart = time.indexOf("年") + 1;
				if (timeStart < 0)
					timeStart = 0;
				time = time.substring(timeStart, time.length())
						.replace("月", "-").replace("日", "");

				one.put("r_row3", time);
				list.add(one);
			}
			// The keys and view ids are paired by position and the layout must hold the ids: three
			// columns with the second row, two without it.
			listAdapter = new RowInfoAdapter(this, getContext(), list,
					showSecondRow ? R.layout.cinfotitle_list
							: R.layout.cinfotitle_list1, showSecondRow ? (new String[] {
							"r_row1", "r_row2", "r_row3" })
							: (new String[] { "r_row1", "r_row3" }),
					showSecondRow ? new int[] { R.id.r_row1, R.id.r_row2,
							R.id.r_row3 } : new int[] { R.id.r_row1,
							R.id.r_row3 });
			listAdapter.setLeftGravity();
			listAdapter.notifyDataSetChanged();
			listView.setAdapter(listAdapter);
			if (itemClickListener != null)
			{
				listView.setOnItemClickListener(itemClickListener);
			} else
			{
				listView.setOnItemClickListener(new TitleTextClickListener(this));
			}
			this.addView(listView);

			// The companion block is set up only while it has not received its own reply, so a
			// later redraw does not reload it with item 0 again.
			if (infoTextBlock != null && infoItems != null
					&& infoItems.length != 0 && !infoTextBlock.m_bSocketed)
			{
				infoTextBlock.setItems(this, infoItems, 0, title);
				infoTextBlock.m_goods = m_goods;
				infoTextBlock.titleText = infoItems[0].content;
				infoTextBlock.infoItem = infoItems[0];
				infoTextBlock.body = null;
				infoTextBlock.InitData();
				infoTextBlock.StartSocket();
			}
			// The tab texts must match those created in SetSubTitleBar for the selection to find
			// them.
			if (infoType == 300 && this.m_SubTitleBar != null)
			{
				m_SubTitleBar.selectTabByText("股市直播");
			} else if (infoType == 400 && m_SubTitleBar != null)
			{
				m_SubTitleBar.selectTabByText("操盘精灵");
			}
		} else
		{
			// The notice text shows only after a reply has arrived or the out-of-test state was
			// read; before that the row is blank.
			TextView view = new TextView(getContext());
			LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (m_bSocketed || m_bOutofTest)
			{
				view.setText("抱歉，没有相关资讯信息.");
			} else
			{
				view.setText("");
			}
			view.setLayoutParams(childParam);
			view.setTextColor(AppConfig.hintColor);
			view.setBackgroundColor(AppConfig.colorMain);
			this.addView(view);
		}
	}

	/**
	 * With a push type, data comes from the HTTP feed. The 名家点金 type is requested only for a
	 * logged-in user whose level is not 0; otherwise the progress dialog is dismissed so nothing
	 * is left waiting.
	 */
	@Override
	public void RequestData()
	{
		if (pushType != null)
		{
			if(!pushType.getName().equals("名家点金"))
			{
				requestInfo(pushType);
			} else
			{
				if(AppConfig.loggedIn && AppConfig.userLevel != 0)
				{
					requestInfo(pushType);
				} else
				{
					if(m_progress != null)
					{
						m_progress.dismiss();
					}
				}
			}
		} else
		{
			// Without a push type the base block's request path is used.
			super.RequestData();
		}
	}

	/**
	 * Unlike RequestData, this path requests the push type without the login check.
	 */
	@Override
	public void StartSocket()
	{
		if (pushType != null)
		{
			requestInfo(pushType);
		} else
		{
			super.StartSocket();
		}
	}

	/**
	 * The order and width of the fields must agree with GetDataLength and with the echo that
	 * ReadData checks. For example, m_nLinesPerPage 20 asks for 10 items on the non-400 path.
	 * Write errors are printed and swallowed.
	 */
	@Override
	public void WriteData(DataOutputStream dos)
	{
		try
		{
			if (infoType == 400)
			{
				dos.writeInt(BlockManager.pendingFlagB);
				dos.writeByte((byte) m_nLinesPerPage);
				dos.writeInt(m_nOnlineDays);
			} else
			{
				// Cleared before each non-400 request so that only a fresh reply can set the
				// out-of-test state again.
				m_bOutofTest = false;

				dos.writeShort(infoType);
				dos.writeByte(subType2);
				dos.writeInt(m_goods.code);
				dos.writeByte((byte) (m_nLinesPerPage / 2));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Always returns true. For type 400, bit 0 of the flag byte says whether a list follows.
	 * Otherwise the reply is used only when its type, sub type and goods code all match the
	 * request; a mismatch leaves infoItems null.
	 */
	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread nt)
	{
		try
		{
			if (infoType == 400)
			{
				short date = dis.readShort();
				if ((dis.readByte() & 1) != 0)
				{
					// The roll vector is cleared before reading, so it only ever holds the latest
					// list.
					m_vRollInfo.removeAllElements();
					int newMsgId = dis.readInt();
					// A changed message id is stored, so the next WriteData sends it back, and the
					// app is told that new roll info exists.
					if (BlockManager.pendingFlagB != newMsgId)
					{
						BlockManager.pendingFlagB = newMsgId;
						AppConfig.hasNewRollInfo = true;
					}
					short num2 = dis.readShort();
					for (int i = 0; i < num2; i++)
					{
						long time = dis.readLong();
						int contentcode = dis.readInt();
						String content = AppConfig.readString(dis);
						String extra = AppConfig.readString(dis);
						String title = AppConfig.readString(dis) + "...";
						content = content.trim();

						Article one = new Article(date, 0, time, contentcode,
								content, title);
						one.extra = extra;
						m_vRollInfo.addElement(one);
					}
					// infoItems is replaced only when the list is non-empty; an empty list leaves
					// the previous items showing.
					if (num2 > 0)
					{
						setInfoItems(m_vRollInfo);
					}
					m_nInfoStart = 0;
					m_nYOffset = 0;
					m_iRollCurrentIndex = 0;
				}
			} else
			{
				infoItems = null;
				short code = dis.readShort();
				byte type = dis.readByte();
				int num = dis.readInt();
				if (infoType == code && subType2 == type && m_goods.code == num)
				{
					int param = dis.readByte() & 0xFF;
					// The high bit of the param byte selects the out-of-test reply. It carries a
					// code, a type name and a message instead of articles, marks the block as
					// done, and returns before TitleCacheTask is posted.
					boolean bGetReady = (param & 0x80) != 0;
					if (bGetReady)
					{
						m_bOutofTest = true;
						code = dis.readShort();
						String typeName = AppConfig.readString(dis);
						m_strOutofTest = AppConfig.readString(dis);
						m_bSocketed = true;
						nt.stopped = true;

						m_handler
								.post(new TitleOutofTestTask(this, code, typeName));
						return true;
					}
					short count = dis.readShort();
					if (count > 0)
					{
						m_bSocketed = true;
					}
					infoItems = new Article[count];
					for (int i = 0; i < count; i++)
					{
						// without a goods in the request each item carries its own goods id
						int goodsId = num <= 0 ? dis.readInt() : num;
						long time2 = dis.readLong();
						int contentcode = dis.readInt();
						String content = AppConfig.readString(dis);
						String extra = "";
						String title = "";
						// Types 101 and 102 carry no extra text or title per item, so both stay
						// empty.
						if (infoType != 101 && infoType != 102)
						{
							extra = AppConfig.readString(dis);
							title = AppConfig.readString(dis);
							// The ellipsis is added before trimming, so a title whose text is
							// blank still ends up as "...".
							title = title + "...";
						} else
						{
							extra = "";
							title = "";
						}
						content = content.trim();
						title = title.trim();
						Article article = new Article(infoType, goodsId, time2,
								contentcode, content, title);
						article.extra = extra;
						infoItems[i] = article;
					}
					// Items whose content is empty are dropped, so infoItems can end up shorter
					// than count.
					removeEmptyItems();
					// The saved index must point inside the new list; with 5 saved and 5 items it
					// goes back to 0.
					if (savedRollIndex >= count)
					{
						savedRollIndex = 0;
					}
				}
				// The reader is stopped and the block marked as answered even when the echo did
				// not match.
				m_bSocketed = true;
				nt.stopped = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Also reached after a read exception, since the catch falls through, so the view is
		// always refreshed.
		m_handler.post(new TitleCacheTask(this));
		return true;
	}

	/**
	 * Two passes: the first counts empty items, the second copies the rest in order. For example,
	 * 5 items with 2 empty give a new array of 3. No new array is made when none are empty.
	 */
	private void removeEmptyItems()
	{
		int emptyCnt = 0;
		for (Article item : infoItems)
		{
			if (item.content.length() == 0)
			{
				emptyCnt++;
			}
		}
		if (emptyCnt != 0)
		{
			Article[] temp = new Article[infoItems.length - emptyCnt];
			for (int j = 0, i = 0; j < infoItems.length; j++)
			{
				if (infoItems[j].content.length() > 0)
				{
					temp[i] = infoItems[j];
					i++;
				}
			}
			infoItems = temp;
		}
	}

	/**
	 * Fixes what the block shows and stops it from taking other goods. Types 300 and 400 hide the
	 * title row; types 101 and 102 hide the sub title bar, which makes InitBlock remove it.
	 */
	public final void setBlockInfo(CBlock back, String title, short type)
	{
		this.m_blockBack = back;
		m_bCanSetGoods = false;
		this.title = title;
		m_strBlockTitle = title;
		infoType = type;
		if (infoType == 300)
		{
			m_bTitle = false;
			m_strOK = "选项";
		} else if (infoType == 400)
		{
			// Keeps the roll position one step behind the current index; when the index is 0 the
			// saved value is left as it was.
			if(this.m_iRollCurrentIndex > 0)
			{
				savedRollIndex = this.m_iRollCurrentIndex - 1;
			}
			m_strOK = "选项";
			m_bTitle = false;
		} else
		{
			m_strOK = "内容";
		}
		m_strCancel = "返回";
		if (type == 101 || type == 102)
		{
			showSubTitleBar = false;
		}
	}

	/**
	 * Each article is rebuilt as a new Article, so clearing the roll vector on the next ReadData
	 * does not empty infoItems.
	 */
	public final void setInfoItems(Vector vector)
	{
		infoItems = null;
		infoItems = new Article[vector.size()];
		for (int i = 0; i < vector.size(); i++)
		{
			Article source = (Article) vector.elementAt(i);
			infoItems[i] = new Article(source.code, source.time,
					source.timestamp, source.level, source.content, source.title);
			infoItems[i].extra = source.extra;
		}
	}

	/**
	 * Builds the four tabs only for types 300 and 400 and only when the bar view exists; otherwise
	 * returns false and adds no tabs. The page size of 4 lets all four tabs share one page.
	 */
	@Override
	protected boolean SetSubTitleBar()
	{
		if (infoType != 300 && infoType != 400)
		{
			return false;
		}
		CSubTitleBar subBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
		if (subBar == null)
		{
			return false;
		}
		subBar.setPageSize(4);
		subBar.clearTabs();

		TextView view = null;
		view = createOneSubTitle("精品资讯");
		view.setOnClickListener(new TitleListInfoClickListener(this));
		subBar.addTab(view);
		view = createOneSubTitle("股市直播");
		view.setOnClickListener(new TitleLiveClickListener(this));
		subBar.addTab(view);
		view = createOneSubTitle("操盘精灵");
		view.setOnClickListener(new TitleCaptainClickListener(this));
		subBar.addTab(view);
		view = createOneSubTitle("牛博士");
		view.setOnClickListener(new TitleNbsktClickListener(this));
		subBar.addTab(view);

		subBar.setPadding(0, 1, 0, 1);
		subBar.layoutTabs();
		return true;
	}



	private ViewGroup footerView;

	/**
	 * Draws one of three states: the HTTP feed in dataMap with a pull-to-refresh list, the socket
	 * items through SetContentView, or a full-size empty notice.
	 */
	public final void refreshInfoList()
	{
		if (dataMap != null)
		{
			removeAllViews();
			if ((pushType != null) && (pushType.getName() != null))
			{
				titleView = new TextView(getContext());
				LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);
				titleView.setLayoutParams(childParam);
				titleView.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
				titleView.setText("实时资讯");
				titleView.setPadding(5, 0, 0, 0);
				titleView.setTextSize(AppConfig.titleTextSize);
				titleView.setTextColor(Color.WHITE);
				if (showBackground)
				{
					titleView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shapetopleftandright));
					int padding = getResources()
							.getDimensionPixelSize(R.dimen.d5);
					titleView.setPadding(padding, padding, 0, padding);
				}
				this.addView(titleView);
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Vector deleteList = new Vector();
			
			// The parsed feed keeps its InfoArticle entries under the title key.
			Vector dataArray = (Vector) dataMap.get("title");
			
			// up to four articles with an image are kept out of the list
			for (int i = 0, j = 1, size = dataArray.size(); i < size; i++)
			{
				if(dataArray.get(i) != null)
				{
					InfoArticle article = (InfoArticle) dataArray.get(i);
					if (article.getImageUrl() != null
							&& article.getImageUrl().length() > 0
							&& deleteList.size() < 4)
					{
						deleteList.add(article);
						continue;
					}
					Map item = new HashMap();
					item.put("r_row1", j + "、" + article.getTitle());
					item.put("r_row1_color", AppConfig.colorMain);
					item.put("r_row2", article.getContent());
					item.put("r_row2_color", AppConfig.colorSub);
					item.put("r_row3", article.getTime());
					item.put("r_row3_color", AppConfig.colorSub);
					list.add(item);
					j++;
				}
			}

			// Created once with the refresh styling and reused after that, so later feeds only
			// swap the adapter.
			if (listView == null)
			{
				listView = createRefreshListView();
				listView.setBackgroundColor(AppConfig.colorListBackground);
				int padding = getResources().getDimensionPixelSize(R.dimen.d5);
				listView.setPadding(padding, 0, padding, 0);
				if (listView instanceof PullToRefreshListView)
				{
					((PullToRefreshListView) listView)
							.setHeaderTextColor(AppConfig.colorRefreshHeader);
				}


			}
			if ((dataMap != null) && (dataMap.size() != 0)
					&& (listView != null))
			{
				// This adapter is a local and does not replace the listAdapter field used by
				// SetContentView.
				RowInfoAdapter listAdapter = new RowInfoAdapter(this,
						getContext(), list, R.layout.cinfotitle_list,
						showSecondRow ? new String[] { "r_row1", "r_row2",
								"r_row3" } : new String[] { "r_row1" },
						showSecondRow ? new int[] { R.id.r_row1,
								R.id.r_row2, R.id.r_row3 } : new int[] {
								R.id.r_row1 });
				listAdapter.setLeftGravity();
				listAdapter.notifyDataSetChanged();
				listView.setAdapter(listAdapter);
				((PullToRefreshListView)listView).onRefreshComplete();
				if ((listView != null) && (listView instanceof PullToRefreshListView))
				{
					View headerView = findViewById(R.id.pull_to_refresh_text);
					TextView headerText = (TextView) headerView;
					TextView headerTime = (TextView) findViewById(R.id.pull_to_refresh_updated_at);
					if (headerText != null)
					{
						headerText.setText("刷新");
						headerTime.setText("刷新");
					}
					((PullToRefreshListView) listView)
							.setRefreshable(new TitleRelatedRefreshListener(this));
					listView.removeFooterView(footerView);
				}
				// When more than 20 rows are shown and the feed is the same type as before, the
				// list jumps to savedPosition, the old row count, which is where a merged next
				// page begins.
				if (listAdapter.getCount() > 20)
				{
					if ((previousType != null)
							&& (pushType.getName().equals(previousType.getName())))
					{
						listView.setSelection(savedPosition);
					}
				}
				listView.setOnItemClickListener(new TitleItemClickListener(this,
						dataArray));

				this.addView(listView);
				// Selects the tab whose text equals the push type name, if the bar has one.
				if (m_SubTitleBar != null)
				{
					m_SubTitleBar.selectTabByText(pushType.getName());
				}

			} else
			{
				TextView view = new TextView(getContext());
				LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Before a reply arrives the notice says loading; after a reply, or in the
				// out-of-test state, it says there is no info.
				if (m_bSocketed || m_bOutofTest)
				{
					view.setText("抱歉，没有相关资讯信息.");
				} else
				{
					view.setText("正在下载相关资讯信息...");
				}
				view.setLayoutParams(childParam);
				view.setTextColor(AppConfig.colorSub);
				view.setBackgroundColor(AppConfig.hintColor);
				this.addView(view);
			}
		} else if (infoItems != null)
		{
			// without a web list, the list the page holds (the roll items of 操盘精灵)
			SetContentView();
		} else
		{
			removeAllViews();
			TextView view = new TextView(getContext());
			LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setText("抱歉，没有相关资讯信息。");
			view.setLayoutParams(childParam);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(19);
			view.setTextColor(AppConfig.colorSub);
			view.setBackgroundColor(AppConfig.colorBlockBackground);
			this.addView(view);
		}

	}

	/**
	 * Created on the first showPopup and reused after that.
	 */
	PopupWindow popupWindow;

	/**
	 * The first call inflates the popup and its web page and sizes it to 6/10 of the screen width
	 * and 15/20 of the height, e.g. 768×600 on a 1280×800 screen.
	 */
	public final void showPopup(View parent, InfoArticle infoArticle)
	{
		if (popupWindow == null)
		{
			View popwindow = inflate(getContext(),
					R.layout.sywg_home_infotitle_content, null);
			webPage = (SWWebViewPage) popwindow.findViewById(R.id.layout_main);
			if (webPage != null)
			{
				webPage.setupView();
				webPage.InitBlock(false);
			}
			ImageView closeBtn = (ImageView) popwindow
					.findViewById(R.id.btn_close);
			if (closeBtn != null)
			{
				closeBtn.setOnClickListener(new TitleDismissClickListener(this));
			}
			int width = getActivity().getScreenWidth() * 6 / 10;
			int height = getActivity().getScreenHeight() * 15 / 20;
			popupWindow = new PopupWindow(popwindow, width, height);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			if (webPage != null)
			{
				webPage.setPopupWindow(popupWindow);
			}
		}

		// Loads only an article with non-empty content. Title and time are HTML-escaped, but the
		// content goes into the template's ymContent slot as is.
		if ((infoArticle != null) && (infoArticle.getContent() != null)
				&& (!infoArticle.getContent().equals("")) && (webPage != null))
		{
			String title = TextUtils.htmlEncode(infoArticle.getTitle());
			String time = TextUtils.htmlEncode(infoArticle.getTime());
			String content = infoArticle.getContent();
			String addContent = contentString.replace("ymTitle", title)
					.replace("ymTime", time).replace("ymContent", content);
			// % is replaced first so that the % in the codes added by the later replacements is
			// not encoded again.
			String newStr = addContent.replaceAll("%", "%25")
					.replaceAll("#", "%23").replaceAll("\\\\", "%27")
					.replaceAll("\\?", "%3f");
			webPage.loadHtml(newStr);
		}
		if (popupWindow.isShowing() == false)
		{
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * The parsed feed for the current push type; the same map is kept in AppConfig.infoCache under
	 * the type name.
	 */
	private TreeMap dataMap;
	private int savedPosition;

	/**
	 * Compared with pushType by name, to decide whether a reply extends the cached feed or
	 * replaces it.
	 */
	protected LinkItem previousType;

	protected Vector listTypes = new Vector();

	private SWWebViewPage webPage;

	protected boolean hasMore;

	/**
	 * Chosen by findPushType; while it is null the block uses the socket path.
	 */
	LinkItem pushType;

	private String requestUrl = AppConfig.serverUrl + "/hy2/Admin/EMCmsInfo.aspx?usertype=" + AppConfig.userType + "&infotype=1&dt=1900-01-01%2000:00";
	private void requestInfo(final LinkItem linkItem)
	{
		readTemplateFile();
		if (linkItem != null)
		{
			// A cached feed for this type is drawn at once, before the network reply arrives.
			dataMap = (TreeMap) AppConfig.infoCache.get(linkItem.getName());
			if (dataMap != null)
			{
				refreshInfoList();
			}
			TimedCacheResponse response = new TimedCacheResponse();
			// Rebuilt on each call so that it uses the server URL and user type current at request
			// time; the link item itself does not change it.
			requestUrl = AppConfig.serverUrl + "/hy2/Admin/EMCmsInfo.aspx?usertype=" + AppConfig.userType + "&infotype=1&dt=1900-01-01%2000:00";
			
			response.get(requestUrl);
			FileCacheStore cache = null;
			// Responses are cached on disk under info, with the SD card flag passed only when the
			// context is a CStock.
			if (getContext() instanceof CStock)
			{
				cache = new FileCacheStore(getContext(), "info",
						CStock.isSdCardMounted());
			} else
			{
				cache = new FileCacheStore(getContext(), "info");
			}
			response.setCache(cache);
			response.setFlags(252);
			// The callbacks are named by string, so the handler methods must keep these exact
			// names.
			response.setSuccessCallback(this, "onStringRequestSuccess");
			response.setFailureCallback(this, "onStringRequestError");
			RequestQueue.getInstance().add(response);

		}
	}

	/**
	 * Picks the list type whose name equals the push title string; the last match wins, and
	 * pushType keeps its old value when nothing matches.
	 */
	private void findPushType()
	{
		int size = listTypes.size();
		if(listTypes != null && size > 0)
		{
			for(int i = 0; i < size; i++)
			{
				LinkItem link = (LinkItem) listTypes.get(i);
				if(link.getName().equals(getResources().getString(R.string.push_title_name)))
				{
					pushType = link;
				}
			}
		}
	}

	/**
	 * Parses the JSON and either replaces the feed or merges a further page of the same type:
	 * articles whose id is already cached are skipped and the rest are appended. For example, 20
	 * cached and 20 new with 2 repeats give 38, with savedPosition 20.
	 */
	@Override
	public void onStringRequestSuccess(final TimedCacheResponse response)
	{
		if (response != null)
		{
			try
			{
				getClass().getSimpleName();
				dialogDismiss();
				NewsParser newsParser = NewsParser.getInstance();
				TreeMap jsonData = newsParser
						.parseNews((String) response.getResult());
				TreeMap tmpJsonData = (TreeMap) AppConfig.infoCache.get(pushType
						.getName());
				if(tmpJsonData != null && previousType != null &&
						pushType.getName().equals(previousType.getName())
						&& !pushType.toString().equals(previousType.toString()))
				{
					Vector title = (Vector) tmpJsonData.get("title");
					Vector tmpTitle = (Vector) jsonData.get("title");
					jsonData.get("isHaveNextPage");
					tmpJsonData.get("isHaveNextPage");
					this.savedPosition = title.size();
					for(int i = 0; i < tmpTitle.size(); i++)
					{
						InfoArticle art = (InfoArticle) tmpTitle.get(i);
						boolean flag = false;
						for(InfoArticle inf : (Vector<InfoArticle>)title)
						{
							if(inf.getId().equals(art.getId()))
							{
								flag = true;
								break;
							}
						}
						if(!flag)
						{
							title.add(art);
						}
					}
					tmpJsonData.put("title", title);
					String isHaveNextPage = (String) jsonData.get("isHaveNextPage");
					// An empty next-page marker is stored as null followed by the type URL, so the
					// cache never keeps it empty.
					if(isHaveNextPage.length() == 0)
					{
						isHaveNextPage = "null" + pushType.getUrl();
					}
					tmpJsonData.put("isHaveNextPage", isHaveNextPage);
					dataMap = tmpJsonData;
				}else
				{
					dataMap = jsonData;
				}
				
				// Stored even when it replaces the cached feed, so the next requestInfo draws it
				// at once.
				AppConfig.infoCache.put(pushType.getName(), dataMap);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// The redraw is posted to the UI thread even after a JSON error, which leaves the
			// previous dataMap in place.
			getActivity().runOnUiThread(new TitleRefreshTask(this));
		}
	}
	
	/**
	 * Runs from both constructors and appends the parser's listType entries to listTypes; it
	 * returns early when no parser exists.
	 */
	private void loadListTypes()
	{
		if(listTypes == null)
			return;
		if(AppConfig.listTypeParser == null)
			return;

		Map tmpMap = AppConfig.listTypeParser.getListTypes();
		if(tmpMap != null)
		{
			Vector<LinkItem> tmpVec = (Vector<LinkItem>) tmpMap.get("listType");
			if(tmpVec != null && tmpVec.size() > 0)
			{
				final int tmpSize = tmpVec.size();
				for(int i = 0; i < tmpSize; i++){
					listTypes.addElement(tmpVec.elementAt(i));
				}
			}
				
		}
	}

	@Override
	public String getKey()
	{
		String keyPref = pushType == null ? "" : pushType.getUrl();
		return super.getKey()
				+ Math.abs(infoType)
				+ (keyPref == null ? "" : keyPref.replaceAll("[^0-9^a-z^A-Z]", ""));
	}
}
