package cn.galvizo.ui;

/**
 * One child row of the column list: a display label and the short code passed to setBlockInfo.
 */
final class ColumnItem {
	final CBlockColumnView column;
    public String text;
    public short code;

    public ColumnItem(CBlockColumnView columnView, String s, short s1)
    {
    	this.column = columnView;
        text = "";
        code = 0;
        text = s;
        code = s1;
    }
}
