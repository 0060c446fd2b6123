/*
 * Keeps several heading strings and a lazily created list of ColumnEntry objects built from title
 * and key pairs, which readers query by size and index.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class ColumnList {
	final DataHolder owner;
	public String evaluateTitle;
	public String growTitle;
	public String positionTitle;
	public String rankTitle, info;
	public String score, current, future;
	List items;
	
	public ColumnList(DataHolder holder) {
		owner = holder;
		evaluateTitle = "";
		growTitle = "";
		positionTitle = "";
		rankTitle = "";
		info = "";
		score = "";
		current = "";
		future = "";
		items = null;
	}
	
	/**
	 * Creates the list on the first add, so a ColumnList that is never filled allocates no list.
	 */
	public final void add(String title, String key) {
		if (items == null) {
			items = new ArrayList();
		}
		
		items.add(new ColumnEntry(owner, title, key));
	}
	
	public final int size() {
		return items == null
						? 0
						: items.size();
	}
	
	/**
	 * Returns empty only while the list has never been created; after clear() the list still
	 * exists, so getTitle(0) throws from ArrayList.get.
	 */
	public final String getTitle(int index) {
		return items == null
						? ""
						: ((ColumnEntry)items.get(index)).title;
	}
	
	public final String getKey(int index) {
		return items == null
						? ""
						: ((ColumnEntry)items.get(index)).key;
	}
	
	public final void clear() {
		if (items != null) {
			items.clear();
		}
	}
}
