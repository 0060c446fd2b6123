/*
 * Handles a decoded "entrust" reply on the control's handler thread and hands the outcome to
 * EmActionManager as a success or failure action. On success it takes the decoder that
 * CTrade.m_structFactory holds for the request id and stamps the reply text into its record. For
 * request 3001 it also builds the SessionHub.reader account whose fields later requests copy into
 * their headers. On failure it wraps the reply text in a one-record list, so failure actions
 * receive the same shapes as success actions.
 */
package com.alnozo.trade.attr;

import cn.galvizo.AppConfig;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.ctrls.packet.PacketHandler;
import com.alnozo.trade.ctrls.packet.PacketReader;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.debug.PacketDebug;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.info.UserAccount;
import com.alnozo.trade.util.ValueParser;

import java.util.Vector;

final class EntrustResponseTask implements Runnable {

	private final PacketHandler response;

	private final int requestId;

	private final EmClassCtrl ctrl;

	EntrustResponseTask(PacketHandler _response, int _requestId, EmClassCtrl _ctrl) {
		response = _response;
		requestId = _requestId;
		ctrl = _ctrl;
	}

	public final void run() {
		if (response.isSuccess()) {
			DataRecord template;
			Vector subRecords = null;
			// Without a decoder for this id, the success action fires with no records and the dump
			// below receives a null reader.
			PacketReader reader = CTrade.m_structFactory.getDecoder(requestId);
			if (reader != null) {
				template = reader.record;
				subRecords = reader.subRecords;

				if (template != null) {
					// Key 4444 carries the server's reply text on both paths, so actions can read
					// it from the template either way.
					template.put(4444, response.responseText);
					byte TLSign = template.getByte(8390);
					if (ctrl instanceof EmClassTable) {
						EmClassTable table = (EmClassTable) ctrl;
						table.setTLSign(TLSign == 49);
					}
				}

				if (requestId == 3001) {
					SessionHub.getInstance().getLink();
					// A timeout flagged while the request was pending wins over the reply: pending
					// actions are cleared and only an alert is shown.
					if (CTrade.m_bIsTimeOut) {
						CTrade.m_bIsTimeOut = false;
						EmActionManager.getInstance().clear();
						CTrade.m_instance.ShowAlert("网络错误", "请求超时，请重试!",
								"确定");
					} else {
						AppConfig.loginStage = 4;
						SessionHub.reader = new UserAccount();
						DataRecord currRecord = null;
						// Requires the control's handler list to hold at least one DataRecord; its
						// fields become the header values that RequestSender copies into every
						// later request.
						currRecord = (DataRecord) ctrl.getHandlerList().get(0);
						SessionHub.reader.branchId = currRecord.getInt(8331);
						SessionHub.reader.seq = currRecord.getInt(8363);
						SessionHub.reader.level = currRecord.getInt(8389);
						SessionHub.reader.token = currRecord.getString(8103);
						SessionHub.reader.account = currRecord.getString(8174);
						SessionHub.reader.flag = currRecord.getByte(8370);
						SessionHub.reader.records = subRecords;
						// The account string is stored both in AppConfig.tradeInfo and in the
						// saved login preferences under "Account".
						CTrade.m_ShareUserLoginInfo.edit().putString(
								"Account", AppConfig.tradeInfo = currRecord.getString(8174)).commit();
						// Only the first sub-record is read; with none, userCode, identityCard and
						// branchIndex keep whatever a new UserAccount starts with.
						if ((subRecords != null) && (subRecords.size() > 0)) {
							SessionHub.reader.userCode = ((DataRecord) subRecords
									.get(0)).getString(8361);
							CTrade.m_ShareUserLoginInfo.edit().putString(
									"UserCode", SessionHub.reader.userCode)
									.commit();
							SessionHub.reader.identityCard = ((DataRecord) subRecords
									.get(0)).getString(8466);
							CTrade.m_ShareUserLoginInfo.edit().putString(
									"IdentityCard",
									SessionHub.reader.identityCard).commit();
							SessionHub.reader.branchIndex = ValueParser
									.parse(((DataRecord) subRecords.get(0))
											.getString(8331));
						}
						EmActionManager.getInstance().doSuccessAction(requestId,
								template, subRecords);
					}
				} else {
					EmActionManager.getInstance().doSuccessAction(requestId,
							template, subRecords);
				}
			} else {
				EmActionManager.getInstance().doSuccessAction(requestId);
			}
			// The dump runs after the actions have been fired.
			PacketDebug.getInstance().dumpResponse(requestId, reader);
		} else {
			DataRecord template = new DataRecord();
			template.put(4444, response.responseText);
			Vector vector = new Vector();
			vector.add(template);
			EmActionManager.getInstance().doFailedAction(requestId, template,
					vector);

			if (requestId == 3001) {
				if (SessionHub.getInstance().getLink() != null) {
					String message = response.responseText;
				}
			}
		}
	}
}
