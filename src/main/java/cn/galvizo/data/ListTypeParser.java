/*
 * Parses a JSON object whose listType array has entries with name, url and an optional type,
 * turning each entry into a LinkItem. The resulting vector is stored in a sorted map under the key
 * listType. A later parse replaces that entry, and a parse that throws JSONException leaves the
 * map unchanged.
 */
package cn.galvizo.data;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ListTypeParser 
{
	private Map listTypes = new TreeMap();
	
	public ListTypeParser()
	{
		
	}
	
	/**
	 * Returns the live map, so changes made by callers are visible here.
	 */
	public final Map getListTypes()
	{
		return this.listTypes;
	}
	
	public final void parse(String strJson)
	{
		JSONTokener tokenJson = new JSONTokener(strJson);
		
		try
		{
			JSONObject bitJson = new JSONObject(tokenJson);

			Vector linkItems = new Vector();
			JSONArray bitArray = bitJson.getJSONArray("listType");

			int nCount = bitArray.length();

			for (int i = 0; i < nCount; i++)
			{
				JSONObject obj = bitArray.getJSONObject(i);

				if (obj != null)
				{
					// name and url are required. If either is missing, a JSONException is thrown
					// and the whole list is dropped.
					LinkItem li = new LinkItem(obj.getString("name"), 
							obj.getString("url"));
					
					if (obj.has("type"))
						li.setType(obj.getInt("type"));

					linkItems.add(li);
				}
			}
			
			this.listTypes.put("listType", linkItems);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
