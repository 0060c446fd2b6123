/*
 * Holds the configuration of one screen element on top of ConfigItem: layout spans, style, flags
 * and several lists. Entries added with addItem go into both the inherited items list and
 * children, while addChild adds only to children, so getExtendedItems finds the extra fields as
 * children that are not items. Input cells are kept apart in cells and are searched before
 * children by getChildInfo. Many getters are alternative names for inherited fields such as type,
 * showType, value, focus and items. Boolean setters switch a flag only on a trimmed, exact text
 * and never switch it back.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

public class ElementInfo extends ConfigItem {
    private boolean sortable = false;
	private String hint = null;
	private boolean enabled = true;
	private String mode = "query";
	private int index = -1;
	private boolean bold = false;
	private int rowSpan = 1;
	private int colSpan = 1;
	/**
	 * Holds both addChild and addItem entries in insertion order.
	 */
	private Vector children = new Vector();
	private String caption = null;
	/**
	 * The same literal is passed as the fallback argument to ColorParser.parseColor in
	 * setTextColor.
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
		// A null item is ignored; unlike addItem, the item is not added to items.
		if(item == null) return;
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
        // Only a trimmed "false" disables; other text, including "true", leaves the current state,
        // so a disabled element stays disabled.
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

	private String borderColor = null;
	private int borderWidth = -1;
	private int colorColumn = -1;
	private int column = -1;
	private String confirmColor = null;
	private String confirmString = null;
	private boolean encrypt = false;
	private int exitSys = -1;
	private boolean fillHeight = false;
	private boolean fixedColorable = false;
	private boolean fixedTitle = false;
	private int maxSubmitNum = -1;
	private int rangeColumn = -1;
	private boolean relative = false;
	/**
	 * Starts true; setShowError can only turn it off.
	 */
	private boolean showError = true;
	private String structType = null;
	private String tableType = null;
	private int themeId = -1;
	private Vector actionList = new Vector();
	private Vector cells = new Vector();

	public final void setBorderColor(String c) {
		borderColor = c;
	}

	public final void setBorderWidth(int w) {
		borderWidth = w;
	}

	public final void setColorColumn(int c) {
		colorColumn = c;
	}

	/**
	 * Zero-based column whose values are coloured by sign; -1 for none.
	 */
	public final int getColorColumn() {
		return colorColumn;
	}

	public final void setColumn(int c) {
		column = c;
	}

	public final void setConfirmColor(String c) {
		confirmColor = c;
	}

	public final void setConfirmString(String s) {
		confirmString = s;
	}

	public final void setEncrypt(String value) {
		if (value != null && value.trim().equals("true")) {
			encrypt = true;
		}
	}

	public final void setExitSys(int e) {
		exitSys = e;
	}

	public final void setFillHeight(String value) {
		if (value != null && value.trim().equals("true")) {
			fillHeight = true;
		}
	}

	public final void setFixedColorable(String value) {
		if (value != null && value.trim().equals("true")) {
			fixedColorable = true;
		}
	}

	public final void setFixedTitle(String value) {
		if (value != null && value.trim().equals("true")) {
			fixedTitle = true;
		}
	}

	public final void setMaxSubmitNum(int n) {
		maxSubmitNum = n;
	}

	public final void setRangeColumn(int c) {
		rangeColumn = c;
	}

	public final void setRelative(String value) {
		if (value != null && value.trim().equals("true")) {
			relative = true;
		}
	}

	public final boolean isRelative() {
		return relative;
	}

	public final void setShowError(String value) {
		if (value != null && value.trim().equals("false")) {
			showError = false;
		}
	}

	public final void setStructType(String s) {
		structType = s;
	}

	public final void setTableType(String t) {
		tableType = t;
	}

	public final String getTableType() {
		return tableType;
	}

	public final void setThemeId(int id) {
		themeId = id;
	}

	/**
	 * The theme a page is drawn with, named by its id in theme.xml.
	 */
	public final String getThemeName() {
		// An unset theme gives "-1"; theme id 12 gives "12".
		return String.valueOf(themeId);
	}

	/**
	 * Android action list entry: action id and the action names run for it.
	 */
	public final void addAction(int actionId, String actionName) {
		// The id is stored as its decimal text in the pair's key, e.g. 5 becomes "5", and the
		// action name as the value.
		actionList.add(new Pair(String.valueOf(actionId), actionName));
	}

	/**
	 * Input cells of a page (input tags); the page's items say where each one goes.
	 */
	public final void addCell(CellInfo cell) {
		if (cell != null) {
			cells.add(cell);
		}
	}

	/**
	 * The items of a class are its options and, in the same order, its child slots.
	 */
	@Override
	public final void addItem(ConfigItem item) {
		if (item != null) {
			// Appending to both lists keeps items and the item part of children in the same order:
			// after addItem(a), addChild(x), addItem(b), items is [a, b] and children is [a, x,
			// b].
			super.addItem(item);
			children.add(item);
		}
	}

	/**
	 * The input cell (or child element) with this id, or null.
	 */
	public final ElementInfo getChildInfo(int id) {
		// Cells are checked first, so when a cell and a child share an id the cell is returned;
		// children that are not ElementInfo are skipped.
		for (int i = 0; i < cells.size(); i++) {
			ElementInfo cell = (ElementInfo) cells.get(i);
			if (cell.getId() == id) {
				return cell;
			}
		}
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof ElementInfo && ((ElementInfo) o).getId() == id) {
				return (ElementInfo) o;
			}
		}
		return null;
	}

	/**
	 * Control type name the factory builds for this page.
	 */
	public final String getClassName() {
		// getClassName, getCtrlName and getCtrlType all return the inherited type, so they always
		// agree.
		return type;
	}

	public final String getCtrlName() {
		return type;
	}

	public final String getCtrlType() {
		return type;
	}

	/**
	 * The configuration tag this element came from ("class", "input").
	 */
	public final String getKey() {
		return tagName;
	}

	/**
	 * Style namespace: theme entries with another group do not apply to this element.
	 */
	public final String getNamespace() {
		return group;
	}

	/**
	 * How a child page is shown: "dropdown" as a popup, otherwise as a dialog.
	 */
	public final String getStyle() {
		// getStyle and getShowMode return the same inherited showType.
		return showType;
	}

	public final String getShowMode() {
		return showType;
	}

	public final String getDefaultText() {
		return value;
	}

	public final String getDefaultValue() {
		return value;
	}

	public final int getDefaultIndex() {
		// getDefaultIndex and getFocusIndex return focus unchanged, negatives included; only
		// getStartIndex clamps it.
		return focus;
	}

	public final int getFocusIndex() {
		return focus;
	}

	public final int getStartIndex() {
		// Negative focus is clamped: -1 gives 0, 3 gives 3.
		return (focus < 0) ? 0 : focus;
	}

	public final int getRows() {
		return rowSpan;
	}

	public final int getCols() {
		return colSpan;
	}

	public final Vector getMenuItems() {
		return items;
	}

	public final Vector getMenuPages() {
		return items;
	}

	public final String[] getMenuNames() {
		// Returns null rather than an empty array when there are no items; otherwise the same
		// titles as getItemNames.
		if (items.size() == 0) return null;
		return getItemNames();
	}

	public final String[] getItemNames() {
		if (items.size() == 0) return null;
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			// Every item is cast to ConfigItem, so each entry of items must be one.
			names[i] = ((ConfigItem) items.get(i)).getTitle();
		}
		return names;
	}

	public final String[] getItemCodes() {
		if (items.size() == 0) return null;
		String[] codes = new String[items.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = ((ConfigItem) items.get(i)).getCode();
		}
		return codes;
	}

	/**
	 * Fields that follow the repeated records (request_extend / response_extend, added with
	 * addChild).
	 */
	public final Vector getExtendedItems() {
		Vector extended = new Vector();
		for (int i = 0; i < children.size(); i++) {
			// Membership uses Vector.contains, which compares with equals; a new Vector is built
			// on every call, with children keeping their order.
			if (!items.contains(children.get(i))) {
				extended.add(children.get(i));
			}
		}
		return extended;
	}

	/**
	 * "ip:port" of every trade site listed as an item of this page.
	 */
	public final String[] getTradeSites() {
		// With no items this gives an empty array, not null as the name and code getters do.
		String[] sites = new String[items.size()];
		for (int i = 0; i < sites.length; i++) {
			sites[i] = ((ConfigItem) items.get(i)).getValue();
		}
		return sites;
	}

	/**
	 * "vertical" stacks children; anything else lays them out in a row.
	 */
	public final int getOrientation() {
		// The text is trimmed and compared case-sensitively, so "Vertical" or a null direct gives
		// HORIZONTAL.
		return (direct != null && direct.trim().equals("vertical")) ? android.widget.LinearLayout.VERTICAL
				: android.widget.LinearLayout.HORIZONTAL;
	}

	public final int getGravity() {
		// Null or unknown text gives LEFT | CENTER_VERTICAL, "center" gives CENTER and "right"
		// gives RIGHT | CENTER_VERTICAL; "top" therefore falls to the left default.
		if (align == null) return android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL;
		String a = align.trim();
		if (a.equals("center")) return android.view.Gravity.CENTER;
		if (a.equals("right")) return android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL;
		return android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL;
	}
}
