/*
 * Declares an empty final class with no members.
 */
package com.alnozo.trade.table;

public final class TableConstants {
}
