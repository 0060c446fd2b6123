/*
 * SAX handler that fills the caller's result map from a reply listing users by department. Each
 * depart element opens a Vector under its name attribute, and each user element adds a map of its
 * username, mobile, name, status and sex attributes to the current department's Vector. The text
 * of a code element is stored only during request steps 2, 5, 7 and 10. For example, <depart
 * name="A"><user username="u1" status="1"/></depart> leaves {A=[{username=u1, status=1}]}.
 */
package com.alnozo.ui;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @功能 专门用来在获取坐席列表或会话邀请坐席请求返回的字符串中提取值<br>
 */

final class UserListXmlHandler extends DefaultHandler {
	final HYYouAndMe page;
	private HashMap result = null;
	private String currentTag = null; //当前正在解析的Tag节点
	private String currentDepart = ""; //当前部门名称
	public String firstValue; //第一个缓存变量
	public String secondValue; //第二个缓存变量
	
	/**
	 * @功能 初始化XML解析类
	 * @param _result 要把解析好的信息存储到哪里(可以是带下级的HashMap或Vector的HashMap)
	 */
	@SuppressWarnings("unchecked")
	public UserListXmlHandler(HYYouAndMe _page,HashMap _result){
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

		for(int i = 0;i<ch.length;i++){
			if(ch[i]=='\r'||ch[i]=='\n')
				ch[i]='*';
		}
		String strValue = new String(ch, start, length);

		
		//根据不同的事午，提取不同的Tag值，然后存到相应的地方
		if(currentTag.equals("code")){
			if(page.requestStep==2 
					||page.requestStep==10
					||page.requestStep==5
					||page.requestStep==7){
				// A fresh Vector replaces any earlier one on every chunk, so "code" ends up
				// holding only the last piece of text seen.
				result.put("code",new Vector<Object>());
				Vector vTemp = (Vector)result.get("code");
				HashMap hsTemp = new HashMap();
				hsTemp.put("code", strValue);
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
		
		//如果是部门属性
		if(currentTag.equals("depart")){
			if(atts!=null){
				if(atts.getValue("name")!=null){
					currentDepart = atts.getValue("name");
					// A repeated department name starts its list over rather than appending to it.
					if(result.containsKey(currentDepart) && result.get(currentDepart)!=null){
						//如果之前已经存过这个数据
						Vector vTemp = (Vector)result.get(currentDepart);
						vTemp.removeAllElements();
					}else{
						//如果之前没存过这个数据
						result.put(currentDepart, new Vector<Object>());
					}
				}
			}
		}
		
		//如果是坐席列表属性
		if(currentTag.equals("user")){
			if(atts!=null){
				HashMap hsTemp = new HashMap();				
				// Only attributes present on the element are copied, so a map can lack some keys.
				if(atts.getValue("username")!=null){
					hsTemp.put("username", atts.getValue("username"));
				}
				if(atts.getValue("mobile")!=null){
					hsTemp.put("mobile", atts.getValue("mobile"));
				}
				if(atts.getValue("name")!=null){
					hsTemp.put("name", atts.getValue("name"));
				}
				if(atts.getValue("status")!=null){
					hsTemp.put("status", atts.getValue("status"));
				}
				if(atts.getValue("sex")!=null){
					hsTemp.put("sex", atts.getValue("sex"));
				}
				// Users go to whichever department opened last; a user before any depart element
				// looks up the empty name.
				Vector vTemp = (Vector)result.get(currentDepart);
				vTemp.add(hsTemp);
			}
		}
	}
}
