/*
 * Collects ReportItem records lazily, each built from a title, a source and a content string, and
 * reads them back by index along with two summary strings.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class RecordList {
	final DataHolder owner;
	public String info;
	public String score;
	List records;
	
	public RecordList(DataHolder holder) {
		owner = holder;
		info = "";
		score = "";
		records = null;
	}
	
	public final void addRecord(String title, String source, String content) {
		if (records == null) {
			records = new ArrayList();
		}
		
		// Arguments go to ReportItem in title, content, source order, which differs from this
		// method's parameter order.
		records.add(new ReportItem(owner, title, content, source));
	}
	
	public final int getRecordCount() {
		return records == null
								? 0
								: records.size();
	}
	
	public final void clearRecords() {
		if (records != null) {
			records.clear();
		}
	}
	
	/**
	 * getRecordName, getRecordCode and getRecordValue return the title, source and content fields,
	 * and return empty only before the first addRecord.
	 */
	public final String getRecordName(int index) {
		return records == null ? "" : ((ReportItem)records.get(index)).title;
	}
	
	public final String getRecordCode(int index) {
		return records == null ? "" : ((ReportItem)records.get(index)).source;
	}
	
	public final String getRecordValue(int index) {
		return records == null ? "" : ((ReportItem)records.get(index)).content;
	}
}
