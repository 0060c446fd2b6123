/*
 * Holds a key and a value string, passed key first.
 */
package com.alnozo.trade.attr;

public  final class Pair {
    protected String value = null;
    protected String key = null;

    public Pair(String mark, String val) {
        key = mark;
        value = val;
    }
}
