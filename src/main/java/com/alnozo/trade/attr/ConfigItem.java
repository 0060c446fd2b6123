package com.alnozo.trade.attr;

import com.alnozo.trade.util.ValueParser;

import java.util.Vector;

/**
 * One element read from the trade configuration (screen, theme or business XML): the attributes
 * of a class, item, input or i tag, plus the sub-items nested in it. Numeric attributes absent
 * from the XML stay -1 (decimalLen 0).
 */
public class ConfigItem {
	protected int id = -1;
	protected int length = -1;
	protected int lenId = -1;
	protected int dataId = -1;
	protected int decimalLen = 0;
	protected int actionId = -1;
	protected int focus = -1;
	protected int maxLen = -1;
	protected int aboveId = -1;
	protected int belowId = -1;
	protected int scopeId = -1;
	protected int baseId = -1;
	protected String idName = null;
	protected String type = null;
	protected String value = null;
	protected String text = null;
	protected String action = null;
	protected String align = null;
	protected String group = null;
	protected String direct = null;
	protected String focusable = null;
	protected String inputType = null;
	protected String position = null;
	protected String showType = null;
	protected String successInfo = null;
	protected String editable = null;
	protected String fixed = null;
	protected String flag = null;
	protected String oper = null;
	protected String aliasName = null;
	protected String targets = null;
	protected String targetIds = null;
	protected String attrs = null;
	protected String size = null;
	protected String comparedIds = null;
	protected String baseAttr = null;
	protected String comparedAttr = null;
	protected String rule = null;
	protected String keys = null;
	protected String tagName = null;
	protected String width = null;
	protected String height = null;
	protected boolean visible = true;
	protected int decimals = 0;
	protected Vector items = new Vector();

	public ConfigItem() {
	}

	public ConfigItem(int id, String idName, String type) {
		this.id = id;
		this.idName = idName;
		this.type = type;
	}

	public void setId(int v) {
		id = v;
	}

	public void setLength(int v) {
		length = v;
	}

	public void setLenId(int v) {
		lenId = v;
	}

	public void setDataId(int v) {
		dataId = v;
	}

	public void setDecimalLen(int len) {
		decimalLen = len;
		decimals = len;
	}

	public void setActionId(int v) {
		actionId = v;
	}

	public void setFocus(int v) {
		focus = v;
	}

	public void setMaxLen(int v) {
		maxLen = v;
	}

	public void setAboveId(int v) {
		aboveId = v;
	}

	public void setBelowId(int v) {
		belowId = v;
	}

	public void setScopeId(int v) {
		scopeId = v;
	}

	public void setBaseId(int v) {
		baseId = v;
	}

	public void setIdName(String v) {
		idName = v;
	}

	public void setType(String v) {
		type = v;
	}

	public void setValue(String v) {
		value = v;
	}

	public void setText(String v) {
		text = v;
	}

	public void setAction(String v) {
		action = v;
	}

	public void setAlign(String v) {
		align = v;
	}

	public void setGroup(String v) {
		group = v;
	}

	public void setDirect(String v) {
		direct = v;
	}

	public void setFocusable(String v) {
		focusable = v;
	}

	public void setInputType(String v) {
		inputType = v;
	}

	public void setPosition(String v) {
		position = v;
	}

	public void setShowType(String v) {
		showType = v;
	}

	public void setSuccessInfo(String v) {
		successInfo = v;
	}

	public void setEditable(String v) {
		editable = v;
	}

	public void setFixed(String v) {
		fixed = v;
	}

	public void setFlag(String v) {
		flag = v;
	}

	public void setOper(String v) {
		oper = v;
	}

	public void setAliasName(String v) {
		aliasName = v;
	}

	public void setTargets(String v) {
		targets = v;
	}

	public void setTargetIds(String v) {
		targetIds = v;
	}

	public void setAttrs(String v) {
		attrs = v;
	}

	public void setSize(String v) {
		size = v;
	}

	public void setComparedIds(String v) {
		comparedIds = v;
	}

	public void setBaseAttr(String v) {
		baseAttr = v;
	}

	public void setComparedAttr(String v) {
		comparedAttr = v;
	}

	public void setRule(String v) {
		rule = v;
	}

	public void setKeys(String v) {
		keys = v;
	}

