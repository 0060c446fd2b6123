/*
 * Keeps configuration attributes as text, one entry per key, and converts them on read into
 * visibility, gravity, boolean, size-mode, string, colour or int values. setAttr stores or
 * replaces the entry for a key together with an optional sub-key. Each typed getter follows the
 * same lookup: it returns its default when the key is null or absent, when a non-null subKey
 * differs from the stored sub-key, or when the stored text is null or not recognised. getColorMode
 * and getExitMenuId are fixed-key shortcuts over getInt.
 */
package com.alnozo.trade.attr;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.alnozo.trade.util.ValueParser;

import java.util.HashMap;

public final class AttrStore {
    /**
     * Maps each key to an AttrEntry; a later setAttr with the same key replaces the earlier entry
     * and its sub-key.
     */
    protected HashMap attrs = new HashMap();
    public final int getVisibility(String key, String subKey) {
        // There is no default parameter: anything other than "false" (any case) or "0" reads as
        // VISIBLE, including missing keys and unknown text.
        int ret = View.VISIBLE;

        if(key == null) return ret;
        if(!attrs.containsKey(key)) return ret;
        AttrEntry item = (AttrEntry) attrs.get(key);
        if(item == null) return ret;

        // A null subKey matches any stored sub-key; a non-null one must equal it exactly, so an
        // entry stored with a null sub-key never matches a non-null subKey.
        if(subKey != null && !subKey.equals(item.key)) return ret;

        if(item.value == null) return ret;

        if(item.value.equalsIgnoreCase("true") || item.value.equals("1")) {
            ret = View.VISIBLE;
        } else if(item.value.equalsIgnoreCase("false") || item.value.equals("0")) {
            ret = View.GONE;
        }

        return ret;
    }

    public final int getGravity(String key, String subKey, int defValue) {
        int ret = defValue;
        if(key == null) return ret;
        if(!attrs.containsKey(key)) return ret;
        AttrEntry item = (AttrEntry) attrs.get(key);
        if(item == null) return ret;

        if(subKey != null && !subKey.equals(item.key)) return ret;

        if(item.value == null) return ret;

        // Names match exactly and case-sensitively: "left_center" gives LEFT | CENTER_VERTICAL,
        // while "Left" or "middle" leaves defValue.
        if(item.value.equals("left")) {
            ret = Gravity.LEFT;
        } else if(item.value.equals("left_center")) {
            ret = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if(item.value.equals("right")) {
            ret = Gravity.RIGHT;
        } else if(item.value.equals("right_center")) {
            ret = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else if(item.value.equals("center")) {
            ret = Gravity.CENTER;
        } else if(item.value.equals("top")) {
            ret = Gravity.TOP;
        } else if(item.value.equals("top_center")) {
            ret = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if(item.value.equals("bottom")) {
            ret = Gravity.BOTTOM;
        } else if(item.value.equals("bottom_center")) {
            ret = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        return ret;
    }

    public final void setAttr(String key, String value, String subKey) {
        if(key == null || value == null) return;
        attrs.put(key, new AttrEntry(value,subKey));
    }

    public final boolean hasAttr(String key) {
        return attrs.containsKey(key);
    }

    public final boolean getBoolean(String key, String subKey, boolean defValue) {
        boolean value = defValue;
        if(key == null) return value;
        if(!attrs.containsKey(key)) return value;
        AttrEntry item = (AttrEntry) attrs.get(key);
        if(item == null) return value;

        if(subKey != null && !subKey.equals(item.key)) return value;

        if(item.value == null) return value;

        // "TRUE" and "1" give true, "False" and "0" give false; other text such as "yes" keeps
        // defValue.
        if(item.value.equalsIgnoreCase("true") || item.value.equals("1")) {
            value = true;
        } else if(item.value.equalsIgnoreCase("false") || item.value.equals("0")) {
            value = false;
        }

        return value;
    }

    // "fill" gives 1, "auto" gives 0
    public final int getSizeMode(String key, String subKey, int defValue) {
        int value = defValue;
        if(key == null) return value;
        if(!attrs.containsKey(key)) return value;
        AttrEntry item = (AttrEntry) attrs.get(key);
        if(item == null) return value;

        if(subKey != null && !subKey.equals(item.key)) return value;

        if(item.value == null) return value;

        // Case is ignored, so "FILL" gives 1 as well; any other text keeps defValue.
        if(item.value.equalsIgnoreCase("fill")) {
            value = 1;
        } else if(item.value.equalsIgnoreCase("auto")) {
            value = 0;
        }

        return value;
    }

    public final String getString(String key, String subKey, String defValue) {
        String value = defValue;
        if(key == null) return value;
        if(!attrs.containsKey(key)) return value;
        AttrEntry item = (AttrEntry) attrs.get(key);
        if(item == null) return value;

        if(subKey != null && !subKey.equals(item.key)) return value;

        if(item.value == null) return value;

        // The stored text is returned as is, without trimming or case change.
        value = item.value;
        return value;
    }

    public final int getColor(String key, String subKey, int defValue) {
        int value = defValue;
        if(key == null) return value;
        if(!attrs.containsKey(key)) return value;
        AttrEntry item = (AttrEntry) attrs.get(key);
        if(item == null) return value;

        if(subKey != null && !subKey.equals(item.key)) return value;

        // Only an eight-character value is split: "80FF0000" becomes "80", "FF", "00", "00",
        // parsed in turn as alpha, red, green and blue; any other length keeps defValue.
        if(item.value == null || item.value.length() != 8) return value;

        String alpha = item.value.substring(0,2);
        String red   = item.value.substring(2,4);
        String green = item.value.substring(4,6);
        String blue  = item.value.substring(6);

        value = Color.argb(ValueParser.parseHex(alpha),
                ValueParser.parseHex(red),
                ValueParser.parseHex(green),
                ValueParser.parseHex(blue));
        return value;
    }

    public final int getInt(String key, String subKey, int defValue) {
        int value = defValue;
        if(key == null) return value;
        if(!attrs.containsKey(key)) return value;
        AttrEntry item = (AttrEntry) attrs.get(key);
        if(item == null) return value;

        if(subKey != null && !subKey.equals(item.key)) return value;

        if(item.value == null) return value;
        try {
            // Text that Integer.parseInt rejects, such as "12px" or " 12" with a leading space,
            // falls back to defValue.
            value = Integer.parseInt(item.value);
        } catch (Exception e) {
            value = defValue;
        }
        return value;
    }

    /**
     * Colour scheme of a list menu ("color_mode"): 0 dark, 1 light.
     */
    public final int getColorMode() {
        // Looked up with no sub-key, so the entry matches whatever sub-key it was stored with; a
        // missing or non-numeric value gives 0.
        return getInt("color_mode", null, 0);
    }

    /**
     * Id of the menu entry that leaves the trade module ("exit_id"), -1 when none.
     */
    public final int getExitMenuId() {
        // Same lookup as getColorMode; a missing or non-numeric value gives -1.
        return getInt("exit_id", null, -1);
    }
}
