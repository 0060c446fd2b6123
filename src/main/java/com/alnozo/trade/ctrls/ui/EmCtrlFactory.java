/*
 * Builds UI controls from type strings and keeps a registry of page descriptions shared through
 * one instance. Pages are registered with addPage and looked up by id with findPage.
 * createControlForPage combines the two to build the control for a page's declared type.
 * nextPageId scans the registry and each page's children to hand out an id above every one in use.
 * clear empties the registry, and later addPage calls start a new one.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;

import java.util.Vector;

public final class EmCtrlFactory {
    /**
     * Created on the first getInstance call; the page registry lives in this one object.
     */
    private static EmCtrlFactory instance = null;
    /**
     * Registered page descriptions in insertion order; null until the first addPage and again
     * after clear.
     */
    private Vector pages = null;

    private EmCtrlFactory() {
    }

    /**
     * Matches the type string exactly and case-sensitively against a fixed set of names; a null or
     * unknown type returns null, so callers must handle a missing control.
     */
    public static EmBaseCtrl createControl(Context context, String type) {
        EmBaseCtrl ctrl = null;
        if (type != null) {
            if (type.equals("page")) {
                ctrl = new EmClassPage(context);
            } else if (type.equals("stackpage")) {
                ctrl = new EmClassStackPage(context);
            } else if (type.equals("table")) {
                ctrl = new EmClassTable(context);
            } else if (type.equals("merge")) {
                ctrl = new EmClassMerge(context);
            } else if (type.equals("listmenu")) {
                ctrl = new EmClassListMenu(context);
            } else if (type.equals("gridmenu")) {
                ctrl = new EmClassGridMenu(context);
            } else if (type.equals("navimenu")) {
                ctrl = new EmClassNaviMenu(context);
            } else if (type.equals("toolbar")) {
                ctrl = new EmClassToolbar(context);
            } else if (type.equals("combo")) {
                ctrl = new EmInputCombo(context);
            } else if (type.equals("edit")) {
                ctrl = new EmInputEdit(context);
            } else if (type.equals("button")) {
                ctrl = new EmInputButton(context);
            } else if (type.equals("securityedit")) {
                ctrl = new EmInputSecurityEdit(context);
            } else if (type.equals("label")) {
                ctrl = new EmInputLabel(context);
            } else if (type.equals("richlabel")) {
                ctrl = new EmInputRichLabel(context);
            } else if (type.equals("line")) {
                ctrl = new EmInputLine(context);
            } else if (type.equals("checkbox")) {
                ctrl = new EmInputCheckBox(context);
            } else if (type.equals("radiogroup")) {
                ctrl = new EmInputRadioGroup(context);
            } else if (type.equals("modifyedit")) {
                ctrl = new EmInputModifyEdit(context);
            } else if (type.equals("advancededit")) {
                ctrl = new EmInputAdvancedEdit(context);
            } else if (type.equals("dateedit")) {
                ctrl = new EmInputDateEdit(context);
            } else if (type.equals("tabbar")) {
                ctrl = new EmClassTabbar(context);
            } else if (type.equals("titlebar")) {
                ctrl = new EmClassTitlebar(context);
            } else if (type.equals("menubar")) {
                ctrl = new EmClassMenubar(context);
            } else if (type.equals("pad_menubar")) {
                ctrl = new EmClassPadMenu(context);
            } else if (type.equals("label_title")) {
                ctrl = new EmInputLabelTitle(context);
            }
        }
        return ctrl;
    }

    public static EmCtrlFactory getInstance() {
        if (instance == null) {
            instance = new EmCtrlFactory();
        }
        return instance;
    }

    /**
     * Linear scan in insertion order; if two pages share an id the first added wins, and an empty
     * or never-filled registry returns null.
     */
    public final ElementInfo findPage(int id) {
        if (pages == null || pages.size() == 0) {
            return null;
        }

        int size = pages.size();
        for (int i = 0; i < size; i++) {
            ElementInfo page = (ElementInfo) pages.get(i);
            if (page != null && page.getId() == id) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns null both when no page has the id and when the page's type is not known to
     * createControl.
     */
    public final EmBaseCtrl createControlForPage(Context context, int id) {
        ElementInfo pageInfo = findPage(id);
        if (pageInfo != null) {
            return createControl(context, pageInfo.getType());
        } else {
            return null;
        }
    }

    /**
     * Null pages are ignored; duplicates are kept, so findPage only ever returns the earlier one.
     */
    public final void addPage(ElementInfo page) {
        if (page != null) {
            if (pages == null) {
                pages = new Vector();
            }
            pages.add(page);
        }
    }

    /**
     * Returns one more than the largest id among pages and their children, or 0 when nothing is
     * registered; for example pages 3 and 5 with a child item 7 give 8.
     */
    public final int nextPageId() {
        int pageId = -1;
        // If no page was ever added, pages is null and the loop is skipped. Every page must also have a
        // non-null children list.
        for (int i = 0; pages != null && i < pages.size(); i++) {
            ElementInfo page = (ElementInfo) pages.get(i);
            if (page.getId() > pageId) {
                pageId = page.getId();
            }

            Vector children = page.getChildren();
            for (int j = 0; j < children.size(); j++) {
                ConfigItem item = (ConfigItem) children.get(j);
                if (item.getId() > pageId) {
                    pageId = item.getId();
                }
            }
        }
        return pageId + 1;
    }

    /**
     * Drops the registry itself, not only its entries, so findPage returns null until addPage is
     * called again.
     */
    public final void clear() {
        if (pages != null) {
            pages.clear();
            pages = null;
        }
    }
}
