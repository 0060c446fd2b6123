/*
 * SAX handler that collects the text of body elements into a Vector kept under "message" in the
 * caller's result map. Each message start tag empties or creates that Vector, and each chunk of
 * body text is appended as a map holding it under "body". Body text seen before any message
 * element is dropped. The map is shared with the caller, who reads it after parsing or through
 * getResult.
 */
package com.alnozo.ui;

import android.util.Log;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @功能 专门用来在获取消息请求返回的字符串中提取值<br>
 */

final class MessageXmlHandler extends DefaultHandler {
	final HYYouAndMe page;
	private HashMap result = null;
	private String currentTag = ""; //当前正在解析的Tag节点
	private String currentDepart = "";
	public String firstValue; //第一个缓存变量
	public String secondValue; //第二个缓存变量
	
	/**
	 * @功能 初始化XML解析类
	 * @param _result 要把解析好的信息存储到哪里(可以是带下级的HashMap或Vector的HashMap)
	 */
	@SuppressWarnings("unchecked")
	public MessageXmlHandler(HYYouAndMe _page,HashMap _result){
		super();
		page = _page;
		firstValue = "";
		secondValue = "";
		this.result = _result;
	}
	
	public final HashMap getResult(){
		return result;
	}
	
	/**
	 * @功能 提取值的标签
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {

		// Line breaks become spaces across the whole buffer, not only the start..start+length
		// range being read.
		for(int i = 0;i<ch.length;i++){
			if(ch[i]=='\r'||ch[i]=='\n')
				ch[i]=' ';
		}
		String strValue = new String(ch, start, length);

		
		//根据不同的事午，提取不同的Tag值，然后存到相应的地方

		//如果是消息内容
		if(currentTag.equals("body")){
			if(result.get("message")==null){
				//如果之前没出现"message"标签,则忽略body标签的内容
			}else{
				HashMap hsTemp = new HashMap();
				hsTemp.put("body", strValue);
				Vector vTemp = (Vector)result.get("message");
				vTemp.add(hsTemp);
			}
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
		// Clearing the tag keeps text between elements from being taken as body content.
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
		// Matching uses localName, which SAX fills in only when the parser is namespace-aware.
		currentTag = localName;
		if(currentTag.equals("ucsocket")){
		}
		
		//如果是消息内容
		if(currentTag.equals("message")){
			if(result.containsKey("message") && result.get("message")!=null){
				//如果之前已经存过这个数据
				Vector vTemp = (Vector)result.get("message");
				vTemp.removeAllElements();
			}else{
				//如果之前没存过这个数据
				result.put("message", new Vector<Object>());
			}
			Log.v("","创建message>>>>>>=="+result.get("message"));
		}
	}
}
