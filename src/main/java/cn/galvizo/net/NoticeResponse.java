/*
 * Parses a notice reply into a list of TreeNode groups, each a parent with child nodes, then
 * reorders the groups by id. The same items Vector is cleared on every parse, so a reference from
 * getItems sees the new content. parse returns true even when reading fails, keeping the groups
 * read so far.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.TreeNode;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class NoticeResponse extends BaseResponse {
    StockQuote stock;
    private Vector items;

    public NoticeResponse() {
        items = new Vector();
    }

    public final StockQuote getStock() {
        return stock;
    }

    public final void setStock(StockQuote quote) {
        stock = quote;
    }

    @Override
    public final boolean parse(DataInputStream input) {
        // Clearing first keeps groups from an earlier reply out of this one.
        if (items != null) {
            items.clear();
        }
        try {
            // A zero flag byte means an empty reply; bit 1 adds one extra group before the regular
            // ones.
            byte n = input.readByte();
            if (n != 0) {
                if ((n & 2) != 0) {
                    int i;
                    short j = input.readShort();
                    TreeNode mkey = new TreeNode();
                    // This group's id is Short.MAX_VALUE, so the reorder loop treats it as it
                    // treats any id other than 14, 15 and 16.
                    mkey.id = (short) Short.MAX_VALUE;
                    mkey.expanded = true;
                    mkey.text = AppConfig.readString(input);
                    TreeNode[] children = new TreeNode[j];
                    for (i = 0; i < j; i++) {
                        TreeNode child = new TreeNode();
                        child.expanded = true;
                        // Children of the extra group read their own id before each text.
                        child.id = input.readShort();
                        child.text = AppConfig.readString(input);
                        children[i] = child;
                    }
                    mkey.children = children;
                    items.addElement(mkey);
                }
                // Each regular group has an id, its text, then a short count of child texts.
                short n2 = input.readShort();
                for (int i = 0; i < n2; i++) {
                    TreeNode parent = new TreeNode();
                    parent.id = input.readShort();
                    parent.text = AppConfig.readString(input);
                    int m = input.readShort();
                    TreeNode[] children = new TreeNode[m];
                    for (int j = 0; j < m; j++) {
                        TreeNode child = new TreeNode();
                        // Regular children take the parent's id instead of reading one.
                        child.id = parent.id;
                        child.text = AppConfig.readString(input);
                        children[j] = child;
                    }
                    parent.children = children;
                    items.addElement(parent);
                }
                // ids 15, 16 and 14 go to the front in that order, the rest to the end
                int bottom = items.size();
                for (int i = 0; i < bottom; i++) {
                    if (((TreeNode)items.elementAt(i)).id == 15) {
                        if (i != bottom - bottom) {
                            TreeNode item = (TreeNode)items.remove(i);
                            items.insertElementAt(item, bottom - bottom);
                        }
                    } else if (((TreeNode)items.elementAt(i)).id == 16) {
                        // Position 1 is used only when at least two groups exist.
                        if (i != bottom - bottom + 1 && 1 < bottom) {
                            TreeNode item = (TreeNode)items.remove(i);
                            items.insertElementAt(item, bottom - bottom + 1);
                        }
                    } else if (((TreeNode)items.elementAt(i)).id == 14) {
                        // Position 2 is used only when at least three groups exist.
                        if (i != bottom - bottom + 2 && 2 < bottom) {
                            TreeNode item = (TreeNode)items.remove(i);
                            items.insertElementAt(item, bottom - bottom + 2);
                        }
                    } else {
                        // Any other id is moved to the last position.
                        if (i != bottom - 1) {
                            TreeNode item = (TreeNode)items.remove(i);
                            items.insertElementAt(item, bottom - 1);
                        }
                    }
                }
            }
        }
        catch (IOException e) {
        }
        return true;
    }

    public final Vector getItems() {
        return items;
    }
}
