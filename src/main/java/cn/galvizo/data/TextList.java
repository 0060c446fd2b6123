/*
 * Lazily created list of TextEntry triples read back by index; the value field has no getter here.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class TextList {
	final DataHolder owner;
	List items;
	
	public TextList(DataHolder holder) {
		owner = holder;
		items = null;
	}
	
	public final void add(String text, String value, String tag) {
		if (items == null) {
			items = new ArrayList();
		}
		
		items.add(new TextEntry(owner, text, value, tag));
	}
	
	public final int size() {
		return items == null
						? 0
						: items.size();
	}

	/**
	 * Returns empty text only before the first add; after that, a bad index or a cleared list
	 * throws.
	 */
	public final String getItemText(int index) {
		return items == null
						? ""
						: ((TextEntry)items.get(index)).text;
	}
	
	public final String getItemTag(int index) {
		return items == null
						? ""
						: ((TextEntry)items.get(index)).tag;
	}
	
	public final void clear() {
		if (items != null) {
			items.clear();
		}
	}
}
