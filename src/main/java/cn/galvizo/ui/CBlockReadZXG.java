/*
 * Replaces the local favourite-stock list with the server's copy. RequestData opens the socket and
 * shows a waiting dialog, and WriteData sends the user key. ReadData stores the server's version
 * numbers, rebuilds AppConfig.favoriteStocks, saves it under "ZXG" and posts ReadZxgRunnable. A
 * non-zero result shows the server message in a memo block instead.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.BlockManager;
import cn.galvizo.data.MenuOption;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 同步自选股模块
 */
public class CBlockReadZXG extends CBlock {
	public CBlockReadZXG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#InitBlock()
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
	}
	
	public CBlockReadZXG(Context context, CBlock openBlock) {
		super(context);
		m_blockBack = openBlock;
	}
	
	/**
	 * 自选股被加载标记
	 */
	public static boolean zxgLoaded = false;
	
	@Override
	public void RequestData() {
		// The socket is started first; the waiting dialog follows only while no reply has been
		// read.
		StartSocket();
		
		// 显示等待窗口
		if (!m_bSocketed) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			m_strRequestInfo = "正在同步自选股...";
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#GetDataLength()
	 */
	@Override
	public int GetDataLength() {
		return AppConfig.byteLength(AppConfig.userKey);
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#ReadData()
	 */
	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread thread) {
		try	{
			int result = dis.readInt();
			String strMsg = AppConfig.readString(dis);
			//显示信息
			if (result == 0)
			{
				int index = 0;
				int maxVersion = 0;
				int minVersion = 0;
				maxVersion = dis.readInt();
				minVersion = dis.readInt();
				AppConfig.zxgMaxVersion = maxVersion;
				AppConfig.zxgMinVersion = minVersion;
				AppConfig.zxgSynced = true;
		
				// All codes are read into an array before the list is touched, so a stream error
				// here leaves the old list intact.
				int nOldSize = dis.readInt();
				int[] codes = new int[nOldSize];
				for (index = 0; index < nOldSize; ++index)
				{
					codes[index] = dis.readInt();
				}
				// The list is emptied after reading, so the server copy fully replaces the local
				// one; repeated codes are added once.
				AppConfig.favoriteStocks.removeAllElements();
				for (index = 0; index < nOldSize; ++index)
				{
					int sv = codes[index];
					// Codes [600, 600, 601] yield two entries, each with an empty name.
					if (AppConfig.indexOfId(AppConfig.favoriteStocks,sv) < 0)
					{
						MenuOption ri = new MenuOption(sv, "");
						AppConfig.favoriteStocks.addElement(ri);
					}
				}
				
				// This tests the server's count, not the list size, so the defaults are merged
				// only when the server sent no codes.
				if (nOldSize == 0)
				{
					AppConfig.mergeDefaults(AppConfig.favoriteStocks);//加载默认
				}		//--end if
				CStock.instance.saveMenuList("ZXG",AppConfig.favoriteStocks);
				
				m_handler.post(new ReadZxgRunnable(this));//加载到了
				
				// The local versions are set only after the list has been saved.
				AppConfig.localZxgMaxVersion = maxVersion;
				AppConfig.localZxgMinVersion = minVersion;

				zxgLoaded = true;
			}
			else
			{
				CBlockMemo memo = (CBlockMemo)SwitchBlock(R.layout.cstock_memo, R.id.c_block);
				memo.setupMemo(null, 500, 0, strMsg);
				BlockManager.instance.showViewGroup(memo);
			}
			m_bSocketed = true;
			thread.stopped = true;

		} catch (Exception e) 	{
			// Any exception still ends the exchange, but the method returns false.
			m_bSocketed = true;
			thread.stopped = true;
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#WriteData()
	 */
	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			AppConfig.writeString(dos, AppConfig.userKey);
		} catch (Exception ex) {
		}
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#GetDataType()
	 */
	@Override
	public short GetDataType() {
		if (!m_bSocketed)
			return (short)2901;
		else
			return 0;
	}
}
