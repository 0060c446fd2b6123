/*
 * Runs a panel that logs the current trading user into a chat server over HTTP, lists two contact
 * groups and lets the user chat with the selected contact. Every request is an XML envelope posted
 * to a JSP endpoint through RequestQueue, and each reply comes back to the public on...Success or
 * on...Error method named as a string, so those method names must match the registered strings.
 * RequestData starts a chain: an init call, then login, then the contact list. Each reply handler
 * sends the next request, and requestStep tells parseResultCode which part of the reply to read.
 * Starting or ending a session fills or clears sessionId and receiverId, which sendChatMessage
 * needs, and polling for incoming messages runs through refreshHandler.
 */
package com.alnozo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestParams;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;

import com.alnozo.trade.update.QuickTradeManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HYYouAndMe extends CBlock {
	/**
	 * The configured address is split at its colon: for "h:8186", element 0 gives the host "h" and
	 * element 1 gives the port "8186".
	 */
	protected static String serverHost = AppConfig.hostOf(AppConfig.server("http://203.0.113.10:8186", "")).split(":")[0];
	protected static String serverPort = AppConfig.hostOf(AppConfig.server("http://203.0.113.10:8186", "")).split(":")[1];
	protected static String serverPath = "";
	/**
	 * Sent as the from attribute of every iq envelope.
	 */
	protected static String thirdClientId = "httpthirdclient";

	private ListView managerList = null;
	private ListView serviceList = null;
	private LinearLayout rightContentTop;
	private LinearLayout rightContentBottom;
	/**
	 * Group names come from the keys of the contact-list reply and are shown as the list header
	 * text.
	 */
	private String serviceGroupName = "";
	private String managerGroupName = "";
	private TextView managerHeader;
	private TextView serviceHeader;
	// 经理列表和服务人员列表的数据适配器
	private SimpleAdapter managerAdapter;
	private SimpleAdapter serviceAdapter;

	// 负责人信息列表控件
	private ImageView avatarView = null;
	private TextView nameView = null;
	private TextView phoneView = null;
	private TextView mailView = null;
	private TextView chatTitleView = null;

	// 聊天记录的相关数据
	ListView chatList = null;

	// 当前点击的列表：1为经理列表，2为服务人员列表
	static int chatMode = 0;

	// 新消息发送控件
	EditText inputEdit = null;
	private TextView sendButton = null;

	// 经理的名称数据
	private ArrayList managerData = new ArrayList();
	// 服务人员的数据
	ArrayList serviceData = new ArrayList();

	/**
	 * Backs chatAdapter. Each row is a map with the four keys bound in showContact, and it is
	 * shared across re-created adapters.
	 */
	ArrayList chatMessages = new ArrayList();

	// 服务人员的在线状态数据
	ArrayList serviceStatusData = new ArrayList();

	// 服务人员的性别数据
	ArrayList serviceSexData = new ArrayList();
	// 服务人员用户名数据，用于发送消息
	ArrayList serviceUsernameData = new ArrayList();
	// 经理的在线状态数据
	private ArrayList managerStatusData = new ArrayList();
	// 经理的性别数据 , 用于显示相关人员信息列表
	private ArrayList managerSexData = new ArrayList();
	// 经理的用户名数据，用于发送消息
	ArrayList managerUsernameData = new ArrayList();

	// 获取初始化地址
	private String initUrl = "http://" + serverHost + ":" + serverPort + "/" + serverPath + "request_inithttpclient.jsp";
	// 发送聊天内容的地址，收发使用同一个地址
	String chatUrl = "http://" + serverHost + ":" + serverPort + "/" + serverPath + "request_sendpacket.jsp";
	// 包交互步骤的控制
	public int requestStep = 0;
	// 解析了XML后得到的map
	public HashMap groupedData = new HashMap();

	// 定时刷新消息使用的Handler
	Handler refreshHandler = new Handler();
	/**
	 * Set to false by clearFirstFlag and not read anywhere in this class.
	 */
	boolean active = true;
	// 定时刷新消息是否在运行
	boolean bRunning = false;
	
	// 初始化聊天时的会话ID
	public String sessionId = "";
	// 初始化聊天时的接收者
	public String receiverId = "";
	// 初始化聊天时的在线状态
	public String sessionStatus = "";
	
	// 上次请求会话的接收者
	private String lastReceiver = "";

	int pendingIndexB = -1;
	int pendingIndexA = -1;
	// 当前选中的列表项位置
	int selectedPosition = -1;

	// 当前联系人的性别
	String m_strCurSex;

	/**
	 * The inflation constructor. Both constructors only defer to CBlock, and the views are looked
	 * up later in InitBlock and showContact.
	 */
	public HYYouAndMe(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HYYouAndMe(Context context) {
		super(context);
	}

	// 拼接接收到的消息文本内容
	private String ConnectMessage(String strXml) {
		// Holds what has been gathered so far, so a parse failure part-way still returns the
		// bodies collected before it.
		String strRet = "";
		try {
			StringReader reader = new StringReader(strXml);
			InputSource input = new InputSource(reader);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			MessageXmlHandler xmlhandler = new MessageXmlHandler(this, new HashMap());
			xr.setContentHandler(xmlhandler);
			xr.parse(input);

			// Each entry's value is a Vector of per-element maps. All non-null "body" values
			// across all entries are joined without a separator, so two bodies "hi" and "there"
			// give "hithere".
			Iterator<?> ite = xmlhandler.getResult().entrySet().iterator();
			while (ite.hasNext()) {

				Map.Entry entry = (Map.Entry) ite.next();
				Vector vec1 = new Vector();
				vec1 = (Vector) entry.getValue();
				for (int n = 0; n < vec1.size(); n++) {
					HashMap hashMap = (HashMap) vec1.get(n);
					if (hashMap == null) {
						continue;
					}
					// 消息内容
					if (hashMap.get("body") != null) {
						// Maps with no body are skipped rather than adding the text "null".
						strRet += (String) hashMap.get("body");
					}
					try {
						Log.v("", "读取消息内容==" + strRet);
					} catch (Exception ex) {
						return strRet;
					}
				}
			}
		} catch (Exception ex) {
			return strRet;
		}
		return strRet;
	}

	// 解析服务器返回的XML，更新联系人列表并返回结果码
	private String parseResultCode(String strXml, boolean reCreate) {
		// 更新经理列表的人员列表项
		if (reCreate) {
			// Only the two name lists are cleared here. The status, sex and username lists are
			// added to by index in step 3 without this clear.
			serviceData.clear();
			managerData.clear();
		}
		// Always rebuilt, even when reCreate is false.
		groupedData.clear();

		String retResultCode = "";

		try {
			StringReader reader = new StringReader(strXml);
			InputSource input = new InputSource(reader);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			UserListXmlHandler xmlhandler = new UserListXmlHandler(this, new HashMap());
			xr.setContentHandler(xmlhandler);
			xr.parse(input);

			// Each entry is one group from the reply: its key is the group name and its value is
			// the Vector of member maps.
			Iterator<?> ite = xmlhandler.getResult().entrySet().iterator();
			while (ite.hasNext()) {

				Map.Entry entry = (Map.Entry) ite.next();
				Vector vec = new Vector();
				Vector values = (Vector) entry.getValue();
				for (int n = 0; n < values.size(); n++) {
					HashMap hashMap = (HashMap) values.get(n);
					if (hashMap == null) {
						continue;
					}
					// Step 3 is the contact-list reply. Each member is copied into the name,
					// status, sex and username lists at the same index n, so one index addresses
					// one person across all of them.
					if (requestStep == 3) {

						HashMap h = new HashMap();
						h.put("username", (String) hashMap.get("username"));
						h.put("name", (String) hashMap.get("name"));
						h.put("status", (String) hashMap.get("status"));
						h.put("sex", (String) hashMap.get("sex"));
						h.put("mobile", (String) hashMap.get("mobile"));
						vec.add(h);

						HashMap lastHashMap = new HashMap();
						// Groups with more than two members fill the service lists and smaller
						// groups fill the manager lists. A group of 3 goes to serviceData, and a
						// group of 2 goes to managerData.
						if (values.size() > 2) {
							lastHashMap.put("service_name", (String) hashMap.get("name"));
							serviceData.add(n, lastHashMap);
						} else {
							lastHashMap.put("manager_name", (String) hashMap.get("name"));
							managerData.add(n, lastHashMap);
						}

						// 记录要刷新的人员在线状态
						HashMap statusMap = new HashMap();
						statusMap.put("status", (String) hashMap.get("status"));
						if (values.size() > 2) {
							serviceStatusData.add(n, statusMap);
						} else {
							managerStatusData.add(n, statusMap);
						}

						// 记录要刷新的人员性别
						HashMap sexMap = new HashMap();
						sexMap.put("sex", (String) hashMap.get("sex"));
						if (values.size() > 2) {
							serviceSexData.add(n, sexMap);
						} else {
							managerSexData.add(n, sexMap);
						}

						// 记录要刷新的人员用户名，用于发消息
						HashMap usernameMap = new HashMap();
						usernameMap.put("username", (String) hashMap.get("username"));
						if (values.size() > 2) {
							serviceUsernameData.add(n, usernameMap);
						} else {
							managerUsernameData.add(n, usernameMap);
						}
						// When several groups fall on the same side, the last one parsed sets the
						// header text.
						if (values.size() > 2) {
							serviceGroupName = (String) entry.getKey();
						} else {
							managerGroupName = (String) entry.getKey();
						}
					} else if (requestStep == 2 || requestStep == 10 || requestStep == 5 || requestStep == 7) {// 登录响应消息
						if (hashMap.get("code") != null) {
							retResultCode = (String) hashMap.get("code");
						}
					} else {
						continue;
					}
				}
				// Outside step 3, vec stays empty, so groupedData gets the group keys with empty
				// Vectors.
				groupedData.put((String) entry.getKey(), vec);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retResultCode;
	}

	/**
	 * Shows the selected contact in the right-hand panel. selectedPosition counts the ListView
	 * header as position 0, so position 1 maps to index 0 of the data lists.
	 */
	final void refreshSelection() {
		// 显示右侧的两个容器
		setRightPanelVisible(true);

		// 当点击经理列表名字后的处理（刷新右侧布局和内容）
		if (chatMode == 1) {
			// chatMode is reset to 0 after use, so a later call does nothing until chatMode is set
			// to 1 or 2 again.
			showContact((String) ((HashMap) managerData.get(selectedPosition - 1)).get("manager_name"), (String) ((HashMap) managerStatusData.get(selectedPosition - 1)).get("status"),
					(String) ((HashMap) managerSexData.get(selectedPosition - 1)).get("sex"));
			chatMode = 0;
		} else if (chatMode == 2)// 点击服务列表名字后的处理（刷新右侧布局和内容）
		{
			showContact((String) ((HashMap) serviceData.get(selectedPosition - 1)).get("service_name"), (String) ((HashMap) serviceStatusData.get(selectedPosition - 1)).get("status"),
					(String) ((HashMap) serviceSexData.get(selectedPosition - 1)).get("sex"));
			chatMode = 0;
		}
	}

	// 请求获取对方发来的消息
	static void requestIncomingMessages(HYYouAndMe me, String url) {
		QuickTradeManager objTradeManager = new QuickTradeManager(me.getActivity());
		String userName = QuickTradeManager.getUserCode(me.getContext());

		String xml = "";
		xml += "<ucsocket>";
		// Each envelope gets a fresh id from generateRequestId, for example "qwertz-abc".
		xml += ("<iq type=\"get\" " + "from=\"" + thirdClientId + "\" " + "to=\"server\" " + "id=\"" + generateRequestId() + "\">");
		xml += "<action>ucstar.third.httpclientrec</action>";
		xml += "<body>";
		xml += "<username>" + userName + "</username>";
		xml += "</body>";
		xml += "</iq>";
		xml += "</ucsocket>";

		// The XML travels as the "content" form field next to the fixed "clientid".
		RequestParams localRequestParams = new RequestParams();
		localRequestParams.put("clientid", "httpthirdclient");
		localRequestParams.put("content", xml);

		TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
		localTimedCacheResponse.post(url);
		localTimedCacheResponse.setParams(localRequestParams);
		// The reply is handled by onGetYouAndMeContentStringSuccess, which extracts message bodies
		// with ConnectMessage.
		localTimedCacheResponse.setSuccessCallback(me, "onGetYouAndMeContentStringSuccess");
		localTimedCacheResponse.setFailureCallback(me, "onGetYouAndMeContentStringError");
		RequestQueue.getInstance().add(localTimedCacheResponse);
	}

	// 在聊天记录中添加对方发来的消息
	static void addReceivedMessage(HYYouAndMe me, String content, String name) {
		// Incoming rows fill only the opposite-side keys and set the own-side ones to "", so the
		// row layout shows that side blank.
		HashMap map = new HashMap();
		map.put("oppositeside_name", name);
		map.put("oppositeside_content", content);
		map.put("myside_content", "");
		map.put("myside_name", "");
		me.chatMessages.add(map);
	}

	/**
	 * 向服务器发送开始聊天会话的请求，请求时使用的用户账号为自己的账号
	 * @param url
	 * @param receiver
	 */
	private void sendStartSession(String url, String receiver) {
		// 记录此次请求的接收者
		lastReceiver = receiver;
		QuickTradeManager objTradeManager = new QuickTradeManager(getActivity());
		String userName = QuickTradeManager.getUserCode(this.getContext());

		String xml = "";
		xml += "<ucsocket>";
		// Uses a "get" envelope with method startsession. The reply is handled by
		// onGetSessionSuccess, which reads the session id, the receiver and the online state.
		xml += ("<iq type=\"get\" " + "from=\"" + thirdClientId + "\" " + "to=\"server\" " + "id=\"" + generateRequestId() + "\">");
		xml += "<action>ucstar.third.messagesession</action>";
		xml += "<body>";
		xml += "<method>startsession</method>";
		xml += "<username>" + userName + "</username>";
		xml += "<receiver>" + receiver + "</receiver>";
		xml += "</body>";
		xml += "</iq>";
		xml += "</ucsocket>";

		RequestParams localRequestParams = new RequestParams();
		localRequestParams.put("clientid", "httpthirdclient");
		localRequestParams.put("content", xml);

		TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
		localTimedCacheResponse.post(url);
		localTimedCacheResponse.setParams(localRequestParams);
		// lastReceiver, recorded above, lets onGetSessionSuccess resend this same request when the
		// reply lacks an id.
		localTimedCacheResponse.setSuccessCallback(this, "onGetSessionSuccess");
		localTimedCacheResponse.setFailureCallback(this, "onGetSessionError");

		RequestQueue.getInstance().add(localTimedCacheResponse);
	}

	// 显示联系人信息和聊天记录
	final void showContact(String name, String status, String usertpye) {
		// Looks up the right-panel views on every call. Any view that is not found is skipped by
		// the null checks below.
		m_strCurSex = usertpye;
		avatarView = (ImageView) findViewById(R.id.youandme_icon);
		nameView = (TextView) findViewById(R.id.youandme_item_name);
		phoneView = (TextView) findViewById(R.id.youandme_telphone);
		mailView = (TextView) findViewById(R.id.youandme_mailaddress);

		// 聊天记录列表标题：
		chatTitleView = (TextView) findViewById(R.id.youandme_chattingtitle);
		// 聊天记录列表：
		chatList = (ListView) findViewById(R.id.youandme_chattingzone);

		// 发送消息输入框
		inputEdit = (EditText) findViewById(R.id.youandme_content_ed);
		// 发送消息按钮
		sendButton = (TextView) findViewById(R.id.youandme_sendmsg);

		// 刷新头像图标
		if (avatarView != null) {
			// usertpye "0" picks the boy avatars and any other value picks the girl avatars.
			// Status "1" picks the online image and anything else picks the offline one, so "0"
			// with "2" shows the offline boy avatar.
			if (usertpye.equals("0")) {
				if (status.equals("1")) {
					avatarView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ucstar_boy));
				} else {
					avatarView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ucstar_boy_offline));
				}
			} else {
				if (status.equals("1")) {
					avatarView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ucstar_girl));
				} else {
					avatarView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ucstar_girl_offline));
				}
			}
		}
		// 刷新人名和状态及相关信息
		if (nameView != null) {
			nameView.setText(name);
		}
		// 刷新聊天记录标题：
		if (chatTitleView != null) {
			chatTitleView.setText("与" + name + "的聊天记录");
		}
		// 刷新聊天记录列表
		if (chatList != null) {
			// A new adapter over the same chatMessages list is built on each call, so the messages
			// are kept when switching contacts unless the list is cleared.
			chatAdapter = new SimpleAdapter(this.getContext(), chatMessages, R.layout.hy_youandme_chattingzone_item, new String[] { "oppositeside_name", "oppositeside_content", "myside_content", "myside_name" }, new int[] {
					R.id.youandme_opposite_side, R.id.youandme_opposite_side_content, R.id.youandme_myside_content, R.id.youandme_myside });
			chatAdapter.notifyDataSetChanged();
			chatList.setAdapter(chatAdapter);
			chatList.setBackgroundColor(Color.WHITE);
			chatList.setDividerHeight(0);
		}

		// 关联编辑框的回车键动作和按钮的点击事件
		if (inputEdit != null && sendButton != null) {

			// 发送消息的处理过程
			sendButton.setOnClickListener(new YouAndMeSendClickListener(this));
			// 设定用户在编辑文本框输入的内容发送的监听
			inputEdit.setOnEditorActionListener(new YouAndMeEditorActionListener(this));
		}
	}

	/**
	 * 设置右侧信息的可见性
	 */
	private void setRightPanelVisible(boolean b) {
		// INVISIBLE hides both containers but keeps their layout space, so the left lists do not
		// shift.
		rightContentTop = (LinearLayout) findViewById(R.id.youandme_right_content1);
		rightContentBottom = (LinearLayout) findViewById(R.id.youandme_right_content2);
		if (b) {
			rightContentTop.setVisibility(View.VISIBLE);
			rightContentBottom.setVisibility(View.VISIBLE);
		} else {
			rightContentTop.setVisibility(View.INVISIBLE);
			rightContentBottom.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 终止当前会话，会话ID为空时不做处理
	 * 
	 * @param url
	 */
	final void endSession(String url) {
		// With no session there is nothing to end. This guard also stops the retry in
		// onCancelCurrentTalkSuccess once sessionId has been emptied.
		if (sessionId == null || sessionId.length() <= 0)
			return;

		// Step 10 makes parseResultCode read the "code" element of the reply.
		requestStep = 10;

		QuickTradeManager objTradeManager = new QuickTradeManager(getActivity());
		String userName = QuickTradeManager.getUserCode(this.getContext());

		String xml = "";
		xml += "<ucsocket>";
		xml += ("<iq type=\"get\" " + "from=\"" + thirdClientId + "\" " + "to=\"server\" " + "id=\"" + generateRequestId() + "\">");
		xml += "<action>ucstar.third.messagesession</action>";
		xml += "<body>";
		xml += "<method>endsession</method>";
		xml += "<username>" + userName + "</username>";
		xml += "<sessionid>" + sessionId + "</sessionid>";
		xml += "<receiver>" + receiverId + "</receiver>";
		xml += "</body>";
		xml += "</iq>";
		xml += "</ucsocket>";

		RequestParams localRequestParams = new RequestParams();
		localRequestParams.put("clientid", "httpthirdclient");
		localRequestParams.put("content", xml);

		TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
		localTimedCacheResponse.post(url);
		localTimedCacheResponse.setParams(localRequestParams);
		localTimedCacheResponse.setSuccessCallback(this, "onCancelCurrentTalkSuccess");
		localTimedCacheResponse.setFailureCallback(this, "onCancelCurrentTalkError");
		RequestQueue.getInstance().add(localTimedCacheResponse);
	}

	// 发送聊天消息，发送请求后返回true
	static boolean sendChatMessage(HYYouAndMe me, String text) {
		boolean sent = false;
		// A message is sent only when both sessionId and receiverId are set. Otherwise a toast
		// explains which one is missing and the method returns false.
		if (me.sessionId.length() == 0) {
			Toast.makeText(me.getContext(), "正在获取通讯码，请稍后!", Toast.LENGTH_SHORT).show();
		} else if (me.receiverId.length() == 0) {
			Toast.makeText(me.getContext(), "无客服通讯码，请稍后!", Toast.LENGTH_SHORT).show();
		} else {
			QuickTradeManager objTradeManager = new QuickTradeManager(me.getActivity());
			String userName = QuickTradeManager.getUserCode(me.getContext());

			String xml = "";
			xml += "<ucsocket>";
			xml += ("<iq type=\"set\" " + "from=\"" + thirdClientId + "\" " + "to=\"server\" " + "id=\"" + generateRequestId() + "\">");
			xml += "<action>ucstar.third.sendmessage</action>";
			xml += "<body>";
			xml += "<sender>" + userName + "</sender>";
			xml += "<type>chat</type>";
			xml += "<receiver>" + me.receiverId + "</receiver>";
			// htmlEncode escapes characters such as < and & so user text cannot break the XML
			// envelope.
			xml += "<msgbody>" + (text != null ? TextUtils.htmlEncode(text) : text) + "</msgbody>";
			xml += "<sessionid>" + me.sessionId + "</sessionid>";
			xml += "</body>";
			xml += "</iq>";
			xml += "</ucsocket>";

			RequestParams localRequestParams = new RequestParams();
			localRequestParams.put("clientid", "httpthirdclient");
			localRequestParams.put("content", xml);

			TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
			localTimedCacheResponse.post(me.chatUrl);
			localTimedCacheResponse.setParams(localRequestParams);
			localTimedCacheResponse.setSuccessCallback(me, "onSendMsgSuccess");
			localTimedCacheResponse.setFailureCallback(me, "onSendMsgError");
			RequestQueue.getInstance().add(localTimedCacheResponse);
			// true means the request was queued, not that the server accepted it. onSendMsgSuccess
			// and onSendMsgError do nothing.
			sent = true;
		}
		return sent;
	}

	// id创建时的随机数
	private static char randomLetter() {
		char retChar = 0;
		// Picks case with a coin flip, then a letter: 65 plus 0 to 25 gives 'A' to 'Z', and 97
		// plus 0 to 25 gives 'a' to 'z'.
		boolean bigLetter = (int) (Math.random() * 2) == 1;
		if (bigLetter) {
			retChar = (char) (65 + (int) (Math.random() * 26));
		} else {
			retChar = (char) (97 + (int) (Math.random() * 26));
		}
		return retChar;
	}

	// 通过随机数创建ID，如fffffd-fjk
	static String generateRequestId() {
		String retId = "";
		// Six letters, a dash and three letters, always 10 characters. The final toLowerCase means
		// the case chosen by randomLetter does not show in the result.
		for (int i = 0; i < 6; i++) {
			retId += randomLetter();
		}
		retId += "-";
		for (int i = 0; i < 3; i++) {
			retId += randomLetter();
		}
		return retId.toLowerCase();
	}

	// 在聊天记录中添加自己发送的消息
	static void addSentMessage(HYYouAndMe me, String content, String name) {
		// Own-side rows fill myside_content and myside_name and leave the opposite side empty,
		// which mirrors addReceivedMessage.
		HashMap map = new HashMap();
		map.put("oppositeside_name", "");
		map.put("oppositeside_content", "");
		map.put("myside_content", content);
		map.put("myside_name", name);
		me.chatMessages.add(map);
	}

	// 从xml字符串中解析出sessionId、接收者和在线状态
	private String parseSessionInfo(String strXml) {
		String retResultCode = "";

		// The three fields are cleared first, so a failed or partial parse leaves them empty and
		// sendChatMessage will refuse to send.
		sessionId = "";
		receiverId = "";
		sessionStatus = "";

		try {
			StringReader reader = new StringReader(strXml);
			InputSource input = new InputSource(reader);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SessionXmlHandler xmlhandler = new SessionXmlHandler(this, "", "", "");
			xr.setContentHandler(xmlhandler);
			xr.parse(input);

			if (!xmlhandler.sessionId.equals("")) {
				sessionId = xmlhandler.sessionId;
			}
			if (!xmlhandler.service.equals("")) {
				// The receiver is the part before '@': a service value of "abc@host" sets
				// receiverId to "abc".
				int atIndex = xmlhandler.service.indexOf('@');
				receiverId = xmlhandler.service.substring(0, atIndex);
			}
			if (!xmlhandler.onlineUsers.equals("")) {
				sessionStatus = xmlhandler.onlineUsers;
			}

			// Returns sessionId, which is "" when the reply carried none or parsing failed.
			retResultCode = sessionId;
		} catch (Exception ex) {
		}

		return retResultCode;
	}

	// 刷新结束，停止运行周期性刷新消息的程序
	final void stopPolling() {
		// Removes any pending refresh post, so no further poll runs until a restart posts the
		// runnable again.
		refreshHandler.removeCallbacks(YouAndMeRefreshFun);
		bRunning = false;
	}

	static void clearFirstFlag(HYYouAndMe me) {
		// Only clears the active flag.
		me.active = false;
	}

	// 重新向当前选中的联系人发起会话并开启消息刷新
	static void restartSession(HYYouAndMe me) {
		// Mode 2 (service list) also redraws the contact panel, while mode 1 (manager list) only
		// restarts the session. Both start polling one second later.
		if (chatMode == 2) {
			String strDstOperatorCode = (String) ((HashMap) me.serviceUsernameData.get(me.selectedPosition - 1)).get("username");
			me.sendStartSession(me.chatUrl, strDstOperatorCode);
			me.bRunning = true;
			// selectedPosition - 1 skips the list header row, the same way refreshSelection does.
			me.showContact((String) ((HashMap) me.serviceData.get(me.selectedPosition - 1)).get("service_name"),
					(String) ((HashMap) me.serviceStatusData.get(me.selectedPosition - 1)).get("status"),
					(String) ((HashMap) me.serviceSexData.get(me.selectedPosition - 1)).get("sex"));
			me.refreshHandler.postDelayed(me.YouAndMeRefreshFun, 1000);
		} else if (chatMode == 1) {
			String strDstOperatorCode = (String) ((HashMap) me.managerUsernameData.get(me.selectedPosition - 1)).get("username");
			me.sendStartSession(me.chatUrl, strDstOperatorCode);
			me.bRunning = true;
			me.refreshHandler.postDelayed(me.YouAndMeRefreshFun, 1000);
		}
	}

	/**
	 * Created during field initialisation with this instance, so each panel has its own refresh
	 * task for refreshHandler to post and remove.
	 */
	Runnable YouAndMeRefreshFun = new YouAndMeRefreshRunnable(this);

	// 消息适配器
	SimpleAdapter chatAdapter;

	// 接收到的消息内容
	String replyContent;
	// 离线提示对话框
	private AlertDialog offlineDialog;

	@Override
	public void BeforeDelete() {
		// Polling is stopped before CBlock tears down, so no refresh fires after the block is
		// gone.
		stopPolling();
		super.BeforeDelete();
	}

	@Override
	public void InitBlock() {
		managerList = (ListView) findViewById(R.id.youandme_my_manager);
		serviceList = (ListView) findViewById(R.id.youandme_my_severice);

		// 经理：适配器、列表头、事件侦听器
		if (managerList != null) {
			managerAdapter = new SimpleAdapter(getContext(), managerData, R.layout.hy_youandme_liftmanager, new String[] { "manager_name" }, new int[] { R.id.my_manager_tv });
			managerHeader = new TextView(getContext());
			managerHeader.setText(managerGroupName);
			managerHeader.setTextColor(0xffffa500);
			managerHeader.setPadding(0, 15, 0, 15);
			managerHeader.setGravity(Gravity.CENTER);
			managerHeader.setTextSize(16);
			// The header is added before setAdapter, which older ListView versions require. This
			// header is why list positions are offset by one.
			managerList.addHeaderView(managerHeader);
			managerList.setBackgroundColor(0xee02385d);
			// A cache colour hint of 0 (transparent) lets the list's own background show while
			// scrolling.
			managerList.setCacheColorHint(0);
			managerList.setAdapter(managerAdapter);
			managerList.setDivider(getContext().getResources().getDrawable(R.drawable.ctrade_list_divider));

			managerList.setOnItemClickListener(new YouAndMeItemClickListener(this));
		}

		// 服务人员：适配器、列表头、事件侦听器
		if (serviceList != null) {
			serviceAdapter = new SimpleAdapter(getContext(), serviceData, R.layout.hy_youandname_liftservice, new String[] { "service_name" }, new int[] { R.id.my_service_tv });
			serviceHeader = new TextView(getContext());
			serviceHeader.setText(serviceGroupName);
			serviceHeader.setTextColor(0xffffa500);
			serviceHeader.setPadding(0, 15, 0, 15);
			serviceHeader.setGravity(Gravity.CENTER);
			serviceHeader.setTextSize(16);
			serviceList.addHeaderView(serviceHeader);
			serviceList.setBackgroundColor(0xee02385d);
			serviceList.setCacheColorHint(0);
			serviceList.setAdapter(serviceAdapter);
			serviceList.setDivider(getContext().getResources().getDrawable(R.drawable.ctrade_list_divider));

			serviceList.setOnItemClickListener(new PageItemClickListener(this));

		}

		// 隐藏右侧内容
		setRightPanelVisible(false);

		// Both right-hand containers start hidden until a contact is chosen.
		super.InitBlock();
	}

	@Override
	public void RequestData() {
		String strUrl = this.initUrl;

		// 包交互步骤
		requestStep = 1;

		// The init request carries only clientid and no XML content.
		RequestParams localRequestParams = new RequestParams();
		localRequestParams.put("clientid", "httpthirdclient");

		TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
		localTimedCacheResponse.post(strUrl);
		localTimedCacheResponse.setParams(localRequestParams);
		// The success handler continues the chain with the login request.
		localTimedCacheResponse.setSuccessCallback(this, "onBeYouAndMeLoginSuccess");
		localTimedCacheResponse.setFailureCallback(this, "onBeYouAndMeLoginError");

		RequestQueue.getInstance().add(localTimedCacheResponse);
	}

	// 初始化成功后向服务器发送登录请求
	public void onBeYouAndMeLoginSuccess(TimedCacheResponse response) {
		if (response == null)
			return;

		String strContent = (String) response.getResult();

		// Anything other than "success" (case-insensitive) ends the chain silently, and the
		// contact lists stay empty.
		if (strContent.equalsIgnoreCase("success")) {
			String strUrl = this.chatUrl;

			// 包交互步骤
			requestStep = 2;

			QuickTradeManager objTradeManager = new QuickTradeManager(getActivity());
			String userName = QuickTradeManager.getUserCode(this.getContext());

			// A "set" envelope with the login action. The reply is parsed in step 2 by
			// onYouAndMeLoginSuccess.
			String xml = "";
			xml += "<ucsocket>";
			xml += ("<iq type=\"set\" " + "from=\"" + thirdClientId + "\" " + "to=\"server\" " + "id=\"" + generateRequestId() + "\">");
			xml += "<action>ucstar.third.login</action>";
			xml += "<body>";
			xml += "<username>" + userName + "</username>";
			xml += "<password>888888</password>";
			xml += "<serverdomain>qqtech</serverdomain>";
			xml += "</body>";
			xml += "</iq>";
			xml += "</ucsocket>";

			RequestParams localRequestParams = new RequestParams();
			localRequestParams.put("clientid", "httpthirdclient");
			localRequestParams.put("content", xml);

			TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
			localTimedCacheResponse.post(strUrl);
			localTimedCacheResponse.setParams(localRequestParams);
			localTimedCacheResponse.setSuccessCallback(this, "onYouAndMeLoginSuccess");
			localTimedCacheResponse.setFailureCallback(this, "onYouAndMeLoginError");

			RequestQueue.getInstance().add(localTimedCacheResponse);
		}
	}

	public void onBeYouAndMeLoginError(TimedCacheResponse response) {

	}

	public void onYouAndMeLoginSuccess(TimedCacheResponse response) {
		if (response == null)
			return;

		String strError = parseResultCode((String) response.getResult(), false);
		// Only result code "1" counts as logged in. Any other code, or no code at all (""), stops
		// here.
		if (strError == null || !strError.equals("1")) {
			return;
		}

		// 登录成功后请求组织和好友列表
		String strUrl = this.chatUrl;
		// 初始化登录时包交换步骤
		requestStep = 3;

		// Step 3 makes parseResultCode fill the contact lists from this getorg reply.
		QuickTradeManager objTradeManager = new QuickTradeManager(getActivity());
		String userName = QuickTradeManager.getUserCode(this.getContext());

		String xml = "";
		xml += "<ucsocket>";
		xml += ("<iq type=\"get\" " + "from=\"" + thirdClientId + "\" " + "to=\"server\" " + "id=\"" + generateRequestId() + "\">");
		xml += "<action>ucstar.third.getorg</action>";
		xml += "<body>";
		xml += "<username>" + userName + "</username>";
		xml += "</body>";
		xml += "</iq>";
		xml += "</ucsocket>";

		RequestParams localRequestParams = new RequestParams();
		localRequestParams.put("clientid", "httpthirdclient");
		localRequestParams.put("content", xml);

		TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
		localTimedCacheResponse.post(strUrl);
		localTimedCacheResponse.setParams(localRequestParams);
		localTimedCacheResponse.setSuccessCallback(this, "onGetYouAndMeContentSuccess");
		localTimedCacheResponse.setFailureCallback(this, "onGetYouAndMeContentError");
		RequestQueue.getInstance().add(localTimedCacheResponse);
	}

	public void onYouAndMeLoginError(TimedCacheResponse response) {

	}

	// 成功获取联系人列表后的动作
	public void onGetYouAndMeContentSuccess(TimedCacheResponse response) {
		if (response == null)
			return;

		String strErrCode = parseResultCode((String) response.getResult(), true);
		// parseResultCode never returns null, so this always holds, and the headers and both
		// adapters are refreshed whenever a reply arrives.
		if (strErrCode != null) {

			managerHeader.setText(managerGroupName);
			serviceHeader.setText(serviceGroupName);
			managerAdapter.notifyDataSetChanged();
			serviceAdapter.notifyDataSetChanged();

		}
	}

	// 失败获取联系人的处理
	public void onGetYouAndMeContentError(TimedCacheResponse response) {

	}

	// 获取会话ID成功后的处理
	public void onGetSessionSuccess(TimedCacheResponse response) {
		if (response == null)
			return;

		// 解析会话信息
		parseSessionInfo((String) response.getResult());

		// 联系人不在线时弹出提示
		if (sessionStatus.equals("0")) {
			// A contact with online state "0" gets a non-cancelable notice instead of the chat
			// view.
			AlertDialog.Builder locBuilder = new AlertDialog.Builder(this.getContext());
			locBuilder.setMessage("当前客服不在线!").setTitle("温馨提示").setCancelable(false).setPositiveButton("确定", new ClearConfirmListener(this));
			this.offlineDialog = locBuilder.create();
			if (!this.offlineDialog.isShowing()) {
				this.offlineDialog.show();
			}
		} else {
			refreshSelection();
			// If the reply lacked a session id or a receiver, the same startsession request is
			// sent again to lastReceiver. This repeats until both arrive or the contact reports
			// offline.
			if (receiverId.length() == 0 || sessionId.length() == 0) {
				if (!sessionStatus.equals("0"))
				{
					// 未取得会话信息时再次请求会话
					sendStartSession(chatUrl, lastReceiver);
				}
			}
		}

	}

	public void onGetSessionError(TimedCacheResponse response) {
	}

	public void onCancelCurrentTalkSuccess(TimedCacheResponse response) {
		if (response == null)
			return;

		String str = (String) response.getResult();
		// 解析出来更新结果
		String strUpdate = parseResultCode(str, false);

		// On code "1", the chat history and both ids are cleared and a new session is requested
		// for the current selection. Any other result sends endsession again.
		if (strUpdate != null && strUpdate.equals("1")) {
			int nDestIndex = this.selectedPosition;
			if (chatMode == 2) {
				// 清空消息记录
				chatMessages.clear();
				// The ids are emptied before the new request so sendChatMessage refuses to send
				// until onGetSessionSuccess fills them again.
				String strDstOperatorCode = (String) ((HashMap) serviceUsernameData.get(nDestIndex - 1)).get("username");
				// 清空两个值，避免再次获取不到会话id时，误以为已经成功获取了
				sessionId = "";
				receiverId = "";
				// 重新获取聊天
				sendStartSession(chatUrl, strDstOperatorCode);
				bRunning = true;
				// 刷新消息记录
				chatAdapter.notifyDataSetChanged();
				// 开启刷新消息的任务
				refreshHandler.postDelayed(YouAndMeRefreshFun, 1000);
			} else if (chatMode == 1) {
				// 清空消息记录
				chatMessages.clear();
				String strDstOperatorCode = (String) ((HashMap) managerUsernameData.get(selectedPosition - 1)).get("username");
				// 清空两个值，避免再次获取不到会话id时，误以为已经成功获取了
				sessionId = "";
				receiverId = "";
				// 重新获取聊天
				sendStartSession(chatUrl, strDstOperatorCode);
				bRunning = true;
				// 刷新消息记录
				chatAdapter.notifyDataSetChanged();

				setRightPanelVisible(true);
				refreshHandler.postDelayed(YouAndMeRefreshFun, 1000);

			}
		} else {
			// 结束会话失败时再次发送结束会话请求
			endSession(chatUrl);

		}
	}

	// 操作失败时的处理
	public void onCancelCurrentTalkError(TimedCacheResponse response) {
	}

	// 消息发送成功
	public void onSendMsgSuccess(TimedCacheResponse response) {
	}

	// 消息发送失败
	public void onSendMsgError(TimedCacheResponse response) {
	}

	// 获取对方发来的信息
	public void onGetYouAndMeContentStringSuccess(TimedCacheResponse response) {

		if (response == null)
			return;

		String content = (String) response.getResult();

		if (content != null) {
			try {
				// Cleared first so a failed extraction does not leave the previous reply to be
				// shown again.
				replyContent = null;
				replyContent = this.ConnectMessage(content);
				if (replyContent != null && !(replyContent.equals(""))) {
					// The text is kept in replyContent rather than passed along, since the
					// runnable is given only this instance. Nothing is posted when no body was
					// found.
					m_handler.post(new YouAndMeMessageRunnable(this));

				}
			} catch (Exception ex) {
				return;
			}
		}
	}

	public void onGetYouAndMeContentStringError(TimedCacheResponse response) {
		return;
	}

}
