/*
 * Holds one child entry of a column list: a display name and a short code.
 */
package cn.galvizo.ui;

final class ColumnItem {
	final CBlockColumnView column;
    public String name;
    public short code;

    public ColumnItem(CBlockColumnView columnView, String s, short s1)
    {
    	this.column = columnView;
        name = "";
        code = 0;
        name = s;
        code = s1;
    }
}
