/*
 * Holds the loaded themes, the controls waiting to be styled and the control-to-parent rules in
 * one shared instance. addElement collects themes. applyTheme picks one theme by id or name and
 * pushes its matching items into every registered control through style. register styles a new
 * control at once with whatever theme is current. An item matches by its type first. Then its
 * scope decides: unscoped items reach every control of that type, and scoped ones reach only the
 * control with that index or a control whose addRule parent has it. The static helpers turn theme
 * strings into colours, visibility values and booleans.
 */
package com.alnozo.trade.ctrls.style;

import android.graphics.Color;
import android.view.View;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The trade themes (R.xml.theme) and the names of the style and attribute keys the controls read.
 * A theme is a class element; each of its items gives one style value (id_name = key, value) for
 * the controls of one type (type), optionally only in one namespace (group) or under one control
 * (scope_id, see addRule). Controls register themselves and receive the entries of the current
 * theme; applying another theme restyles every registered control.
 */
public final class ColorParser {
	/**
	 * Several constants below share one key string: FONT_COLOR, TEXT_COLOR, textColor and
	 * textColorKey are all "font_color". Any of them reads the same config entry.
	 */
	public static final String ATTR_DEFAULT_VALUE = "defaultvalue";
	public static final String ATTR_ENTRUST_TYPE = "entrusttype";
	public static final String ATTR_FLAG = "flag";
	public static final String ATTR_HIDE = "hide";
	public static final String ATTR_SELECTED_INDEX = "selectedindex";
	public static final String ATTR_VALUE = "value";
	public static final String AUTO_REFRESH = "autorefresh";
	public static final String CODE = "code";
	public static final String ENABLED = "enabled";
	public static final String FONT_COLOR = "font_color";
	public static final String FONT_SIZE = "font_size";
	public static final String GRAVITY = "gravity";
	public static final String ITEMS = "items";
	public static final String ITEM_HEIGHT = "item_height";
	public static final String ITEM_IDS = "item_ids";
	public static final String ITEM_NAMES = "item_names";
	public static final String ITEM_WIDTH = "item_width";
	public static final String KEY_BACKGROUND = "background";
	public static final String KEY_BG_COLOR = "bg_color";
	public static final String KEY_BG_IMAGE = "bg_image";
	public static final String KEY_BOLD = "bold";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_ID = "id";
	public static final String KEY_ITEM_IDS = "item_ids";
	public static final String KEY_ITEM_TITLES = "item_names";
	public static final String KEY_MARGIN_BOTTOM = "margin_bottom";
	public static final String KEY_MARGIN_LEFT = "margin_left";
	public static final String KEY_MARGIN_RIGHT = "margin_right";
	public static final String KEY_MARGIN_TOP = "margin_top";
	public static final String KEY_NAME = "name";
	public static final String KEY_PADDING_BOTTOM = "padding_bottom";
	public static final String KEY_PADDING_LEFT = "padding_left";
	public static final String KEY_PADDING_RIGHT = "padding_right";
	public static final String KEY_PADDING_TOP = "padding_top";
	public static final String KEY_VISIBILITY = "visibility";
	public static final String KEY_WIDTH = "width";
	public static final String LABEL = "label";
	public static final String MARKET = "market";
	public static final String PADDING_BOTTOM = "padding_bottom";
	public static final String PADDING_LEFT = "padding_left";
	public static final String PADDING_RIGHT = "padding_right";
	public static final String PADDING_TOP = "padding_top";
	public static final String SELECTED_ID = "selectedid";
	public static final String SELECTED_INDEX = "selectedindex";
	public static final String SELECTED_NAME = "selectedname";
	public static final String SHOW_NAVI_TITLE = "show_title";
	public static final String TAG = "tag";
	public static final String TEXT_COLOR = "font_color";
	public static final String VALUE = "value";
	public static final String autoRefreshKey = "autorefresh";
	public static final String bottomMarginKey = "margin_bottom";
	public static final String gravity = "gravity";
	public static final String gravityKey = "gravity";
	public static final String itemHeightKey = "item_height";
	public static final String itemWidthKey = "item_width";
	public static final String leftMarginKey = "margin_left";
	public static final String marginBottom = "margin_bottom";
	public static final String marginLeft = "margin_left";
	public static final String marginRight = "margin_right";
	public static final String marginTop = "margin_top";
	public static final String nameKey = "name";
	public static final String rightMarginKey = "margin_right";
	public static final String showTitleKey = "show_title";
	public static final String textColor = "font_color";
	public static final String textColorKey = "font_color";
	public static final String textSize = "font_size";
	public static final String textSizeKey = "font_size";
	public static final String titleTextColorKey = "title_font_color";
	public static final String titleTextSizeKey = "title_font_size";
	public static final String topMarginKey = "margin_top";
	public static final String valueKey = "value";

	/**
	 * Created lazily by getInstance and never replaced; clear() empties it but keeps this object.
	 */
	private static ColorParser instance = null;

