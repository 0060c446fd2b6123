/*
 * Shows a list of brokers as title and phone rows, either read from the local cache database (type
 * 0) or fetched over the network for other types, with an optional filter text. setup must run
 * first because it fixes the type, code, suffix and title. For type 0 it also loads the cache and
 * marks the block socketed. WriteData and GetDataLength build the request, and ReadData fills
 * brokers from the reply and posts UI work to m_handler. SetContentView rebuilds the list rows
 * from brokers. addBroker and saveBrokers append to the list and persist it under the key
 * "emstock_brokers", in the same record layout that loadBrokers reads. When dialog is set, the
 * block lives inside an AlertDialog, so the title goes to the dialog and refresh dismisses it.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CacheDatabase;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockTelOrder extends CBlock
{
	protected String code = null; //stock code
	protected String suffix = null; //exchange suffix
	protected String title;
	protected short type;
	
	/**
	 * Optional search text; when non-null it is written into the request after code and suffix.
	 */
	protected String filter = null;
	
	/**
	 * Vector of BrokerInfo; OnReSume may replace it with another block's Vector, after which both
	 * blocks share one list.
	 */
	protected Vector brokers = new Vector();
	/**
	 * One HashMap per non-null broker, with r_row1 holding the title and r_row2 the phone; the
	 * adapter is bound to this same list object.
	 */
	protected ArrayList rows = null;
	protected TelOrderAdapter adapter = null;
	
	private ViewGroup contentView = null;
	private ListView listView = null;
	
	/**
	 * Set by the code that hosts this block in a dialog; ReSetTitle then titles the dialog instead
	 * of the subtitle bar.
	 */
	protected AlertDialog dialog = null;
	protected TextView titleView = null;

	public CBlockTelOrder(Context context)
	{
		super(context);
	}
	
	public CBlockTelOrder(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	/**
	 * Record layout is key string, version int, count int, then count triples of title, phone and
	 * id, matching the order saveBrokers writes. Entries are appended without clearing brokers.
	 * Exceptions are swallowed, so a parse error can leave partial entries and returns false. True
	 * is returned only when a non-empty record was read through.
	 */
	private boolean loadBrokers()
	{
		boolean ret = false;
		
		if(CacheDatabase.databaseExists(CStock.instance, "emstock.db"))
		{
			byte[] data = null;
			CacheDatabase cacheDatabase = CacheDatabase.open(CStock.instance, "emstock.db", "estock");
			data = cacheDatabase.load("emstock_brokers");
			try
			{
				if(data != null)
				{
					if (data.length > 0)
					{
						DataReader reader = new DataReader("emstock_brokers", data);
				
						reader.readString(); // skip: key name
						reader.readInt();// skip: version
						int count = reader.readInt();
						if (count > 0)
						{
							for(int i = 0; i < count; i++)
							{
								BrokerInfo pindex = new BrokerInfo();
								pindex.title = reader.readString();
								pindex.phone = reader.readString();
								pindex.id = reader.readString();
				
								brokers.add(pindex);
							}
						}
						reader.close();
						ret = true;
					}
				}
			}
			catch(Exception e)
			{
				
			}
			finally
			{
				cacheDatabase.close();
			}
		}
		
		return ret;
	}

	/**
	 * Must equal the bytes WriteData writes: byteLength of each non-null string, plus 2 for the
	 * short added for type 2703. Example: code and suffix set, no filter, type 2703 gives
	 * byteLength(code)+byteLength(suffix)+2.
	 */
	@Override
	public int GetDataLength()
	{
		int ret = 0;
		if(code != null)
		{
			ret += AppConfig.byteLength(code);
		}
		if(suffix != null)
		{
			ret += AppConfig.byteLength(suffix);
		}	
		if(filter != null)
		{
			ret += AppConfig.byteLength(filter);			
		}	
		
		if(type == 2703)
			ret+=2;
		return ret;
	}

	@Override
	public short GetDataType()
	{
		// Once socketed this reports type 0; setup marks type-0 blocks socketed at once because
		// their data comes from the cache.
		return m_bSocketed ? (short) 0 : type;
	}

	@Override
	public void InitBlock()
	{
		super.InitBlock();
		SetSubTitleBar();
		SetContentView();
	}

	@Override
	public boolean OnReSume(CBlock block)
	{
		if (!(block instanceof CBlockTelOrder))
		{
			return false;
		}

		// The views and subtitle are rebuilt before the state is copied from the earlier block, so
		// the tab click in setupSubTitle runs with this block's own fields.
		if (super.OnReSume(block))
		{
			InitBlock();
			setupSubTitle();
			
			CBlockTelOrder tmp = (CBlockTelOrder) block;
			title = tmp.title;
			type = tmp.type;
			code = tmp.code;
			suffix = tmp.suffix;
			filter = tmp.filter;
			brokers = tmp.brokers;
			return true;
		}

		return false;
	}

	@Override
	public void ReSetTitle()
	{
		if(m_SubTitleBar == null)
		{
			m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
		}
		// Removes every space; title is non-null after setup, since it is either the code or a
		// fixed label.
		title = title.replace(" ", "").trim();
		if(dialog == null && m_SubTitleBar != null)
		{	
			m_SubTitleBar.setSelectedText(title);
		}
		else if(dialog != null)
		{
			dialog.setTitle(title);
		}
	}

	/**
	 * Reply layout: status int and error string, then on status 0 a count and, per broker, a
	 * title, an id except for type 2703, and a phone only for types 2605 and 2703. Example: type
	 * 2605 reads title, id, phone; 2703 reads title, phone; others read title, id.
	 */
	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread s)
	{
		try
		{
			//ret
			int ret = dis.readInt();
			//errinfo
			String errinfo = AppConfig.readString(dis);
			
			if(ret == 0)
			{
				int count = dis.readInt();
				
				brokers.clear();
				
				for(int i = 0; i < count; i++)
				{
					BrokerInfo pindex = new BrokerInfo();
					pindex.title = AppConfig.readString(dis);
					if(type != 2703)
						pindex.id = AppConfig.readString(dis);
					if(type == 2605 || type == 2703)
						pindex.phone = AppConfig.readString(dis);
					
					brokers.add(pindex);
				}				
				
				//show ui
				m_bSocketed = true;
				// UI work is posted through m_handler instead of touching views here.
				m_handler.post(new NotifyCountRunnable(this, count));
			}
			else
			{
				m_handler.post(new ShowErrorRunnable(this, errinfo));
			}
			
			// Reached on both status paths, but skipped if a read throws; true is returned
			// regardless.
			s.stopped = true;
		}
		catch (Exception e)
		{
			
		}
		return true;
	}

	@Override
	public void RequestData()
	{
		
	}

	@Override
	public void SetContentView()
	{
		// Inflation and list lookup happen once; the rows are rebuilt on every call.
		if(contentView == null)
		{
			Activity activity = (Activity)(getContext());
			if(activity != null)
			{
				contentView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.cstock_telorder, null);
			}
			addView(contentView);
		}
		
		if(contentView == null)
		{
			return;
		}
		
		if(listView == null)
		{
			listView = (ListView) contentView.findViewById(R.id.e_orderlist);
			
			TelOrderItemClickListener itemClickListener = new TelOrderItemClickListener(this);
			listView.setOnItemClickListener(itemClickListener);
		}
		
		if(listView == null)
		{
			return;
		}
		
		int count = brokers.size();

		if (rows == null) 
		{
			rows = new ArrayList();
		}
		else 
		{
			rows.clear();
		}

		for (int i = 0; i < count; i++)
		{
			if (brokers.elementAt(i) != null)
			{
				HashMap map = new HashMap();
				
				String text = ((BrokerInfo)(brokers.elementAt(i))).title;
				if(text == null)
				{
					text = "";
				}
				else
				{
					text = text.trim();
				}
				String rightText = ((BrokerInfo)(brokers.elementAt(i))).phone;
				if(rightText == null)
				{
					rightText = "";
				}
				else
				{
					rightText = rightText.trim();
				}
				
				map.put("r_row1", text);
				map.put("r_row2", rightText);
				
				rows.add(map);
			}
		}

		// Built once over the same rows list, so later calls only refill rows and notify.
		if (adapter == null) 
		{
			adapter = new TelOrderAdapter(this, getContext(), rows, new String[] { "r_row1", "r_row2" }, new int[] { R.id.r_row1, R.id.r_row2 });
		}
		adapter.setLeftGravity();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}
	
	/**
	 * Returns 1 if a broker with equal title and phone already exists. Otherwise it appends,
	 * rebuilds the list, persists and returns 0.
	 */
	public final int addBroker(BrokerInfo b)
	{
		int ret = 0;

		for(int i = 0; i < brokers.size(); i++)
		{
			if(((BrokerInfo) brokers.elementAt(i)).title.compareTo(b.title) == 0 && ((BrokerInfo) brokers.elementAt(i)).phone.compareTo(b.phone) == 0)
			{
				ret = 1;
				break;
			}
		}
		
		if(ret == 0)
		{
			brokers.add(b);
			SetContentView();
			saveBrokers();
		}
		
		return ret;
	}
	
	public final void refresh()
	{
		// This class's own RequestData is empty, so the base class request path is used here.
		super.RequestData();
		
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
	
	public final boolean saveBrokers()
	{
		boolean ret = false;
		
		CacheDatabase cacheDatabase = CacheDatabase.open(CStock.instance, "emstock.db", "estock");
		try 
		{
			// The old record is deleted first; with an empty list nothing is saved afterwards, so
			// the record stays gone and false is returned.
			cacheDatabase.delete("emstock_brokers");
		
			DataWriter writer = new DataWriter();
			writer.writeUTF("emstock_brokers");
			writer.writeInt(1);
			writer.writeInt(brokers.size());
			
			int count = brokers.size();
			
			if(count > 0)
			{
				for(int i = 0; i < count; i++)
				{
					BrokerInfo pindex = (BrokerInfo) brokers.elementAt(i);
					writer.writeUTF(pindex.title);
					writer.writeUTF(pindex.phone);
					writer.writeUTF(pindex.id);
				}
	
				// The byte stream is closed before its contents are taken for saving.
				writer.bytes.close();
				cacheDatabase.save("emstock_brokers", writer.bytes.toByteArray());
	
				writer.close();
				
				ret = true;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cacheDatabase.close();
		}

		return ret;
	}
	
	/**
	 * The title is the code, or, when the code is null, one fixed label for type 0 and another for
	 * other types; a non-empty suffix is appended after "-". Example: code "600000", suffix "SH"
	 * gives "600000-SH".
	 */
	public final void setup(CBlock back, short type, String code, String exch) 
	{
		m_strBlockTitle = "委托交易";
		
		this.m_blockBack = back;
		this.type = type;
		this.code = code;
		this.suffix = exch;

		if (this.code == null) 
		{
			if(this.type == 0)
			{
				this.title = "我的券商";
			}
			else
			{
				this.title = "券商列表";
			}
		}
		else
		{
			this.title = this.code;
		}
		
		if (this.suffix != null)
		{
			if (this.suffix.length() > 0)
			{
				this.title = this.title + "-" + this.suffix;
			}
		}
		
		if(this.type == 0)
		{
			loadBrokers();
			m_bSocketed = true;
		}

		m_strRequestInfo="正在下载...";
	}
	
	/**
	 * Replaces all tabs with a single tab and clicks it at once, so its listener runs during
	 * setup. Returns false when no subtitle bar exists.
	 */
	public final boolean setupSubTitle() 
	{
		boolean ok = false;
		
		CSubTitleBar bar = m_SubTitleBar;
		if (bar != null)
		{			
			bar.clearTabs();
			
			TextView tab = createOneSubTitle("我的券商");
			tab.setOnClickListener(new MyBrokersClickListener(this));
			bar.addTab(tab);
			
			bar.setPadding(0, 1, 0, 1);
			bar.refreshTabs();
			
			if(m_rlJY != null)
			{
				m_rlJY.setSelected(true);
			}
			
			if(tab != null)
			{
				tab.performClick();
			}

			ok = true;
		}

		return ok;
	}

	@Override
	public boolean SetMenuBar()
	{
		boolean ok = super.SetMenuBar();
		
		if(m_rlJY != null)
		{
			m_rlJY.setPressed(true);
		}

		return ok;
	}
	
	@Override
	public void StartSocket()
	{
		// The title is refreshed before the base class starts the connection.
		ReSetTitle();
		super.StartSocket();
	}
	
	/**
	 * Writes code, suffix and filter in that order, skipping nulls, then a short 1 for type 2703;
	 * write errors are swallowed.
	 */
	@Override
	public void WriteData(DataOutputStream dos)
	{
		try
		{
			if(code != null)
			{
				AppConfig.writeString(dos, code);
			}
			
			if(suffix != null)
			{
				AppConfig.writeString(dos, suffix);
			}
			
			if(filter != null)
			{
				AppConfig.writeString(dos, filter);
			}
			
			if(type == 2703)
				dos.writeShort(1);
		}
		catch(Exception e)
		{
			
		}
	}
}
