/*
 * Turns three XML resources into shared configuration registries. Theme elements go into the
 * ColorParser singleton, request and response packet templates into the PacketRegistry singleton,
 * and screen pages with their items, input cells and actions into the EmCtrlFactory singleton.
 * Each static parse method walks XmlPullParser events in one loop. It builds an object on a start
 * tag and attaches it to its parent or registry on the matching end tag, while string tag
 * variables record the last opened element so later end tags and text know where to go. The
 * instance methods open fixed resources through the Context stored by getInstance and hand them to
 * these parsers.
 */
package com.alnozo.trade.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.attr.CellInfo;
import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.ctrls.packet.PacketRegistry;
import com.alnozo.trade.ctrls.ui.EmCtrlFactory;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds one Context for reading resources. The parse methods are static and need no instance,
 * while readXmlVersion and the load methods read through the stored Context.
 */
public final class ConfigLoader {

    /**
     * Reads class elements into ElementInfo, their item children into ConfigItem, and each item's
     * i children into nested ConfigItem objects, registering every finished class with
     * ColorParser.getInstance() at its end tag. Events are consumed from the parser's current
     * position to END_DOCUMENT, so the parser should sit at or before the root. The same singleton
     * is returned whether parsing finished or stopped on an exception, so the result alone does
     * not tell the caller which happened.
     */
    public static ColorParser parseThemeConfig(XmlPullParser parser) {
        // Elements are added to the shared instance rather than to a new object, so the returned
        // value is the same one every caller of ColorParser.getInstance() sees.
        ColorParser frameworkThemeConfig = ColorParser.getInstance();
        try {
            int eventType = parser.getEventType(); // 当前节点类型
            // These hold the most recently built object of each level. None is cleared at its end
            // tag, so each keeps pointing at the last object built until the next start tag of the
            // same name replaces it.
            ElementInfo elementInfo = null;
            ConfigItem configItem = null;
            ConfigItem subItem = null;
            // The tag strings only ever hold their own element name or null, so they work as flags
            // saying whether such an element has started. classTag and itemTag are never reset,
            // while subTag is reset at the end of each i element.
            String classTag = null;
            String itemTag = null;
            String subTag = null;

            // One pass with no nesting-depth tracking: an element's parent is simply the
            // last-built object of the enclosing kind, which matches the document only while
            // classes, items and i elements nest in that order.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG://起始节点
                        if ("class".equals(parser.getName())) {
                            classTag = parser.getName();
                            // readIntAttribute returns -1 here whenever id or data_id is absent;
                            // data_id is not a constructor argument and is set on the new
                            // ElementInfo afterwards.
                            int id = readIntAttribute(parser, "id", -1);
                            String idName = parser.getAttributeValue(null, "id_name");
                            String type = parser.getAttributeValue(null, "type");
                            int dataId = readIntAttribute(parser, "data_id", -1);
                            elementInfo = new ElementInfo(id, idName, type);
                            elementInfo.setDataId(dataId);
                        } else if ("item".equals(parser.getName())) {
                            itemTag = parser.getName();
                            int id = readIntAttribute(parser, "id", -1);
                            int scopeId = readIntAttribute(parser, "scope_id", -1);
                            int length = readIntAttribute(parser, "len", -1);
                            String type = parser.getAttributeValue(null, "type");
                            String idName = parser.getAttributeValue(null, "id_name");
                            String value = parser.getAttributeValue(null, "value");
                            String targets = parser.getAttributeValue(null, "targets");
                            String targetIds = parser.getAttributeValue(null, "target_ids");
                            String comparedIds = parser.getAttributeValue(null, "compared_ids");
                            int baseId = readIntAttribute(parser, "base_id", -1);
                            String baseAttr = parser.getAttributeValue(null, "base_attr");
                            String comparedAttr = parser.getAttributeValue(null, "compared_attr");
                            String attrs = parser.getAttributeValue(null, "attrs");
                            String group = parser.getAttributeValue(null, "group");
                            String size = parser.getAttributeValue(null, "size");
                            String action = parser.getAttributeValue(null, "action");
                            configItem = new ConfigItem();
                            configItem.setId(id);
                            configItem.setTargets(targets);
                            configItem.setTargetIds(targetIds);
                            configItem.setAttrs(attrs);
                            configItem.setScopeId(scopeId);
                            configItem.setType(type);
                            configItem.setSize(size);
                            configItem.setBaseId(baseId);
                            configItem.setComparedIds(comparedIds);
                            configItem.setIdName(idName);
                            configItem.setLength(length);
                            configItem.setBaseAttr(baseAttr);
                            configItem.setAction(action);
                            configItem.setComparedAttr(comparedAttr);
                            configItem.setValue(value);
                            configItem.setGroup(group);
                        } else if ("i".equals(parser.getName())) {
                            subTag = parser.getName();
                            int id = readIntAttribute(parser, "id", -1);
                            String idName = parser.getAttributeValue(null, "id_name");
                            String type = parser.getAttributeValue(null, "type");
                            String value = parser.getAttributeValue(null, "value");
                            String rule = parser.getAttributeValue(null, "rule");
                            int baseId = readIntAttribute(parser, "base_id", -1);
                            String baseAttr = parser.getAttributeValue(null, "base_attr");
                            String keys = parser.getAttributeValue(null, "keys");
                            subItem = new ConfigItem();
                            subItem.setId(id);
                            subItem.setIdName(idName);
                            subItem.setRule(rule);
                            subItem.setType(type);
                            subItem.setValue(value);
                            subItem.setBaseId(baseId);
                            subItem.setKeys(keys);
                            subItem.setBaseAttr(baseAttr);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A class is registered at its end tag, after all of its items have
                        // already been attached at their own end tags, so ColorParser receives the
                        // element with its items in place.
                        if ("class".equals(parser.getName())) {
                            frameworkThemeConfig.addElement(elementInfo);
                        } else if ("item".equals(parser.getName())) {
                            // The item goes into the ElementInfo built most recently, which is the
                            // enclosing class because a class is handed to ColorParser only when
                            // it ends.
                            if (classTag.equals("class") && elementInfo != null) {
                                elementInfo.addItem(configItem);
                            }
                        } else if ("i".equals(parser.getName())) {
                            // subTag is cleared first so that text after this i ends falls through
                            // to the item branch of the TEXT case.
                            subTag = null;
                            // The sub-item joins the last item built. That item is linked to its
                            // class later, at the item's end tag, so its sub-items are already in
                            // place by then.
                            if (itemTag.equals("item") && configItem != null) {
                                configItem.addItem(subItem);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // subTag is checked first and cleared when the "i" element ends, so text
                        // inside an "i" element names the sub-item.
                        if ("i".equals(subTag)) {
                            // Whitespace-only text such as indentation is skipped, so formatting
                            // between tags does not overwrite the id_name attribute.
                            if (subItem != null && !parser.isWhitespace()) {
                                subItem.setIdName(parser.getText());
                            }
                        } else if ("item".equals(itemTag) && configItem != null && !parser.isWhitespace()) {
                            // Text directly inside an item replaces its id_name attribute. itemTag
                            // is never cleared, so non-whitespace text after an item closes, but
                            // before another item starts, also lands on that last item.
                            configItem.setIdName(parser.getText());
                        }
                        break;
                    // next() reports only START_TAG, END_TAG, TEXT and END_DOCUMENT, so this
                    // branch mainly sees the START_DOCUMENT value that getEventType can return
                    // before the first advance.
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return frameworkThemeConfig;
        } catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        // Reached only after an exception; the registry may then hold just the part of the
        // document read before the failure.
        return frameworkThemeConfig;
    }

    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static ConfigLoader ins = null;

    /**
     * Set once by the constructor and used to open the theme, business, screen and version
     * resources.
     */
    private Context context = null;

    private ConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only. Later calls return it unchanged and ignore
     * their Context argument, so the Context from the first call is used for every later resource
     * load.
     */
    public static ConfigLoader getInstance(Context context) {
        if (ins == null) {
            ins = new ConfigLoader(context);
        }
        return ins;
    }

    /**
     * Builds packet templates. common_request and common_response become the shared send and
     * receive templates, and each business element registers its request and response ElementInfo
     * under the number in its id attribute. Field definitions are item elements whose owner is
     * chosen at the item's end tag by the section tag opened most recently. Errors are printed,
     * and the shared registry is returned either way.
     */
    public static PacketRegistry parseBusinessConfig(XmlPullParser parser) {
        // Templates are stored in the shared PacketRegistry instance, which is also the return
        // value.
        PacketRegistry frameworkBusinessConfig = PacketRegistry.getInstance();
        try {
            int eventType = parser.getEventType(); // 当前节点类型
            ElementInfo request = null;
            ElementInfo response = null;
            ConfigItem configItem = null;
            // sectionTag is changed only by the start tags of the seven section elements, never by
            // their end tags, so an item belongs to the section that last started, even if that
            // section has already closed.
            String sectionTag = null;
            String itemTag = null;
            ElementInfo commonRequest = null;
            ElementInfo commonResponse = null;
            // businessNo, request and response are not reset when a business ends. A business
            // without its own request or response element therefore registers the previous
            // business's object under its number, or null if none has appeared yet.
            int businessNo = -1;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG://起始节点
                        if ("common_request".equals(parser.getName())) {
                            sectionTag = parser.getName();
                            // A fresh ElementInfo is made at each common_request start and passed
                            // to setSendTemplate at its end, so a second common_request element
                            // builds a separate object instead of adding to the first.
                            commonRequest = new ElementInfo();
                        } else if ("common_response".equals(parser.getName())) {
                            sectionTag = parser.getName();
                            commonResponse = new ElementInfo();
                        } else if ("request_extend".equals(parser.getName())) {
                            sectionTag = parser.getName();
                        } else if ("response_extend".equals(parser.getName())) {
                            sectionTag = parser.getName();
                        } else if ("business".equals(parser.getName())) {
                            sectionTag = parser.getName();
                            // Only the number is captured here; registration waits for the
                            // business end tag so that the request and response inside it are
                            // complete.
                            businessNo = readIntAttribute(parser, "id", -1);
                        } else if ("request".equals(parser.getName())) {
                            sectionTag = parser.getName();
                            request = new ElementInfo();
                        } else if ("response".equals(parser.getName())) {
                            sectionTag = parser.getName();
                            response = new ElementInfo();
                        } else if ("item".equals(parser.getName())) {
                            itemTag = parser.getName();
                            // An item's id comes from its value attribute, not from an id
                            // attribute, and its lengths come from datalen and len_id. declen
                            // defaults to 0, while the other numbers default to -1.
                            int id = readIntAttribute(parser, "value", -1);
                            int length = readIntAttribute(parser, "datalen", -1);
                            int dataId = readIntAttribute(parser, "dataid", -1);
                            String name = parser.getAttributeValue(null, "name");
                            String dataType = parser.getAttributeValue(null, "datatype");
                            int decimalLen = readIntAttribute(parser, "declen", 0);
                            int lenId = readIntAttribute(parser, "len_id", -1);

                            configItem = new ConfigItem();
                            configItem.setId(id);
                            configItem.setType(dataType);
                            configItem.setIdName(name);
                            configItem.setLength(length);
                            configItem.setLenId(lenId);
                            configItem.setDataId(dataId);
                            configItem.setDecimalLen(decimalLen);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("business".equals(parser.getName())) {
                            // Both templates go under the same number, so a reply can be paired
                            // with its request by business id. For example, a business with id
                            // 1000 stores its request object through putTemplate and its response
                            // object through putReplyTemplate, both keyed by 1000.
                            frameworkBusinessConfig.putTemplate(businessNo, request);
                            frameworkBusinessConfig.putReplyTemplate(businessNo, response);
                        } else if ("common_request".equals(parser.getName())) {
                            frameworkBusinessConfig.setSendTemplate(commonRequest);
                        } else if ("common_response".equals(parser.getName())) {
                            frameworkBusinessConfig.setRecvTemplate(commonResponse);
                        } else if ("item".equals(parser.getName())) {
                            // The branch is picked by sectionTag alone; items whose section is
                            // business, or no section, match no branch and are dropped. In request
                            // and response sections an item is added as a regular field with
                            // addItem, and in the extend sections it is attached to the same
                            // object with addChild.
                            if ("request".equals(sectionTag)) {
                                if (request != null) {
                                    request.addItem(configItem);
                                }
                            } else if ("response".equals(sectionTag)) {
                                if (response != null) {
                                    response.addItem(configItem);
                                }
                            } else if ("request_extend".equals(sectionTag)) {
                                if (request != null) {
                                    request.addChild(configItem);
                                }
                            } else if ("response_extend".equals(sectionTag)) {
                                if (response != null) {
                                    response.addChild(configItem);
                                }
                            } else if ("common_request".equals(sectionTag)) {
                                if (commonRequest != null) {
                                    commonRequest.addItem(configItem);
                                }
                            } else if ("common_response".equals(sectionTag)) {
                                if (commonResponse != null) {
                                    commonResponse.addItem(configItem);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Text content of an item overrides its name attribute. itemTag stays
                        // "item" after the first item, so stray non-whitespace text between items
                        // also renames the last item.
                        if ("item".equals(itemTag) && configItem != null && !parser.isWhitespace()) {
                            configItem.setIdName(parser.getText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // The registry now holds every common template and business closed in the document.
            return frameworkBusinessConfig;
        } catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return frameworkBusinessConfig;
    }

    /**
     * Reads the attribute named str with no namespace and converts it with ValueParser.parse. def
     * is returned only when the attribute is absent, so a present but empty or odd value is left
     * to ValueParser rather than falling back to the default.
     */
    private static int readIntAttribute(XmlPullParser parser, String str, int def) {
        int result = def;
        String str2 = parser.getAttributeValue(null, str);
        if (str2 != null) {
            result = ValueParser.parse(str2);
        }
        return result;
    }

    /**
     * Builds screen pages for EmCtrlFactory. Each class becomes an ElementInfo page registered
     * with addPage at its end tag, holding item ConfigItems, input CellInfo cells with their own
     * items, i sub-items under items, and actions from an actionlist. Every class start reads
     * CTrade.m_instance.screenTheme, so CTrade has to be set up before this runs. Errors are
     * printed, and the shared factory is returned either way.
     */
    public static EmCtrlFactory parseScreenConfig(XmlPullParser parser) {
        EmCtrlFactory frameworkScreenConfig = EmCtrlFactory.getInstance();
        try {
            int eventType = parser.getEventType(); // 当前节点类型
            ElementInfo model = null;
            ConfigItem configItem = null;
            CellInfo cell = null;
            ConfigItem subItem = null;
            String sectionTag = null;
            String itemTag = null;
            String subTag = null;
            int actionId = -1;
            String actionName = null;
            // actionAccepted carries the platform decision from an action's start tag to its end
            // tag, where it decides whether addAction runs.
            boolean actionAccepted = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG://起始节点
                        if ("class".equals(parser.getName())) {
                            sectionTag = parser.getName();
                            int id = readIntAttribute(parser, "id", -1);
                            String idName = parser.getAttributeValue(null, "id_name");
                            String type = parser.getAttributeValue(null, "type");
                            String direct = parser.getAttributeValue(null, "direct");
                            // Page focus is stored one lower than written: a focus that parses to
                            // 1 gives 0, and a missing attribute gives 0 - 1 = -1.
                            int focus = readIntAttribute(parser, "focus", 0) - 1;
                            String action = parser.getAttributeValue(null, "action");
                            int actionIdValue = readIntAttribute(parser, "action_id", -1);
                            int dataId = readIntAttribute(parser, "data_id", -1);
                            int column = readIntAttribute(parser, "column", -1);
                            // theme_id is read and the result discarded; the page theme comes from
                            // the screen-size lookup below instead.
                            readIntAttribute(parser, "theme_id", -1);
                            // 主题按屏幕分辨率选取，未配置时使用默认主题
                            Integer screenThemeId = (Integer) CTrade.m_instance.screenTheme.get(CTrade.SCREEN_HEIGHT + "_" + CTrade.SCREEN_WIDTH);
                            if (screenThemeId == null) {
                                screenThemeId = 9002;
                            }
                            int themeId = screenThemeId;
                            String relative = parser.getAttributeValue(null, "relative");
                            String tableType = parser.getAttributeValue(null, "tabletype");
                            String fixedTitle = parser.getAttributeValue(null, "fixedtitle");
                            // colorcolumn and rangecolumn are also shifted down by one. With no
                            // attribute both become -1, and a value that parses to 3 gives 2.
                            int colorColumn = readIntAttribute(parser, "colorcolumn", 0) - 1;
                            int rangeColumn = readIntAttribute(parser, "rangecolumn", 0) - 1;
                            String align = parser.getAttributeValue(null, "align");
                            int borderWidth = readIntAttribute(parser, "borderwidth", -1);
                            String borderColor = parser.getAttributeValue(null, "bordercolor");
                            String showError = parser.getAttributeValue(null, "showerror");
                            String structType = parser.getAttributeValue(null, "structtype");
                            String encrypt = parser.getAttributeValue(null, "isencrypt");
                            String group = parser.getAttributeValue(null, "group");
                            String fillHeight = parser.getAttributeValue(null, "fillheight");
                            // col and row default to 1 and become the column and row spans of the
                            // page.
                            int col = readIntAttribute(parser, "col", 1);
                            int row = readIntAttribute(parser, "row", 1);
                            int exitSys = readIntAttribute(parser, "exitsys", -1);
                            String showType = parser.getAttributeValue(null, "showtype");
                            String confirmString = parser.getAttributeValue(null, "confirmstring");
                            String confirmColor = parser.getAttributeValue(null, "confirmcolor");
                            String fixedColorable = parser.getAttributeValue(null, "fixedcolorable");
                            int maxSubmitNum = readIntAttribute(parser, "maxsubmitnum", -1);
                            model = new ElementInfo(id, idName, type);
                            model.setDirect(direct);
                            model.setRowSpan(row);
                            model.setColSpan(col);
                            model.setExitSys(exitSys);
                            model.setColumn(column);
                            model.setConfirmString(confirmString);
                            model.setConfirmColor(confirmColor);
                            model.setAlign(align);
                            model.setGroup(group);
                            model.setStructType(structType);
                            model.setFocus(focus);
                            model.setFixedColorable(fixedColorable);
                            model.setBorderColor(borderColor);
                            model.setBorderWidth(borderWidth);
                            model.setAction(action);
                            model.setShowError(showError);
                            model.setActionId(actionIdValue);
                            model.setDataId(dataId);
                            model.setThemeId(themeId);
                            model.setRelative(relative);
                            model.setEncrypt(encrypt);
                            model.setTableType(tableType);
                            model.setFixedTitle(fixedTitle);
                            model.setColorColumn(colorColumn);
                            model.setRangeColumn(rangeColumn);
                            model.setFillHeight(fillHeight);
                            model.setShowType(showType);
                            model.setMaxSubmitNum(maxSubmitNum);
                            // Each built object is stamped with the name of the element it came
                            // from: class, item, input or i.
                            model.setTagName("class");
                        } else if ("item".equals(parser.getName())) {
                            // An item's focus defaults to 1 before the shift, unlike a page's, so
                            // a missing focus gives 0 and a value that parses to 2 gives 1.
                            itemTag = parser.getName();
                            int id = readIntAttribute(parser, "id", -1);
                            int length = readIntAttribute(parser, "len", -1);
                            String type = parser.getAttributeValue(null, "type");
                            String flag = parser.getAttributeValue(null, "flag");
                            int focus = readIntAttribute(parser, "focus", 1) - 1;
                            String idName = parser.getAttributeValue(null, "id_name");
                            String value = parser.getAttributeValue(null, "value");
                            String action = parser.getAttributeValue(null, "action");
                            int actionIdValue = readIntAttribute(parser, "action_id", -1);
                            int belowId = readIntAttribute(parser, "below_id", -1);
                            int aboveId = readIntAttribute(parser, "above_id", -1);
                            String position = parser.getAttributeValue(null, "position");
                            String fixed = parser.getAttributeValue(null, "fixed");
                            String visible = parser.getAttributeValue(null, "visiable");
                            String width = parser.getAttributeValue(null, "width");
                            String height = parser.getAttributeValue(null, "height");
                            String inputType = parser.getAttributeValue(null, "inputtype");
                            String successInfo = parser.getAttributeValue(null, "successinfo");
                            int decimalLen = readIntAttribute(parser, "decimallen", 0);
                            String targets = parser.getAttributeValue(null, "targets");
                            String align = parser.getAttributeValue(null, "align");
                            int maxLen = readIntAttribute(parser, "maxlen", -1);
                            String group = parser.getAttributeValue(null, "group");
                            String direct = parser.getAttributeValue(null, "direct");
                            String editable = parser.getAttributeValue(null, "editable");
                            String focusable = parser.getAttributeValue(null, "focusable");
                            String showType = parser.getAttributeValue(null, "showtype");
                            String text = parser.getAttributeValue(null, "text");
                            String oper = parser.getAttributeValue(null, "oper");
                            String aliasName = parser.getAttributeValue(null, "alias_name");
                            configItem = new ConfigItem();
                            configItem.setDimensions(width, height);
                            configItem.setId(id);
                            configItem.setAliasName(aliasName);
                            configItem.setFocusable(focusable);
                            configItem.setInputType(inputType);
                            configItem.setTargets(targets);
                            configItem.setFlag(flag);
                            configItem.setGroup(group);
                            configItem.setSuccessInfo(successInfo);
                            configItem.setType(type);
                            configItem.setOper(oper);
                            configItem.setShowType(showType);
                            configItem.setFocus(focus);
                            configItem.setAlign(align);
                            configItem.setIdName(idName);
                            configItem.setLength(length);
                            configItem.setText(text);
                            configItem.setDirect(direct);
                            configItem.setMaxLen(maxLen);
                            configItem.setValue(value);
                            configItem.setAction(action);
                            configItem.setActionId(actionIdValue);
                            configItem.setBelowId(belowId);
                            configItem.setAboveId(aboveId);
                            configItem.setPosition(position);
                            configItem.setFixed(fixed);
                            configItem.setVisible(visible);
                            configItem.setEditable(editable);
                            configItem.setDecimalLen(decimalLen);
                            configItem.setTagName("item");
                        } else if ("input".equals(parser.getName())) {
                            // An input starts a new cell and switches sectionTag to input. Items
                            // from here until the next class, input or actionlist start go into
                            // this cell instead of the page, even after the input's end tag.
                            sectionTag = parser.getName();
                            int id = readIntAttribute(parser, "id", -1);
                            int decimalLen = readIntAttribute(parser, "decimallen", 0);
                            String idName = parser.getAttributeValue(null, "id_name");
                            String type = parser.getAttributeValue(null, "type");
                            String width = parser.getAttributeValue(null, "width");
                            String height = parser.getAttributeValue(null, "height");
                            String inputType = parser.getAttributeValue(null, "inputtype");
                            String lastLabel = parser.getAttributeValue(null, "lastlabel");
                            int maxLen = readIntAttribute(parser, "maxlen", -1);
                            int length = readIntAttribute(parser, "len", -1);
                            String action = parser.getAttributeValue(null, "action");
                            int actionIdValue = readIntAttribute(parser, "action_id", -1);
                            String actionExp = parser.getAttributeValue(null, "action_exp");
                            // action_id is read twice, as a number for setActionId and as the raw
                            // string for setActionIdName, so both forms reach the cell.
                            String actionIdName = parser.getAttributeValue(null, "action_id");
                            String required = parser.getAttributeValue(null, "required");
                            String displayAll = parser.getAttributeValue(null, "displayAll");
                            String checked = parser.getAttributeValue(null, "checked");
                            String text = parser.getAttributeValue(null, "text");
                            String direct = parser.getAttributeValue(null, "direct");
                            int dataId = readIntAttribute(parser, "data_id", -1);
                            String loadSite = parser.getAttributeValue(null, "loadsite");
                            // Cells take theme_id from their own attribute, unlike pages, whose
                            // theme comes from the screen-size lookup.
                            int themeId = readIntAttribute(parser, "theme_id", -1);
                            int redirectId = readIntAttribute(parser, "redirect_id", -1);
                            int actionTargetId = readIntAttribute(parser, "action_target_id", -1);
                            int successFocusId = readIntAttribute(parser, "success_focus_id", -1);
                            int failedFocusId = readIntAttribute(parser, "failed_focus_id", -1);
                            String successAction = parser.getAttributeValue(null, "success_action");
                            String failedAction = parser.getAttributeValue(null, "failed_action");
                            String successTargets = parser.getAttributeValue(null, "success_action_targets");
                            String failedTargets = parser.getAttributeValue(null, "failed_action_targets");
                            String actionTargetAttr = parser.getAttributeValue(null, "action_target_attr");
                            // With a default of -1 before the shift, a missing focus gives -2
                            // here, apart from -1 for a value that parses to 0 and 0 for one that
                            // parses to 1. The raw focus string is kept as well through
                            // setFocusValue.
                            int focus = readIntAttribute(parser, "focus", -1) - 1;
                            String focusValue = parser.getAttributeValue(null, "focus");
                            String singleLine = parser.getAttributeValue(null, "singleline");
                            String focusable = parser.getAttributeValue(null, "focusable");
                            String layout = parser.getAttributeValue(null, "layout");
                            String visible = parser.getAttributeValue(null, "visiable");
                            int valueId = readIntAttribute(parser, "value_id", -1);
                            String showError = parser.getAttributeValue(null, "showerror");
                            String btnLabel = parser.getAttributeValue(null, "btnlabel");
                            String align = parser.getAttributeValue(null, "align");
                            String extAlign = parser.getAttributeValue(null, "ext_align");
                            String successInfo = parser.getAttributeValue(null, "successinfo");
                            String group = parser.getAttributeValue(null, "group");
                            String extText = parser.getAttributeValue(null, "ext_text");
                            int extId = readIntAttribute(parser, "ext_id", -1);
                            int aliasId = readIntAttribute(parser, "alias_id", -1);
                            String aliasName = parser.getAttributeValue(null, "alias_name");
                            int dateDiff = readIntAttribute(parser, "datediff", 0);
                            String dateFormat = parser.getAttributeValue(null, "dateformat");
                            String split = parser.getAttributeValue(null, "split");
                            String splitExpress = parser.getAttributeValue(null, "splitexpress");
                            String express = parser.getAttributeValue(null, "express");
                            int leftId = readIntAttribute(parser, "left_id", -1);
                            int rightId = readIntAttribute(parser, "right_id", -1);
                            String position = parser.getAttributeValue(null, "position");
                            String firstLabel = parser.getAttributeValue(null, "firstlabel");
                            // This reads the same lastlabel attribute as lastLabel, so the two
                            // setLastLabel calls below receive the same value.
                            String lastLabel2 = parser.getAttributeValue(null, "lastlabel");
                            String uneditFlag = parser.getAttributeValue(null, "uneditflag");
                            String showType = parser.getAttributeValue(null, "showtype");

                            cell = new CellInfo(id, idName, type);
                            cell.setDimensions(width, height);
                            cell.setExtText(extText);
                            cell.setExtId(extId);
                            cell.setFirstLabel(firstLabel);
                            cell.setLastLabel(lastLabel2);
                            cell.setUneditFlag(uneditFlag);
                            cell.setAliasId(aliasId);
                            cell.setAliasName(aliasName);
                            cell.setExtAlign(extAlign);
                            cell.setLeftId(leftId);
                            cell.setRightId(rightId);
                            cell.setPosition(position);
                            cell.setShowType(showType);
                            cell.setSuccessInfo(successInfo);
                            cell.setSuccessAction(successAction);
                            cell.setFailedAction(failedAction);
                            cell.setSuccessTargets(successTargets);
                            cell.setFailedTargets(failedTargets);
                            cell.setSuccessFocusId(successFocusId);
                            cell.setFailedFocusId(failedFocusId);
                            cell.setInputType(inputType);
                            cell.setLastLabel(lastLabel);
                            cell.setMaxLen(maxLen);
                            cell.setAlign(align);
                            cell.setBtnLabel(btnLabel);
                            cell.setActionExp(actionExp);
                            cell.setLength(length);
                            cell.setShowError(showError);
                            cell.setValueId(valueId);
                            cell.setAction(action);
                            cell.setActionIdName(actionIdName);
                            cell.setActionId(actionIdValue);
                            cell.setDecimalLen(decimalLen);
                            cell.setRequired(required);
                            cell.setDisplayAll(displayAll);
                            cell.setText(text);
                            cell.setDataId(dataId);
                            cell.setLoadSite(loadSite);
                            cell.setThemeId(themeId);
                            cell.setCheckState(checked);
                            cell.setFocusable(focusable);
                            cell.setDirect(direct);
                            cell.setRedirectId(redirectId);
                            cell.setFocus(focus);
                            cell.setFocusValue(focusValue);
                            cell.setVisible(visible);
                            cell.setActionTargetId(actionTargetId);
                            cell.setActionTargetAttr(actionTargetAttr);
                            cell.setSingleLine(singleLine);
                            cell.setLayout(layout);
                            cell.setGroup(group);
                            cell.setDateDiff(dateDiff);
                            cell.setDateFormat(dateFormat);
                            cell.setSplit(split);
                            cell.setSplitExpress(splitExpress);
                            cell.setExpress(express);
                            cell.setTagName("input");
                        } else if ("i".equals(parser.getName())) {
                            // In screen files an i element carries only id, id_name and value, and
                            // it is attached to the last item when it ends.
                            subTag = parser.getName();
                            int id = readIntAttribute(parser, "id", -1);
                            String idName = parser.getAttributeValue(null, "id_name");
                            String value = parser.getAttributeValue(null, "value");
                            subItem = new ConfigItem();
                            subItem.setId(id);
                            subItem.setIdName(idName);
                            subItem.setValue(value);
                            subItem.setTagName("i");
                        } else if ("actionlist".equals(parser.getName())) {
                            // actionlist only switches sectionTag; action elements after it attach
                            // to the current page at their end tags.
                            sectionTag = parser.getName();
                        } else if ("action".equals(parser.getName())) {
                            // Setting itemTag to action stops later text from renaming the last
                            // item, and stops i elements from being attached until another item
                            // starts.
                            itemTag = parser.getName();
                            String platform = parser.getAttributeValue(null, "platform");
                            // 未指定平台或指定为 android 的动作才读取
                            actionAccepted = platform == null || platform.equals("android");
                            if (actionAccepted) {
                                // A skipped action leaves actionId and actionName holding the
                                // previous accepted action's values, but with actionAccepted false
                                // nothing is added at its end tag.
                                actionId = readIntAttribute(parser, "id", -1);
                                actionName = parser.getAttributeValue(null, "action");
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("class".equals(parser.getName())) {
                            // The page is registered at its end tag, after its items, cells and
                            // actions have been added; model is not cleared afterwards.
                            frameworkScreenConfig.addPage(model);
                        } else if ("item".equals(parser.getName())) {
                            // sectionTag decides the owner: class sends the item to the page,
                            // input sends it to the current cell, and any other section value
                            // drops it.
                            if (sectionTag.equals("class")) {
                                if (model != null) {
                                    model.addItem(configItem);
                                }
                            } else if (sectionTag.equals("input") && cell != null) {
                                cell.addItem(configItem);
                            }
                        } else if ("input".equals(parser.getName())) {
                            // Cells of a page whose tabletype is "table" are not added with
                            // addCell, though items inside such an input are still added to its
                            // CellInfo.
                            if (model != null && !"table".equals(model.getTableType())) {
                                model.addCell(cell);
                            }
                        } else if ("i".equals(parser.getName())) {
                            subTag = null;
                            // A sub-item joins the last item only while itemTag is still "item",
                            // so i elements following an action are not attached anywhere.
                            if (itemTag.equals("item") && configItem != null) {
                                configItem.addItem(subItem);
                            }
                        } else if ("action".equals(parser.getName())) {
                            // If the action's platform is neither absent nor "android", the
                            // action is skipped.
                            if (actionAccepted && sectionTag.equals("actionlist") && model != null) {
                                model.addAction(actionId, actionName);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Non-whitespace text inside an item overrides its id_name attribute.
                        // Because itemTag is never cleared, text after an item's end tag but
                        // before the next start tag also lands on the last item. The "i" branch
                        // comes first and subTag is cleared when the "i" ends, so text inside an
                        // "i" goes to the sub-item.
                        if ("i".equals(subTag)) {
                            if (subItem != null && !parser.isWhitespace()) {
                                subItem.setIdName(parser.getText());
                            }
                        } else if ("item".equals(itemTag)) {
                            if (configItem != null && !parser.isWhitespace()) {
                                configItem.setIdName(parser.getText());
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // The factory now holds every page closed in the document.
            return frameworkScreenConfig;
        } catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return frameworkScreenConfig;
    }

    /**
     * 读取xml配置里面的版本号
     *
     * @param id
     * @return 版本号，未找到时为 -1
     */
    public final int readXmlVersion(int id) {
        // Scans the whole document instead of stopping at the first match. When several class_all
        // or root elements appear, the last one's version wins, and such an element without a
        // version attribute sets the result back to -1.
        int ret = -1;
        // Resources.getXml throws Resources.NotFoundException for an unknown id, which these catch
        // clauses do not handle.
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            int e = parser.getEventType();
            while (e != XmlPullParser.END_DOCUMENT) {
                switch (e) {
                    case XmlPullParser.START_TAG:
                        if ("class_all".equals(parser.getName())) {
                            // class_all and root are read the same way, so either element can
                            // carry the version.
                            ret = readIntAttribute(parser, "version", -1);
                        } else if ("root".equals(parser.getName())) {
                            ret = readIntAttribute(parser, "version", -1);
                        }
                        break;
                    default:
                        break;
                }
                e = parser.next();
            }
        } catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        // Any exception is printed and the version found before it, or -1, is returned.
        return ret;
    }

    /**
     * 载入颜色配置信息
     */
    public final ColorParser loadThemeConfig() {

        // The parsed elements go into the ColorParser singleton, so repeated calls parse the
        // resource into the same object.
        XmlResourceParser xml = context.getResources().getXml(R.xml.theme);
        ColorParser frameworkThemeConfig = parseThemeConfig(xml != null ? xml : null);
        return frameworkThemeConfig;
    }

    public final PacketRegistry loadBusinessConfig() {

        // The transbusinessex resource supplies the packet templates stored in the PacketRegistry
        // singleton.
        XmlResourceParser xml = context.getResources().getXml(R.xml.transbusinessex);
        PacketRegistry ms_businessRegistry = parseBusinessConfig(xml != null ? xml : null);
        return ms_businessRegistry;
    }

    public final EmCtrlFactory loadScreenConfig() {
        // CTrade.m_instance has to be set before this call, since parseScreenConfig reads its
        // screenTheme map for every page.
        XmlResourceParser xml = context.getResources().getXml(R.xml.res);
        EmCtrlFactory ms_pageFactory = parseScreenConfig(xml != null ? xml : null);
        return ms_pageFactory;
    }

}
