/*
 * Holds one menu entry: the name shown in the list and the short code that is passed to
 * column.loadContent when the entry is chosen.
 */
package cn.galvizo.ui;

// 菜单项结构

final class MenuItem {
    final CBlockSystemColumn column;
    public String name;
    public short code;

    public MenuItem(final CBlockSystemColumn blocksystemcolumn, final String s, final short word0) {
        super();
        column = blocksystemcolumn;
        // The defaults are overwritten at once by the arguments.
        name = "";
        code = 0;
        name = s;
        code = word0;
    }
}
