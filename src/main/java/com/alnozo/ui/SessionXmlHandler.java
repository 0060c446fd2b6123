/*
 * SAX handler that picks the session id, the service and the online user count out of a
 * session-creation reply. It keeps them in public fields, which start from the values passed to
 * the constructor. Each characters call for a matching element overwrites its field, so if SAX
 * splits one element's text, only the last chunk remains.
 */
package com.alnozo.ui;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @功能 专门用来在创建会话接口返回的字符串中提取值<br>
 */

final class SessionXmlHandler extends DefaultHandler {
	final HYYouAndMe page;
	private String currentTag = null; //当前正在解析的Tag节点
	public String sessionId ; //最后获取的sessionid值
	public String service ; //最后获取的service值
	public String onlineUsers ; //最后获取的onlineusers值

	
	/**
	 * @功能 初始化XML解析类
	 */
	public SessionXmlHandler(HYYouAndMe _page,String sessionid,String _service,String _onlineusers){
		super();
		page = _page;
		sessionId = sessionid; //最后获取的sessionid值
		service = _service; //最后获取的service值
		onlineUsers = _onlineusers; //最后获取的onlineusers值
	}
	
	/**
	 * @功能 提取值的标签
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {

		// Carriage returns and line feeds become '*' across the whole buffer before the value is
		// taken.
		for(int i = 0;i<ch.length;i++){
			if(ch[i]=='\r'||ch[i]=='\n')
				ch[i]='*';
		}
		String strValue = new String(ch, start, length);

		
		//根据不同的事午，提取不同的Tag值，然后存到相应的地方
		if(currentTag.equals("sessionid")){
			sessionId = strValue;
		}
		if(currentTag.equals("service")){
			service = strValue;
		}
		if(currentTag.equals("onlineusers")){
			onlineUsers = strValue;
		}
	}

	
	/**
	 * @功能 读取document结束标签
	 */
	@Override
	public final void endDocument() {
	}
	
	
	/**
	 * @功能 读取element结束标签
	 */
	@Override
	public final void endElement(String namespaceURI, String localName, String qName) {
		if(qName.equals("ucsocket")){
		}
		// Reset so that text after a closing tag cannot overwrite the last field.
		currentTag = "";
	}
	
	/**
	 * @功能 文档开始标签
	 */
	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
	}

	/**
	 * @功能 读取element开始标签，有时需要在这一步把相应的属性存到对象数据里
	 */
	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		currentTag = localName;
		if(currentTag.equals("ucsocket")){
		}
		
	}
}
