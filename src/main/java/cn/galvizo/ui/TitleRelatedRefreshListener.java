/*
 * Refreshable that matches the block's push type against the current list types by name, then
 * requests data again.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.Refreshable;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import cn.galvizo.data.LinkItem;

//---------------------------- refresh 刷新事件 -----------------------------
final class TitleRelatedRefreshListener implements Refreshable {
    final CBlockInfoTitle block;

    TitleRelatedRefreshListener(CBlockInfoTitle title) {
        block = title;
    }

    @Override
    public final void refresh() {
        // Every LinkItem in every map entry whose name equals the current push type's name
        // replaces pushType, and the old one is saved in previousType. With several matches, the
        // last in the map's iteration order wins.
        Map m = AppConfig.listTypeParser.getListTypes();
        if (m != null && m.size() > 0) {
            Iterator iterator = m.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Vector<LinkItem> vector = (Vector<LinkItem>) entry.getValue();
                for (LinkItem item : vector) {
                    if (item.getName().equals(block.pushType.getName())) {
                        block.previousType = block.pushType;
                        block.pushType = item;
                    }
                }
            }
        }
        // Data is requested even when the map is null or empty, and pushType is then left
        // unchanged.
        block.RequestData();
    }

}
