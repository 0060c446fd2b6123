/*
 * Builds trade requests from DataRecord arguments plus session header fields and passes them to
 * the shared SessionHub, then routes each reply to a task posted on the requesting control's
 * handler. sendRequest sends at once to a listener keyed by action name. sendCtrlRequest queues
 * the request in ControlCache, and dispatchResponse advances that queue once per reply.
 * sendLoginRequest dispatches the login with extra parameters. The action name decides both how a
 * request is built and which task handles its reply; the static session field is set only by
 * getInstance, which must run before any static send method.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.packet.PacketHandler;
import com.alnozo.trade.ctrls.packet.PacketReader;
import com.alnozo.trade.ctrls.packet.PacketWriter;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.debug.PacketDebug;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.codec.PacketSender;
import com.alnozo.trade.protocol.info.StockCodeTable;
import com.alnozo.trade.protocol.info.StockInfo;
import com.alnozo.trade.protocol.request.HeartbeatRequest;
import com.alnozo.trade.protocol.request.LoginRequest;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 请求发送器
 */
public final class RequestSender {
	/**
	 * 单例
	 */
	private static RequestSender instance = null;

	/**
	 * 全局会话
	 */
	private static SessionHub session = null;

	/**
	 * 上次请求时间
	 */
	public static long lastRequestTime = 0;

	/**
	 * 响应时间
	 */
	public static long responseTime = 0;

	/**
	 * Trade server to send to: key 1 holds Pair(host, port). Without one the server chosen in the
	 * trade UI (CTrade.m_strTradeServer / m_strTradePort) is used.
	 */
	private Hashtable environment = null;

	RequestSender() {
		super();
	}

	public final void setEnvironment(Hashtable env) {
		environment = env;
	}

	/**
	 * Queues the request on the trade transport; the reply reaches the listener registered under
	 * the request's name.
	 */
	public final void send(Request req) {
		String host = CTrade.m_strTradeServer;
		String port = CTrade.m_strTradePort;
		// The override applies only when key 1 holds a Pair; any other value there falls back to
		// the server chosen in the UI.
		if (environment != null && environment.get(Integer.valueOf(1)) instanceof Pair) {
			Pair site = (Pair) environment.get(Integer.valueOf(1));
			host = site.key;
			port = site.value;
		}
		// The PacketSender is created on the first send and then reused through SessionHub.sender.
		if (SessionHub.sender == null) {
			SessionHub.sender = new PacketSender();
		}
		SessionHub.sender.send(req, host, port);
	}

	/**
	 * Forgets the session so that the next login starts from the gateway login again.
	 */
	public static void init() {
		// Queued control requests are dropped before the session is reset.
		ControlCache.clearAll();
		SessionHub.getInstance().reset();
	}