	public void setTagName(String v) {
		tagName = v;
	}

	/**
	 * "visiable" in the XML: only a trimmed "false" or "0" hides the element.
	 */
	public void setVisible(String v) {
		if (v == null) return;
		String t = v.trim();
		visible = !(t.equals("false") || t.equals("0"));
	}

	public void setDimensions(String w, String h) {
		width = w;
		height = h;
	}

	/**
	 * Null items are skipped.
	 */
	public void addItem(ConfigItem item) {
		if (item != null) {
			items.add(item);
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return idName;
	}

	public String getType() {
		return type;
	}

	/**
	 * The control type name the factory creates for this element.
	 */
	public String getTypeName() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The shown caption: the text attribute, else the id name.
	 */
	public String getTitle() {
		return (text != null) ? text : idName;
	}

	public String getAction() {
		return action;
	}


	/**
	 * A link item names its target page in action_id; a page without one is its own id.
	 */
	public int getPageId() {
		return actionId != -1 ? actionId : id;
	}

	public Vector getItems() {
		return items;
	}

	/**
	 * The nested sub-items ("i" tags) of this element.
	 */
	public Vector getChildren() {
		return items;
	}

	/**
	 * Code of an option item: its value, else its id.
	 */
	public String getCode() {
		return (value != null) ? value : String.valueOf(id);
	}

	/**
	 * Market ("sz"/"sh") an option item is limited to, given by its flag; null for all markets.
	 */
	public String getMarket() {
		return flag;
	}

	/**
	 * Extra data of an option item (its flag attribute).
	 */
	public Object getTag() {
		return flag;
	}

	public void setName(String name) {
		idName = name;
	}

	public boolean isGroup() {
		return group != null && group.trim().equals("true");
	}

	public boolean isVisible() {
		return visible;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Field that gives the length of a variable-length value (len_id).
	 */
	public int getLengthFieldId() {
		return lenId;
	}

	/**
	 * -1 when the length of a String comes from the extension length (no dataid given).
	 */
	public int getLengthType() {
		return dataId;
	}


	public void parseDecimals() {
		decimals = (decimalLen < 0) ? 0 : decimalLen;
	}

	public int getDecimals() {
		return decimals;
	}

	public int getAboveId() {
		return aboveId;
	}

	public int getBelowId() {
		return belowId;
	}

	/**
	 * RelativeLayout rule from position: "below", "above", "left", "right", "center", or -1.
	 */
	public int getLayoutRule() {
		if (position == null) return -1;
		String p = position.trim();
		if (p.equals("below")) return android.widget.RelativeLayout.BELOW;
		if (p.equals("above")) return android.widget.RelativeLayout.ABOVE;
		if (p.equals("left")) return android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
		if (p.equals("right")) return android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
		if (p.equals("top")) return android.widget.RelativeLayout.ALIGN_PARENT_TOP;
		if (p.equals("bottom")) return android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
		if (p.equals("center")) return android.widget.RelativeLayout.CENTER_IN_PARENT;
		return -1;
	}

	/**
	 * Width in pixels, or -1 when absent or given as a weight ("50%").
	 */
	public int getWidth() {
		if (width == null || width.endsWith("%")) return -1;
		return ValueParser.parse(width);
	}

	/**
	 * Horizontal weight from a width given as "N%"; 0 otherwise.
	 */
	public float getWeight() {
		if (width == null || !width.endsWith("%")) return 0;
		return ValueParser.parse(width.substring(0, width.length() - 1));
	}

	/**
	 * Vertical weight from a height given as "N%"; 0 otherwise.
	 */
	public float getVerticalWeight() {
		if (height == null || !height.endsWith("%")) return 0;
		return ValueParser.parse(height.substring(0, height.length() - 1));
	}


	public String getText() {
		return text;
	}


	/**
	 * Caption of the row button of a table column (oper); null for a plain column.
	 */
	public String getOper() {
		return oper;
	}

	public int getMaxLen() {
		return maxLen;
	}

	/**
	 * Keyboard of an input: "number", "decimal", "password" or text.
	 */
	public String getInputType() {
		return inputType;
	}

	public int getScopeId() {
		return scopeId;
	}

	public String getGroup() {
		return group;
	}


}
