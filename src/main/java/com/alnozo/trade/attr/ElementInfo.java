package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

/**
 * Layout element parsed from configuration. Flags change only through their string setters, which
 * can move them away from the default and never back.
 */
public class ElementInfo extends ConfigItem {
    private boolean sortable = false;
	private String hint = null;
	private boolean enabled = true;
	private String mode = "query";
	private int index = -1;
	private boolean bold = false;
	private int rowSpan = 1;
	private int colSpan = 1;
	private Vector children = new Vector();
	private String caption = null;
	/**
	 * This is also the fallback when setTextColor is given text ColorParser cannot read.
	 */
	private int textColor = 0xffff3333;
	private String border = "none";
	private int order = -1;

	public ElementInfo(int id, String tag, String category) {
		super(id, tag, category);
	}

	public ElementInfo() {
	}

	public final int getOrder() {
		return order;
	}

	public final void setOrder(int o) {
		order = o;
	}

	public final void addChild(ConfigItem item) {
		if(item == null) return;
		// Null children are skipped, so the list never holds null.
		children.add(item);
	}

	public final void setBorder(String b) {
		border = b;
	}

	public final String getBorder() {
		return border;
	}

	public final void setRowSpan(int span) {
		rowSpan = span;
	}

	public final void setTextColor(String color) {
		textColor = ColorParser.parseColor(color, 0xffff3333);
	}

	public final int getTextColor() {
		return textColor;
	}

	public final void setColSpan(int span) {
		colSpan = span;
	}

	public final void setCaption(String c) {
		caption = c;
	}

	public final String getCaption() {
		return caption;
	}

	public final void setIndex(int i) {
		index = i;
	}

	public final void setMode(String m) {
		mode = m;
	}

	public final Vector getChildren() {
		return children;
	}

	public final void setSortable(String value) {
		if(value == null) return;
        // Only the exact text "true", after trimming, sets the flag. Other text, including "TRUE",
        // keeps the current value, and nothing ever clears it.
        if(value.trim().equals("true")) {
        	sortable = true;
        }
	}

	public final int getRowSpan() {
		return rowSpan;
	}

	public final void setBold(String value) {
		if(value == null) return;
        if(value.trim().equals("true")) {
        	bold = true;
        }
	}

	public final int getColSpan() {
		return colSpan;
	}

	public final void setEnabled(String value) {
		if(value == null) return;
        // Enabled by default. Only a trimmed "false" disables it, and once disabled it stays
        // disabled.
        if(value.trim().equals("false")) {
        	enabled = false;
        }
	}

	public final int getIndex() {
		return index;
	}

	public final void setHint(String value) {
		hint = value;
	}

	public final boolean isSortable() {
		return sortable;
	}

	public final boolean isBold() {
		return bold;
	}

	public final String getHint() {
		return hint;
	}
}
