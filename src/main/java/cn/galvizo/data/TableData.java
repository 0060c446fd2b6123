/*
 * Turns a cached JSON response into rows of CodedItem cells with a total and a time label, and
 * merges later snapshots into an existing table. One parse overload picks cells by a
 * caller-supplied field list; the other builds a fixed layout colored by the sign of M. Parse
 * errors are printed and swallowed, and mergeFrom uses the time label to choose between appending
 * rows and replacing them.
 */
package cn.galvizo.data;

import cn.galvizo.AppConfig;
import cn.galvizo.net.TimedCacheResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表格数据类
 * 格式1  :----[{S:value,N:value,M:value%,T:value }......] 
 * S:股票代码    N:股票名称    M:涨幅    T:值
 * 格式2  :----{l:[......],total:value,time:value}
 *
 */
public final class TableData {
	/**
	 * Each element is a row of CodedItem cells; mergeFrom identifies a row by the id of its first
	 * cell.
	 */
	List rows;//<ArrayList<CodedItem>>
	String time = "--:--";
	int total = 0;	
	
	public TableData() {
		rows = new ArrayList();
	}
	
	/**
	 * Returns null for a null response or an empty result; any other text yields a table, which
	 * has no rows when the text starts with neither a bracket nor a brace.
	 */
	public static TableData parse(TimedCacheResponse response, String[] fields) {
		final String value = response == null ? null : (String)response.getResult();
		if (value == null || value.equals("")) {
			return null;
		}
		
		final TableData tableData = new TableData();
		final List tableRows = new ArrayList();
		
		try {
			JSONArray lItems = null;
			
			if (value.startsWith("[")) {
				lItems = new JSONArray(value);
			}
			else if (value.startsWith("{")) {
				JSONObject valueObject = new JSONObject(value);
				
				if (valueObject.has("l"))
				{
					lItems = valueObject.getJSONArray("l");
				}
				if (valueObject.has("total"))
				{
					tableData.total = valueObject.getInt("total");
				}
				if (valueObject.has("time"))
				{
					tableData.time = valueObject.getString("time");
				}
			}
			
			if (lItems != null)
			{
				for(int i = 0, count = lItems.length(); i < count; ++i) {
					JSONObject item = lItems.getJSONObject(i);
					
					if (item == null) continue;
					
					int id = 0;
					
					// The row id comes from SecuCode read as an int, even when SecuCode is not in
					// fields.
					if (item.has("SecuCode"))
					{
						id = item.getInt("SecuCode");
					}
					
					final List rowItems = new ArrayList();
					
					// Cells follow the order of fields, and a field missing from the item is
					// skipped, so a row can be shorter than fields.
					for(int j = 0, jCount = fields.length; j < jCount; ++j) {
						if (item.has(fields[j]))
						{
							if (fields[j].equals("SecuCode"))
							{
								String code = item.getString(fields[j]);
								
								// 保留代码末6位
								if (code != null && code.length() > 7) {
									// Together with the next step this keeps the last six
									// characters: "001600519" becomes "1600519" and then "600519",
									// while a six-character code is left unchanged.
									code = code.substring(code.length() - 7);
								}
								
								if (code.length() > 6) {
									code = code.substring(1);
								}
								
								rowItems.add(new CodedItem(id, code, AppConfig.codeColor));
							}
							else if (fields[j].equals("p"))
							{
								// A field named p always gets a plus sign and the up color,
								// whatever its value.
								rowItems.add(new CodedItem(id, "+" + item.getString(fields[j]), AppConfig.upColor));
							}
							else
							{
								rowItems.add(new CodedItem(id, item.getString(fields[j]), AppConfig.noColor));
							}
						}
					}
					
					tableRows.add(rowItems);
				}
				
				// Rows are assigned only after the loop finishes, so an exception partway through
				// leaves the empty constructor list, while total and time may already be set.
				tableData.rows = tableRows;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return tableData;
	}
	
	public static TableData parse(TimedCacheResponse response) {
		final String value = response == null ? null : (String)response.getResult();
		if (value == null || value.equals("")) {
			return null;
		}
		
		final TableData tableData = new TableData();
		final List tableRows = new ArrayList();
		
		try {
			JSONArray lItems = null;
			
			if (value.startsWith("[")) {
				lItems = new JSONArray(value);
			}
			else if (value.startsWith("{")) {
				JSONObject valueObject = new JSONObject(value);
				
				if (valueObject.has("l"))
				{
					lItems = valueObject.getJSONArray("l");
				}
				if (valueObject.has("total"))
				{
					tableData.total = valueObject.getInt("total");
				}
				if (valueObject.has("time"))
				{
					tableData.time = valueObject.getString("time");
				}
			}
			
			if (lItems != null)
			{
				for(int i = 0, count = lItems.length(); i < count; ++i) {
					JSONObject itemsObject = lItems.getJSONObject(i);
					
					if (itemsObject == null) continue;
					
					int id = 0;
					
					if (itemsObject.has("S")) {
						id = itemsObject.getInt("S");
					}
					
					final List rowItems = new ArrayList();
					
					if (itemsObject.has("N")) {
						rowItems.add(new CodedItem(id, itemsObject.getString("N"), AppConfig.noColor));
					}
					
					if (itemsObject.has("S")) {
						String code = itemsObject.getString("S");
						// 保留代码末6位
						if (code != null && code.length() > 7) {
							code = code.substring(code.length() - 7);
						}
						if (code.length() > 6) {
							code = code.substring(1);
						}
						rowItems.add(new CodedItem(id, code, AppConfig.codeColor));
					}
					
					if (itemsObject.has("M")) {
						double value1 = itemsObject.getDouble("M");
						int color = AppConfig.noColor;
						// Example: M = -1.25 gives the down color and the text of M followed by a
						// percent sign; M = 0 keeps the neutral color.
						if (value1 > 0.0) {
							color = AppConfig.upColor;
						}
						else if (value1 < 0.0) {
							color = AppConfig.downColor;
						}
						
						// P is added only when M exists, takes M's color, and gets id 0.
						if (itemsObject.has("P")) {
							rowItems.add(new CodedItem(0, itemsObject.getString("P"), color));
						}
						
						rowItems.add(new CodedItem(id, itemsObject.getString("M") + "%", color));
					}
					
					if (itemsObject.has("T")) {
						rowItems.add(new CodedItem(id, itemsObject.getString("T"), AppConfig.noColor));
					}
					
					tableRows.add(rowItems);
				}
				
				tableData.rows = tableRows;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return tableData;
	}
	
	public final List getRows() {
		return rows;
	}
	
	// 时间相同则追加新行，否则整体替换
	public final void mergeFrom(TableData tableData) {
		if (tableData == null) return;
		
		List srcRows = tableData == null ? null : tableData.rows;
		int srcCount = srcRows == null ? 0 : srcRows.size();
		
		// With the same time label, a source row is appended when its first id matches no existing
		// row; rows appended earlier in this loop count as existing. Example: ids 1,2 merged with
		// 2,3 gives 1,2,3.
		if (tableData.time.equals(time)) {
			for(int i = 0; i < srcCount; i++) {
				List item = (List)srcRows.get(i);
				boolean itemExist = false;
				if (item != null) {
					// A non-null empty source row is never matched and so is always appended,
					// while null rows are skipped.
					if (item == null || item.size() == 0) {
						itemExist = false;
					}
					else {
						int count = rows == null ? 0 : rows.size();
						for(int j = 0; j < count; j++) {
							List rowItems = (List)rows.get(j);
							
							if (rowItems != null && rowItems.size() > 0 && ((CodedItem)rowItems.get(0)).getId() == ((CodedItem)item.get(0)).getId()) {
								itemExist = true;								
								break;
							}
						}
					}
					
					if (!itemExist) {
						rows.add(item);
					}
				}
			}
		}
		else if (rows != null) {
			// With a different time label, the contents are replaced in place, so ids 1,2 become
			// 2,3.
			rows.clear();
			rows.addAll(srcRows);
		}
		
		// Total and time are taken from the source in both branches.
		this.total = tableData.total;
		this.time = tableData.time;
	}
	
	public final int getRowCount() {
		return rows == null ? 0 : rows.size();
	}
	
	public final String getTime() {
		return time;
	}
	
	public final int getTotal() {
		return total;
	}
}
