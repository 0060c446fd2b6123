/*
 * Manages the cached broker list: it shows brokers through TelOrderManagerAdapter, next to an
 * input limited to 6 characters and an add image. A network reply replaces brokers, persists them
 * and then always posts a dismiss-and-refresh runnable. showAddDialog puts a CBlockTelOrder into
 * an AlertDialog, passing the typed text as its filter and this block as its back block. addBroker
 * adds to a back CBlockTelOrder when one exists, and otherwise to this screen's own list.
 * saveBrokers writes the same "emstock_brokers" record layout that CBlockTelOrder reads.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CacheDatabase;
import cn.galvizo.data.DataWriter;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockTelOrderManager extends CBlock
{
	protected String code = null; //stock code
	protected String suffix = null; //exchange suffix
	protected String title;
	/**
	 * When true, ReSetTitle leaves the subtitle bar untouched.
	 */
	protected boolean hideTitle = false;
	protected short type;

	protected Vector brokers = new Vector();

	private ViewGroup contentView = null;
	private ListView listView = null;
	private ImageView addImage = null;
	
	/**
	 * Its text becomes the filter of the add dialog, trimmed and upper-cased.
	 */
	EditText inputEdit = null;

	protected AlertDialog dialog = null;
	private ArrayList rows = null;
	private TelOrderManagerAdapter adapter = null;

	public CBlockTelOrderManager(Context context)
	{
		super(context);
	}

	public CBlockTelOrderManager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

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
		
		return ret;
	}

	@Override
	public short GetDataType()
	{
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
		if (!(block instanceof CBlockTelOrderManager))
		{
			return false;
		}

		if (super.OnReSume(block))
		{
			// Unlike CBlockTelOrder, the state is copied before InitBlock, so the list is built
			// from the resumed brokers.
			CBlockTelOrderManager tmp = (CBlockTelOrderManager) block;
			title = tmp.title;
			type = tmp.type;
			code = tmp.code;
			suffix = tmp.suffix;
			hideTitle = tmp.hideTitle;
			
			brokers = tmp.brokers;
			
			InitBlock();
			return true;
		}

		return false;
	}

	@Override
	public void ReSetTitle()
	{			
		if(!hideTitle)
		{
			if(m_SubTitleBar == null)
			{
				m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
			}
			if(m_SubTitleBar != null)
			{
				m_SubTitleBar.setSelectedText(title);
			}			
		}
	}

	/**
	 * Reply layout: status int and error string, then on status 0 a count and, per broker, a
	 * trimmed title and id, plus a phone only for type 2605. The fresh list is saved straight
	 * away.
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
					pindex.title = AppConfig.readString(dis).trim();
					pindex.id = AppConfig.readString(dis).trim();
					if(type == 2605)
					{
						pindex.phone = AppConfig.readString(dis).trim();
					}
					
					brokers.add(pindex);
				}			
				
				saveBrokers();
			}
			else
			{
				//ShowMessage
				m_handler.post(new ShowAlertRunnable(this, errinfo));
			}
			
			// Set on either status, so GetDataType reports 0 from then on.
			m_bSocketed = true;
			s.stopped = true;
		}
		catch (Exception e)
		{
			
		}
		
		// Posted even when reading threw, so the UI always leaves the waiting state.
		m_handler.post(new DismissAndRefreshRunnable(this));
		return true;
	}

	@Override
	public void RequestData()
	{
		
	}

	/**
	 * The input filter and listeners are wired once, but listView is looked up and refreshList
	 * runs on every call.
	 */
	@Override
	public void SetContentView()
	{
		if(contentView == null)
		{
			Activity activity = (Activity)(getContext());
			
			if(activity != null)
			{
				contentView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.cstock_ordermanager, null);
			}
			
			addView(contentView);
		}
		
		if(contentView == null)
		{
			return;
		}

		if(inputEdit == null)
		{
			inputEdit = (EditText) contentView.findViewById(R.id.addorder_inputedt);
			if(inputEdit != null)
			{
				inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				inputEdit.setOnTouchListener(new TouchInputListener(this));
			}
		}

		if(addImage == null)
		{
			addImage = (ImageView) contentView.findViewById(R.id.e_addimg);
			if(addImage != null)
			{
				addImage.setOnClickListener(new RefreshClickListener(this));
			}
		}
		
		listView = (ListView) contentView.findViewById(R.id.del_orderlist);
		
		refreshList();
	}
	
	/**
	 * Each row map holds the BrokerInfo object itself under "broker_obj" rather than text. The
	 * adapter is created once over the same rows list.
	 */
	private void refreshList()
	{
		if(listView == null)
		{
			return;
		}
		
		Vector v = brokers;
		
		int count = v.size();

		if(rows == null)
		{
			rows = new ArrayList();
		}
		rows.clear();
		
		for (int i = 0; i < count; i++)
		{
			BrokerInfo b = (BrokerInfo)(v.elementAt(i));

			HashMap map = new HashMap();
			map.put("broker_obj", b);
			rows.add(map);
		}
		
		if(adapter == null) 
		{
			adapter = new TelOrderManagerAdapter(this, getContext(), rows, new String[] { "r_row1", "r_row2" }, new int[] { R.id.r_row1, R.id.r_row2 });
		}
		
		listView.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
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
		ReSetTitle();
		super.StartSocket();
	}
	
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
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Returns 1 for a duplicate title and phone. When this screen was opened from a
	 * CBlockTelOrder, the add is made there and that block's result is returned; a broker added
	 * there is also added to this screen's list unless both share the same Vector.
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
			if(m_blockBack instanceof CBlockTelOrder)
			{
				ret = ((CBlockTelOrder)m_blockBack).addBroker(b);
				if(ret == 0 && brokers != null && !brokers.contains(b))
				{
					brokers.add(b);
				}
			}
			else if(brokers != null)
			{
				brokers.add(b);
			}
			
			// Runs whenever this screen's own check found no duplicate, even if the back block
			// then reported one.
			SetContentView();
			saveBrokers();
		}

		return ret;
	}
	
	/**
	 * Serialization happens before the old record is deleted, so an exception while writing leaves
	 * the previous record in place. An empty list deletes the record and returns false.
	 */
	public final boolean saveBrokers()
	{
		boolean ret = false;
		
		CacheDatabase cacheDatabase = CacheDatabase.open(CStock.instance, "emstock.db", "estock");
		try 
		{
		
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
	
				writer.bytes.close();
				cacheDatabase.delete("emstock_brokers");
				cacheDatabase.save("emstock_brokers", writer.bytes.toByteArray());
	
				writer.close();
				
				ret = true;
			}
			else
			{
				cacheDatabase.delete("emstock_brokers");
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
	 * Any earlier dialog is dismissed first. The new block gets type 2405 and a null code, so its
	 * title is the non-type-0 label and it is not filled from the cache. Input " ab12 " becomes
	 * filter "AB12"; empty input still gives a non-null "" filter, which WriteData sends.
	 */
	protected final void showAddDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		
		String inputText = "";
		
		if(inputEdit != null)
		{
			inputText = inputEdit.getText().toString().trim().toUpperCase();
		}
		
		CBlockTelOrder block = new CBlockTelOrder(getContext());
		block.setup(this, (short) 2405, null, null);
		block.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		block.setOrientation(LinearLayout.VERTICAL);

		AlertDialog.Builder builder = new AlertDialog.Builder(CStock.instance);
		builder.setTitle("添加券商");
		builder.setView(block);
		dialog = builder.create();
		block.dialog = dialog;
		
		// Set before refresh so the request built from this block includes the filter.
		block.filter = inputText;
		
		inputText.length();
		block.refresh();
	}
}