	/**
	 * ElementInfo themes in the order added. applyTheme takes the first whose id or name matches,
	 * so a later duplicate is never chosen.
	 */
	private final Vector themes = new Vector();
	/**
	 * Object[] pairs of type name and control, kept until clear(). A control registered twice is
	 * styled twice on each applyTheme.
	 */
	private final Vector registered = new Vector();
	/**
	 * Maps an Integer control index to an Integer parent index. Each control has one parent; a
	 * second addRule for the same control replaces the first.
	 */
	private final Hashtable rules = new Hashtable();
	/**
	 * Null until a theme is applied. While it is null, register and applyTheme style nothing.
	 */
	private ElementInfo current = null;
	/**
	 * The text passed to applyTheme, which may be an id in string form rather than the theme's
	 * name.
	 */
	private String currentName = null;

	private ColorParser() {
	}

	public static ColorParser getInstance() {
		if (instance == null) {
			instance = new ColorParser();
		}
		return instance;
	}

	/**
	 * "#RRGGBB", "#AARRGGBB", "0xAARRGGBB" or a decimal number; def when text is null or
	 * unreadable.
	 */
	public static int parseColor(String text, int def) {
		if (text == null) {
			return def;
		}
		String t = text.trim();
		try {
			if (t.startsWith("#")) {
				return Color.parseColor(t);
			}
			if (t.startsWith("0x") || t.startsWith("0X")) {
				// Parsed as a long so a value with the top alpha bit set still fits. "0x80000000"
				// gives 2147483648, and the int cast turns it into -2147483648, the same bit
				// pattern.
				return (int) Long.parseLong(t.substring(2), 16);
			}
			// Plain decimal, so "-1" gives -1. Digits beyond 32 bits are dropped by the cast.
			return (int) Long.parseLong(t);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	/**
	 * "false"/"0"/"gone" hide, "invisible" keeps the space, anything else shows.
	 */
	public static int parseVisibility(String text) {
		if (text == null) {
			return View.VISIBLE;
		}
		String t = text.trim();
		if (t.equalsIgnoreCase("false") || t.equals("0") || t.equalsIgnoreCase("gone")) {
			return View.GONE;
		}
		if (t.equalsIgnoreCase("invisible")) {
			return View.INVISIBLE;
		}
		return View.VISIBLE;
	}

	public static boolean toBoolean(String text) {
		if (text == null) {
			return false;
		}
		String t = text.trim();
		// Only "true" in any case, or "1", count as true; "yes", "on" and null give false.
		return t.equalsIgnoreCase("true") || t.equals("1");
	}

	public final void addElement(ElementInfo theme) {
		if (theme != null) {
			themes.add(theme);
		}
	}

	/**
	 * Makes the theme with this id (or id name) current and restyles the registered controls. An
	 * unknown name keeps the current theme.
	 */
	public final void applyTheme(String name) {
		if (name == null) {
			return;
		}
		for (int i = 0; i < themes.size(); i++) {
			ElementInfo t = (ElementInfo) themes.get(i);
			// An id matches by its decimal text, so applyTheme("3") finds the theme whose getId()
			// is 3.
			if (name.equals(String.valueOf(t.getId())) || name.equals(t.getName())) {
				current = t;
				currentName = name;
				break;
			}
		}
		// Runs even when no theme matched, re-sending the current theme's entries to every
		// control.
		for (int i = 0; i < registered.size(); i++) {
			Object[] entry = (Object[]) registered.get(i);
			style((String) entry[0], (EmBaseCtrl) entry[1]);
		}
	}

	public final String getCurrentTheme() {
		return currentName;
	}

	/**
	 * The control takes the current theme's entries for its type now and on every later
	 * applyTheme.
	 */
	public final void register(String typeName, EmBaseCtrl ctrl) {
		if (ctrl == null) {
			return;
		}
		// Added before styling so later applyTheme calls also restyle this control. With no
		// current theme the style call below does nothing.
		registered.add(new Object[] { typeName, ctrl });
		style(typeName, ctrl);
	}

	/**
	 * Entries scoped to parentId (scope_id) also apply to the control ctrlId.
	 */
	public final void addRule(int ctrlId, int parentId) {
		rules.put(Integer.valueOf(ctrlId), Integer.valueOf(parentId));
	}

	private void style(String typeName, EmBaseCtrl ctrl) {
		if (current == null || typeName == null) {
			return;
		}
		Vector entries = current.getItems();
		// The parent from addRule, looked up once per call; null when the control has no rule.
		Integer parent = (Integer) rules.get(Integer.valueOf(ctrl.getIndex()));
		for (int i = 0; i < entries.size(); i++) {
			ConfigItem item = (ConfigItem) entries.get(i);
			if (!typeName.equals(item.getType())) {
				continue;
			}
			int scope = item.getScopeId();
			// Example: an item with scope 5 reaches control 5, or control 9 after addRule(9, 5).
			// Scope -1 reaches every control of the type.
			if (scope != -1 && scope != ctrl.getIndex() && (parent == null || parent.intValue() != scope)) {
				continue;
			}
			// Entries are passed in theme item order, together with their group for
			// namespace-limited items.
			ctrl.putConfig(item.getName(), item.getValue(), item.getGroup());
		}
	}

	public final void clear() {
		themes.clear();
		registered.clear();
		rules.clear();
		// Once the current theme is dropped, later register calls style nothing until a theme is
		// added and applied again.
		current = null;
		currentName = null;
	}
}
