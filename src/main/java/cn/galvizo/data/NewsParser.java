/*
 * Parses a JSON array of article objects into InfoArticle instances and returns them in a TreeMap
 * under the key title. A missing field becomes an empty string, a string shorter than five
 * characters gives null, and malformed JSON throws JSONException to the caller.
 */
package cn.galvizo.data;

import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 资讯Json解析类。
public final class NewsParser
{
	private static NewsParser instance = null;
	
	private NewsParser() {}
	
	/**
	 * Creates the shared instance on the first call. parseNews is static, so parsing does not need
	 * it.
	 */
	public static NewsParser getInstance()
	{
		if (instance == null)
			instance = new NewsParser();
		
		return instance;
	}
	
	public static TreeMap parseNews(String strJson) throws JSONException
	{
		if (strJson == null || strJson.length() < 5)
			return null;
		
		JSONArray jarray = new JSONArray(strJson);
		TreeMap map = new TreeMap();
		
		Vector infos = new Vector();
		
		for (int i = 0; i < jarray.length(); i++) 
		{
			// The cast throws ClassCastException when an element is not an object, for example a
			// bare number.
			JSONObject obj = (JSONObject) jarray.get(i);
			
			if (obj != null)
			{
				infos.add(new InfoArticle(obj.has("n_id") ? 
						obj.getString("n_id") : "", // 文章编号。
						obj.has("n_id_id") ? obj.getString("n_id_id") : "", 
						obj.has("title") ? obj.getString("title") : "", // 标题。
						obj.has("content") ? obj.getString("content") : "", // 内容。
						
						obj.has("createtime") ? obj.getString("createtime") : "" )
				);
			}
		}
		
		map.put("title", infos);
		return map;
	}
}
