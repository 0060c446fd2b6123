/*
 * Holds one attribute value and its optional sub-key, passed value first.
 */
package com.alnozo.trade.attr;

public final class AttrEntry {
    String value = null;    // value
    String key = null;      // key

    public AttrEntry(String val, String mark) {
        value = val;
        key = mark;
    }
}
