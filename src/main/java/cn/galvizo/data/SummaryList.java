/*
 * Lazily built list of SummaryItem entries plus a string, read by index through size and getText.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class SummaryList {
	final ViewHolder owner;
	public String textList;
	List items;
	
	public SummaryList(ViewHolder holder) {
		owner = holder;
		textList = "";
		items = null;
	}
	
	public final int size() {
		return items == null
						? 0
						: items.size();
	}
	
	public final String getText(int index) {
		return items == null
						? ""
						: ((SummaryItem)items.get(index)).text;
	}
	
	/**
	 * The third argument becomes the item's kind; the list is created on the first call and keeps
	 * insertion order.
	 */
	public final void add(String name, String value, int source) {
		if (items == null) {
			items = new ArrayList();
		}
		
		items.add(new SummaryItem(owner, name, value, source));
	}
	
	public final void clear() {
		if (items != null) {
			items.clear();
		}
	}
}