	public static RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		if (session == null) {
			session = SessionHub.getInstance();
		}
		return instance;
	}

	/**
	 * get action name by action id
	 * 
	 * @param actionId action id
	 * @return action name
	 */
	public static String getActionName(int actionId) {
		// Only 1503 and 1605 have names of their own; every other id, including 3001, 3007, 523
		// and 4010, is built and answered as "entrust", so the result is never null.
		switch (actionId) {
		case 1503:
			return "network_login";
		case 1605:
			return "query_key";
		default:
			return "entrust";
		}
	}

	/**
	 * send request 发送请求
	 * 
	 * @param actionId action id
	 * @param callback listener registered for the action name
	 * @param args     request arguments
	 * @param index    request index
	 */
	public static void sendRequest(int actionId, RequestCallback callback, Vector args, int index) {
		String actionName = RequestSender.getActionName(actionId);
		Request request = null;
		if (actionName != null) {
			int commStockCode;
			DataRecord record0 = new DataRecord();
			// With a logged-in account, the header comes from SessionHub.reader; this path puts
			// branchId under 8331 and the caller's index under 8363, while buildRequest uses
			// branchIndex and the table's page start.
			if (SessionHub.reader != null) {
				record0.put(8331, Integer.valueOf(SessionHub.reader.branchId));
				record0.put(8361, SessionHub.reader.userCode.trim());
				record0.put(8174, SessionHub.reader.account);
				record0.put(8103, SessionHub.reader.token);
				record0.put(8389, Integer.valueOf(SessionHub.reader.level));
				record0.put(8363, Integer.valueOf(index));
				if (args != null && args.size() > 0) {
					for (int i = 0; i < args.size(); ++i) {
						DataRecord record1 = (DataRecord) args.get(i);
						String stockCode = record1.getString(8105);
						// Six-character codes get a numeric form under 8467, and codes whose
						// StockInfo reports a market offset are shifted by 1000000, so a code read
						// as 600000 goes out as 1600000; any other length leaves 8467 unset.
						if ((stockCode != null) && (stockCode.length() == 6)) {
							StockInfo stockInfo = StockCodeTable.find(stockCode);
							commStockCode = record1.getInt(8105);
							if (stockInfo != null && stockInfo.hasMarketOffset()) {
								commStockCode = 1000000 + commStockCode;
							}
							record1.put(8467, Integer.valueOf(commStockCode));
						}
						// A record that has 8101 but not 8102 borrows 8102 from the account's
						// sub-records with an equal 8101; the loop does not stop at a match, so
						// the last matching non-null value wins.
						if (record1.has(8101) && !record1.has(8102)) {
							Vector list = SessionHub.reader.records;
							String branchId = record1.getString(8101);
							if (list != null) {
								for (int j = 0; j < list.size(); ++j) {
									String orderId = ((DataRecord) list.get(j)).getString(8101);
									if ((branchId == null) || (!(branchId.equals(orderId))))
										continue;
									String windCode = ((DataRecord) list.get(j)).getString(8102);

									if (windCode == null)
										continue;
									record1.put(8102, windCode);
								}
							}
						}
					}
				}
			} else {
				// Before login, the header is copied from the argument record only when exactly
				// one is given; any other count leaves the header record empty.
				if ((args != null) && (args.size() == 1)) {
					DataRecord record2 = (DataRecord) args.get(0);
					record0.put(8363, record2.getString(8363));
					record0.put(8389, record2.getString(8389));
					record0.put(8361, record2.getString(8361));
					record0.put(8103, record2.getString(8103));
				}
			}
			PacketWriter req = null;
			if (actionName.equals("network_login")) {
				RequestSender.lastRequestTime = System.currentTimeMillis();
				// Key 8177 in the first argument sets SessionHub.connected, which is true only for
				// byte value 49.
				if ((args != null) && (args.size() > 0) && (((DataRecord) args.get(0)).has(8177))) {
					SessionHub.connected = ((DataRecord) args.get(0)).getByte(8177) == 49;
				}
				SessionHub.getInstance().retryCount = 0;

				request = SessionHub.buildLoginPacket("0123456789", "guest", "");
			} else if (actionName.equals("query_key")) {
				// Clearing the session buffer here makes buildRequest return null for every
				// entrust action until the buffer is set again.
				RequestSender.session.buffer = null;
				request = SessionHub.newHeartbeat();
			} else if ((actionId != 523) && (actionId != 4010)) {
				PacketReader rsp = CTrade.m_structFactory.createDecoder(actionId);
				req = CTrade.m_structFactory.createEncoder(actionId, record0, args);
				request = session.newAsyncRequest(actionId, req, rsp);
			} else {
				PacketReader rsp = CTrade.m_structFactory.createDecoder(actionId, false);
				req = CTrade.m_structFactory.fillEncoder(actionId, false, record0, args);
				request = session.newRequest(actionId, req, rsp);
			}

			if (request != null) {
				// Login and heartbeat requests have no encoder, so the header record is dumped
				// instead.
				if (req == null)
					PacketDebug.getInstance().dumpRecord(actionId, record0);
				else {
					PacketDebug.getInstance().dumpRequest(actionId, req);
				}
				// The action id travels in the status code, so dispatchResponse can recover it
				// from the reply.
				request.setStatusCode(actionId);
			}
		}
		if (request != null) {
			actionName = RequestSender.getActionName(actionId);
			// The callback is registered under the action name, which all entrust ids share.
			RequestSender.session.addListener(actionName, callback);
			request.setName(actionName);
			RequestSender.session.send(request);
		}
	}

	/**
	 * Send request by ctrl 发送请求
	 * 
	 * @param actionId action id
	 * @param ctrl     ctrl object
	 * @param args     request arguments
	 */
	public static void sendCtrlRequest(int actionId, EmClassCtrl ctrl, Vector args) {
		// SJHTUpdate runs before building, so its changes to the arguments become part of the
		// request.
		EmMethod.SJHTUpdate(ctrl, args);
		Request request = RequestSender.buildRequest(actionId, ctrl, args);
		if (request != null) {
			// an order submitted here may go out once: HttpSender takes the permit back as it sends
			if (actionId == 3007)
				CTrade.m_instance.can_entr = true;
			ControlCache.getInstance().enableRefresh();
			ControlCache.getInstance().put(request, ctrl);
			// The queue is started here only when this request is the sole entry; otherwise the
			// flushNext in dispatchResponse sends it once earlier replies arrive.
			if (ControlCache.getInstance().size() <= 1)
				ControlCache.getInstance().flushNext();
		}
	}

	/**
	 * send login request 发送登陆请求
	 * 
	 * @param ctrl   ctrl object
	 * @param params dispatch parameters
	 * @param index  request type, also used as listener key
	 */
	public static void sendLoginRequest(EmClassCtrl ctrl, Hashtable params, int index) {
		Request request = RequestSender.buildRequest(1503, ctrl, null);
		if (request != null) {
			request.setType(index);
			String name = RequestSender.getActionName(1503);
			// The control listens under the request type turned into a string, not under the
			// action name.
			RequestSender.session.setListener(String.valueOf(index), ctrl);
			request.setName(name);
			RequestSender.session.dispatch(request, params);
		}
	}

	/**
	 * response
	 * 
	 * @param response   response
	 * @param controller ctrl object
	 * @return always true
	 */
	public static boolean dispatchResponse(Request response, EmClassCtrl controller) {
		// The next queued request is released before this reply's tasks even run, so a queued
		// sequence keeps moving.
		ControlCache.getInstance().flushNext();
		String name = response.getName();
		controller.releaseRequest();
		// Posted first, so the loading indicator is hidden before the reply task posted below runs
		// on the same handler.
		controller.getHandler().post(new ControlRefreshTask(controller));
		int actionId = response.getStatusCode();
		// Each cast follows from the name: network_login replies are LoginRequest, query_key
		// replies are HeartbeatRequest and entrust replies are PacketHandler; a name matching none
		// of them posts only the refresh.
		if (name.equals("network_login")) {
			LoginRequest loginResponse = (LoginRequest) response;
			controller.getHandler().post(new ResponseTask(loginResponse, controller, actionId, response));
		} else if (name.equals("query_key")) {
			HeartbeatRequest heartbeatResponse = (HeartbeatRequest) response;
			controller.getHandler().post(new KeyResponseTask(heartbeatResponse, actionId));
		}

		if (name.equals("entrust")) {
			PacketHandler packetHandler = (PacketHandler) response;
			controller.getHandler().post(new EntrustResponseTask(packetHandler, actionId, controller));
		}
		return true;
	}

	/**
	 * build request 创建请求
	 * 
	 * @param actionId   action id
	 * @param controller ctrl object
	 * @param param      request parameters
	 * @return request
	 */
	private static Request buildRequest(int actionId, EmClassCtrl controller, Vector param) {
		int commStockCode;
		Request request = null;
		String actionName = RequestSender.getActionName(actionId);
		PacketWriter req = null;
		// A null control makes the request unbuildable, and sendCtrlRequest and sendLoginRequest
		// then send nothing.
		if ((actionName == null) || (controller == null))
			return null;
		DataRecord extraParam = new DataRecord();
		if (SessionHub.reader != null) {
			extraParam.put(8331, Integer.valueOf(SessionHub.reader.branchIndex));
			extraParam.put(8361, SessionHub.reader.userCode.trim());
			extraParam.put(8174, SessionHub.reader.account);
			extraParam.put(8103, SessionHub.reader.token);
			extraParam.put(8389, Integer.valueOf(SessionHub.reader.level));

			// Paging tables send their page start under 8363; other controls leave 8363 unset on
			// this path.
			if (controller instanceof EmClassTable) {
				EmClassTable table = (EmClassTable) controller;
				if (table.isPaging()) {
					extraParam.put(8363, Integer.valueOf(table.getPageStart()));
				}
			}

			if (param != null && param.size() > 0) {
				for (int i = 0; i < param.size(); ++i) {
					DataRecord record2 = (DataRecord) param.get(i);
					String stockCode = record2.getString(8105);
					if ((stockCode != null) && (stockCode.length() == 6)) {
						StockInfo stockInfo = StockCodeTable.find(stockCode);
						commStockCode = record2.getInt(8105);
						if (stockInfo != null && stockInfo.hasMarketOffset()) {
							commStockCode = 1000000 + commStockCode;
						}
						record2.put(8467, Integer.valueOf(commStockCode));
					}
					if (record2.has(8101) && !record2.has(8102)) {
						Vector list = SessionHub.reader.records;
						String branchId = record2.getString(8101);
						if (list != null) {
							for (int j = 0; j < list.size(); ++j) {
								String orderId = ((DataRecord) list.get(j)).getString(8101);
								if ((branchId == null) || (!(branchId.equals(orderId))))
									continue;
								String windCode = ((DataRecord) list.get(j)).getString(8102);

								if (windCode == null)
									continue;
								record2.put(8102, windCode);
							}
						}
					}
				}
			}
		} else if ((param != null) && (param.size() == 1)) {
			DataRecord record = (DataRecord) param.get(0);
			extraParam.put(8363, record.getString(8363));
			extraParam.put(8389, record.getString(8389));
			extraParam.put(8361, record.getString(8361));
			extraParam.put(8103, record.getString(8103));
		}

		if (actionName.equals("network_login")) {
			RequestSender.lastRequestTime = System.currentTimeMillis();
			if ((param != null) && (param.size() > 0) && (((DataRecord) param.get(0)).has(8177))) {
				SessionHub.connected = ((DataRecord) param.get(0)).getByte(8177) == 49;
			}
			SessionHub.getInstance().retryCount = 0;

			request = SessionHub.buildLoginPacket("0123456789", "guest", "");
		} else if (actionName.equals("query_key")) {
			request = SessionHub.newHeartbeat();
		} else {
			// Entrust actions need the session buffer; without it no request is built and the
			// callers skip sending.
			if (SessionHub.getInstance().buffer == null) {
				return null;
			}
			if (actionId != 523 && actionId != 4010) {

				PacketReader rsp = CTrade.m_structFactory.createDecoder(actionId);
				req = CTrade.m_structFactory.createEncoder(actionId, extraParam, param);
				request = session.newAsyncRequest(actionId, req, rsp);
			} else {
				PacketReader rsp = CTrade.m_structFactory.createDecoder(actionId, false);
				req = CTrade.m_structFactory.fillEncoder(actionId, false, extraParam, param);
				request = session.newRequest(actionId, req, rsp);
			}

		}

		if (request != null) {
			if (req == null)
				PacketDebug.getInstance().dumpRecord(actionId, extraParam);
			else {
				PacketDebug.getInstance().dumpRequest(actionId, req);
			}
			request.setStatusCode(actionId);
		}
		return request;
	}

	public static void relogin() {
		// Relogin only runs the "relogin" action on the main control; with no main control,
		// nothing happens.
		if (CTrade.m_mainCtrl != null)
			CTrade.m_mainCtrl.runActionOnCtrl(CTrade.m_mainCtrl, "relogin");
	}
}
