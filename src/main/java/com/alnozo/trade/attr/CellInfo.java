package com.alnozo.trade.attr;

import android.view.Gravity;

/**
 * Cell of a table or form. Defaults to right-aligned text, width -1, and no checkbox (checkState
 * -1).
 */
public final class CellInfo extends ElementInfo {
	private String name = null;
	private String value = null;
	private String code = null;
	private boolean hidden = false;
	private boolean required = false;
	private boolean locked = false;
	private int checkState = -1;
	private String unit = null;
	private String subtitle = null;
	private int width = -1;
	private int padding = 0;
	private String imageUrl = null;
	private String footer = null;
	private String summary = null;
	private int gravity = Gravity.RIGHT;
	private int sortIndex = -1;
	private String pattern = null;
	private int[] sizes = null;

	public CellInfo(int id, String tag, String category){
		super(id, tag, category);
	}

	public final void setSortIndex(int index) {
		sortIndex = index;
	}

	public final void setPadding(int pd) {
		padding = pd;
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final void setPattern(String p) {
		pattern = p;
	}

	/**
	 * Only "left", "right" and "center" are accepted. Anything else, including null, keeps the
	 * current gravity.
	 */
	public final void setGravity(String align) {
		if("left".equals(align)) {
			gravity = Gravity.LEFT;
		} else if("right".equals(align)) {
			gravity = Gravity.RIGHT;
		} else if("center".equals(align)) {
			gravity = Gravity.CENTER;
		}
	}

	public final void setSummary(String s) {
		summary = s;
	}

	public final String getPattern() {
		return pattern;
	}

	public final void setFooter(String f) {
		footer = f;
	}

	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setImageUrl(String url) {
		imageUrl = url;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSubtitle(String title) {
		subtitle = title;
	}

	public final String getFooter() {
		return footer;
	}

	public final void setUnit(String u) {
		unit = u;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	// 0 = unchecked, 1 = checked, -1 = no checkbox
	public final void setCheckState(String value) {
		// Unlike the other flag setters, unknown or null text resets the state to -1 instead of
		// keeping it.
		if(value != null) {
			if(value.trim().equals("false")) {
				checkState = 0;
			} else if(value.trim().equals("true")) {
				checkState = 1;
			} else {
				checkState = -1;
			}
		} else {
			checkState = -1;
		}
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setRequired(String value) {
		if(value == null) return;
        if(value.trim().equals("true")) {
        	required = true;
        }
	}

	public final int getPadding() {
		return padding;
	}

	public final void setHidden(String value) {
		if(value == null) return;
        if(value.trim().equals("true")) {
        	hidden = true;
        }
	}

	public final int getWidth() {
		return width;
	}

	public final void setLocked(String value) {
		if(value == null) return;
        // Case is ignored here, unlike required and hidden. Once locked, the cell stays locked.
        if(value.trim().toLowerCase().equals("true")) {
        	locked = true;
        }
	}

	public final int getCheckState() {
		return checkState;
	}

	public final void setName(String n) {
		name = n;
	}

	public final void setValue(String v) {
		value = v;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setCode(String c) {
		code = c;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}
}
