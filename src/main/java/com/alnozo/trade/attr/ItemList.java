/*
 * Pairs a head record with a Vector of items; both start null.
 */
package com.alnozo.trade.attr;

import java.util.Vector;

public class ItemList {
    public DataRecord head = null;
    public Vector items = null;
}
