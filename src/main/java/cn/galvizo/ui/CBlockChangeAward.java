/*
 * Sends a single points-exchange request and has no view of its own. setAward stores the points,
 * threshold and return block and clears m_bSocketed, which makes GetDataType return 2005. The
 * reply sets the flag back to true, which returns 0, and its message is shown through the return
 * block's handler.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 积分兑换：不显示界面，只向服务器提交一次兑换请求（2005），
 * 把服务器的答复通过积分查询页（m_blockBack）提示给用户。
 * 兑换的月数按 总积分 / 兑换门槛 取整计算，是否兑换成功由服务器决定。
 */
public class CBlockChangeAward extends CBlock {

	protected int totalPoints = 0;
	protected int exchangeThreshold = 60;

	public CBlockChangeAward(Context context) {
		super(context);
	}

	public final void setAward(CBlockQueryAward back, int points, int threshold) {
		m_blockBack = back;
		totalPoints = points;
		exchangeThreshold = threshold;
		m_bSocketed = false;
	}

	/** Whole months the points buy, e.g. 150 points with a threshold of 60 give 2. */
	protected final int exchangeMonths() {
		return exchangeThreshold > 0 ? totalPoints / exchangeThreshold : 0;
	}

	@Override
	public short GetDataType() {
		// Sent once; after the reply 0 stops further requests.
		return m_bSocketed ? (short) 0 : (short) 2005;
	}

	@Override
	public int GetDataLength() {
		// The encoded byte length of userKey, plus 4 bytes for the months int written after it.
		return AppConfig.byteLength(AppConfig.userKey) + 4;
	}

	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			AppConfig.writeString(dos, AppConfig.userKey);
			dos.writeInt(exchangeMonths());
			// Set while the request is out; ReadData clears it when the reply arrives.
			this.m_bDoLogin = true;
		} catch (Exception ex) {
		}
	}

	/** Reply: int result, message string. The message is shown through the query block. */
	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread thread) {
		try {
			this.m_bDoLogin = false;
			// The result code is read only to advance the stream and is then dropped; only the
			// message is shown.
			dis.readInt();
			String strMsg = AppConfig.readString(dis);
			m_bSocketed = true;
			thread.stopped = true;
			// Without a return block, the reply is read but nothing is shown.
			if (m_blockBack != null)
				m_blockBack.m_handler.post(new AwardAlertTask(this, strMsg));
		} catch (Exception e) {
		}
		return true;
	}
}
