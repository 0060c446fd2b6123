/*
 * Shows a labelled drop-down choice whose entries are kept in two parallel arrays: displayNames
 * for the shown text and codes for the value passed on, both indexed by the spinner's selected
 * position. The arrays are filled from data records (loadRecords, loadFilteredRecords,
 * applyRecord), from the element's configured items (setProperty with ITEMS, which initView calls)
 * or from a single default value (refreshViews). These fills then build a new ComboAdapter over
 * displayNames and rebind it through bindSpinner. Readers such as getSelectedValue,
 * getSelectedCode, buildOrderRequest and getProperty map the current position back into the
 * arrays. advanceSelection steps through the entries and, on its second wrap-around, resets its
 * counter and shows a network failure alert instead of selecting.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.DataSource;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EmInputCombo extends EmInputCtrl {

    /**
     * Created in initView and then used by the accessors below without a null check, so they need
     * initView to have run with a non-null elementInfo.
     */
    protected InfoLoadThread spinner = null; // 下拉框控件
    /**
     * Shown text of each entry. It is null until a fill runs, which isValueReady and getHintText
     * treat as no choice being available yet.
     */
    protected String[] displayNames = null;
    /**
     * Value for each entry at the same index as displayNames. An entry can be null when it was
     * filled from a default value, or in applyRecord when no code field is set or the record lacks
     * it.
     */
    protected String[] codes = null;
    protected ComboAdapter adapter = null;
    protected TextView textView = null;
    protected String defaultText = "";
    boolean selectFlag = false;
    /**
     * Counts wrap-arounds in advanceSelection. resetRetry, setSelectedIndex and the alert path all
     * set it back to zero.
     */
    public int retryCount = 0;

    /**
     * Bound to the looper of the thread that constructs the view, so tasks queued by postRefresh
     * run on that thread.
     */
    protected Handler handler = new Handler();

    public EmInputCombo(Context context) {
        super(context);
    }

    public EmInputCombo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isValueReady() {
        if (this.elementInfo == null || !this.elementInfo.isRequired())
            return true;
        else {
            if (null == displayNames)
                return false;
            else
                return true;
        }
    }

    @Override
    public final String getHintText() {
        if (null == displayNames && this.elementInfo != null) {
            // Trims the label to the element name's length minus one, limited to the label's own
            // length.
            String label = textView.getText().toString();
            // Example: a 6-character label and a 4-character element name keep the first 3 label
            // characters. A name of 1 character or none gives an empty prefix through Math.max.
            String text = "请选择" + label.substring(0, Math.max(0, Math.min(label.length(), elementInfo.getName().length() - 1)))
                    + "!";
            return text;
        } else
            return super.getHintText();
    }

    @Override
    public final String getSelectedValue() {
        // A negative position, or one at or past the array length, returns an empty string instead
        // of throwing.
        int selectedIndex = spinner.getSelectedItemPosition();
        if (displayNames != null
                && selectedIndex >= 0
                && selectedIndex <= displayNames.length - 1) {
            return displayNames[selectedIndex];
        } else
            return "";
    }

    public final String getSelectedCode() {
        // Same bounds rule as getSelectedValue but reads codes, so a null entry in codes is
        // returned as null.
        int selectedIndex = spinner.getSelectedItemPosition();
        if (codes != null
                && selectedIndex >= 0
                && selectedIndex <= codes.length - 1) {
            return codes[selectedIndex];
        } else
            return "";
    }

    public final String[] getCodes() {
        return codes;
    }

    public final String[] getDisplayNames() {
        return displayNames;
    }

    public final Vector getFilteredRecords() {
        // Returns the base records whose display text equals the selected entry's text. With no
        // valid selection the compared text is empty.
        Vector recs = getSelectedRecordsBase();
        int selectedIndex = spinner.getSelectedItemPosition();
        String valuestr = "";
        if ((displayNames != null && displayNames.length > 0)
                && (selectedIndex >= 0 && selectedIndex < displayNames.length)) {
            valuestr = displayNames[selectedIndex];
        }
        Vector matchedRecords = new Vector();
        for (Object obj : recs) {
            DataRecord rec = (DataRecord) obj;
            // Builds the text the same way the entries were built: the raw field without an
            // expression, the evaluated expression otherwise.
            if (expression == null) {
                if (rec.getString(elementInfo.getFieldId()).equals(valuestr)) {
                    matchedRecords.add(rec);
                }
            } else {
                String resultval = EmMethod.getStringFromExpress(expression, rec);
                if (resultval.equals(valuestr)) {
                    matchedRecords.add(rec);
                }
            }
        }
        return matchedRecords;
    }

    @Override
    public final DataSource buildOrderRequest() {
        DataSource ds = null;
        if (null != displayNames && displayNames.length > 0) {
            ds = new DataSource();
            if (elementInfo.getCodeFieldId() == -1) {
                ds.fieldId = elementInfo.getFieldId();
            } else {
                ds.fieldId = elementInfo.getCodeFieldId();
            }
            int selectedIndex = spinner.getSelectedItemPosition();
            if (codes != null
                    && selectedIndex >= 0
                    && selectedIndex < codes.length) {
                ds.value = codes[selectedIndex];
            }
        }
        return ds;
    }

    @Override
    public final DataRecord getSelectedRecord() {
        // Indexes the base records directly by the selected position. It returns null when there
        // are no records or the position lies outside them.
        Vector recs = getSelectedRecordsBase();
        if (recs != null && recs.size() > 0) {
            int size = recs.size();
            int selectedIndex = spinner.getSelectedItemPosition();
            if (selectedIndex >= 0 && selectedIndex < size) {
                return (DataRecord) recs.get(selectedIndex);
            }
        }
        return null;
    }
    
    public final void resetRetry()
    {
    	this.retryCount = 0;
    }
    
    public final void postRefresh(){
		// Queues a ComboRefreshTask for this control on handler, so it runs later on the handler's
		// thread rather than inside the caller.
		handler.post(new ComboRefreshTask(this));
    }
    
    public final void advanceSelection() {
        // Worked example with 3 entries: from position 2 it wraps to 0, retryCount becomes 1 and 0
        // is selected. At the next wrap retryCount reaches 2, so nothing is selected, the counter
        // is cleared and the alert is shown. With 0 entries every call wraps.
        int curPos = spinner.getSelectedItemPosition();
        int count = spinner.getCount();
        if ((curPos + 1) < count) {
            curPos++;
        } else {
            curPos = 0;
            retryCount++;
        }
        if(retryCount < 2)
        	spinner.setSelection(curPos);
        else {
        	retryCount = 0;
    		// The selection stays where it was. The shared CTrade instance hides its progress bar
    		// and shows the alert.
    		CTrade.m_instance.HideProgressBar();
			CTrade.m_instance.ShowAlert("系统提示", "对不起，网络连接失败!! 请检查您的网络设置, "+"稍候重试, 或"+"在【站点选择】下拉框"+"选择其他站点"+"，再次登录 。", "确定");
        } 
    }

    public final void loadFilteredRecords(Vector records) {
        // Rebuilds the entries from the given records; records must not be null, because its size
        // is read first. Both arrays are cleared up front. In the record branch, an empty list
        // therefore leaves them null while the previously bound adapter stays on the spinner.
        int i = 0, size = records.size();;
        DataRecord rec = null;
        displayNames = null;
        codes = null;
        // Entries come straight from record fields when the element is record-sourced, or has
        // neither configured items nor a table (-1). Otherwise each record is matched against
        // configured items.
        if ((elementInfo.getItems().size() == 0 && elementInfo.getTableId() == -1) || elementInfo.isRecordSource()) {
            // The parent receives the records before the sync-field values below are copied into
            // them.
            super.loadRecords(records);
            if (records != null && records.size() > 0) {
                for (i = 0; i < size; i++) {
                    rec = (DataRecord) records.get(i);
                    // 用同步字段的值覆盖显示字段
                    if (elementInfo.getSyncFieldId() != -1 && rec.has(elementInfo.getSyncFieldId()))
                        rec.put(elementInfo.getFieldId(), rec.getString(elementInfo.getSyncFieldId()));

                    // Sized for every record. The trim after the loop cuts both arrays to the i
                    // entries actually filled.
                    if (null == displayNames)
                        displayNames = new String[size];
                    if (null == codes)
                        codes = new String[size];

                    // A record without the display field ends the load: the entries read before
                    // it are shown.
                    if (rec.has(elementInfo.getFieldId()) == false)
                        break;

                    if (expression == null) {
                        displayNames[i] = rec.getString(elementInfo.getFieldId());
                    } else {
                        displayNames[i] = EmMethod.getStringFromExpress(expression, rec);
                    }
                    if (elementInfo.getCodeFieldId() == -1) {
                        codes[i] = rec.getString(elementInfo.getFieldId());
                    } else {
                        codes[i] = rec.getString(elementInfo.getCodeFieldId());
                    }
                }
                // i is the number of filled entries: size after a full pass, or the index of the
                // first record lacking the display field. For example, 5 records with the third
                // lacking it leave i = 2.
                displayNames = Arrays.copyOf(displayNames, i);
                codes = Arrays.copyOf(codes, i);

                adapter = new ComboAdapter(this, getContext(), displayNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bindSpinner(adapter, spinner);
            }
        } else {
            ElementInfo element = null;
            // Items come from this element when it has any, else from the table element looked up
            // by id. If that lookup returns null, this element is used.
            if (elementInfo.getItems().size() == 0)
                element = TableManager.getInstance().getElement(elementInfo.getTableId());
            else
                element = elementInfo;
            if (element == null) {
                element = elementInfo;
            }
            if (element != null && element.getItemNames() != null) {
                displayNames = new String[size];
                codes = new String[size];
                i = 0;
                // Each record's code is looked up in the configured items. A record with no
                // matching item is skipped, and a later matching item overwrites an earlier one.
                for (Object obj : records) {
                    rec = (DataRecord) obj;
                    // The lookup key is the code field when one is configured, else the display
                    // field.
                    String key = rec.getString(((elementInfo.getCodeFieldId() == -1) ? elementInfo.getFieldId() : elementInfo.getCodeFieldId()));
                    boolean matched = false;
                    for (Object ob : element.getItems()) {
                        ConfigItem item = (ConfigItem) ob;
                        if (item.getCode().equals(key) == false)
                            continue;
                        displayNames[i] = item.getName();
                        codes[i] = item.getCode();
                        matched = true;
                    }
                    // i only advances on a match, so matched entries stay packed at the front. For
                    // example, 4 records with one unmatched give arrays of length 3 after the
                    // trim.
                    if (matched)
                        i++;
                }
                displayNames = Arrays.copyOf(displayNames, i);
                codes = Arrays.copyOf(codes, i);

                adapter = new ComboAdapter(this, getContext(), displayNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bindSpinner(adapter, spinner);
            }
        }
    }

    @Override
    public final void loadRecords(Vector records) {

        int i = 0, size = 0;

        DataRecord rec = null;

        if ((elementInfo.getItems().size() == 0 && elementInfo.getTableId() == -1) || elementInfo.isRecordSource()) {

            displayNames = null;
            codes = null;

            super.loadRecords(records);

            if (records != null && records.size() > 0) {
                // Distinct mode keys a map by display text, so records with the same text collapse
                // into one entry whose code comes from the last such record. For example, A/1,
                // B/2, A/3 give two entries with A mapped to 3. HashMap iteration order decides
                // the entry order, not record order.
                if (elementInfo.isDistinct()) {
                    HashMap<String, String> mapping = new HashMap<String, String>();
                    for (i = 0, size = records.size(); i < size; i++) {
                        rec = (DataRecord) records.elementAt(i);
                        // 用同步字段的值覆盖显示字段
                        if (elementInfo.getSyncFieldId() != -1 && rec.has(elementInfo.getSyncFieldId()))
                            rec.put(elementInfo.getFieldId(), rec.getString(elementInfo.getSyncFieldId()));

                        if (expression == null)
                            if (elementInfo.getCodeFieldId() == -1)
                                mapping.put(rec.getString(elementInfo.getFieldId()), rec.getString(elementInfo.getFieldId()));
                            else {
                                mapping.put(rec.getString(elementInfo.getFieldId()), rec.getString(elementInfo.getCodeFieldId()));
                            }

                        else if (elementInfo.getCodeFieldId() == -1)
                            mapping.put(EmMethod.getStringFromExpress(expression, rec), rec.getString(elementInfo.getFieldId()));
                        else
                            mapping.put(EmMethod.getStringFromExpress(expression, rec), rec.getString(elementInfo.getCodeFieldId()));
                    }
                    if (mapping.size() > 0) {
                        displayNames = new String[mapping.size()];
                        codes = new String[mapping.size()];
                        i = 0;
                        for (Map.Entry<String, String> entry : mapping.entrySet()) {
                            displayNames[i] = entry.getKey().toString();
                            codes[i] = entry.getValue().toString();
                            i++;
                        }
                    }
                } else {
                    // Non-distinct mode keeps record order, one entry per record, stopping at the
                    // first record without the display field.
                    size = records.size();
                    for (i = 0; i < size; i++) {
                        rec = (DataRecord) records.elementAt(i);
                        // 用同步字段的值覆盖显示字段
                        if (elementInfo.getSyncFieldId() != -1 && rec.has(elementInfo.getSyncFieldId()))
                            rec.put(elementInfo.getFieldId(), rec.getString(elementInfo.getSyncFieldId()));

                        if (null == displayNames)
                            displayNames = new String[size];
                        if (null == codes)
                            codes = new String[size];

                        // As in loadFilteredRecords, a record missing the display field ends the
                        // load: the entries read before it are shown.
                        if (rec.has(elementInfo.getFieldId()) == false)
                            break;

                        if (expression == null) {
                            displayNames[i] = rec.getString(elementInfo.getFieldId());
                        } else {
                            displayNames[i] = EmMethod.getStringFromExpress(expression, rec);
                        }
                        if (elementInfo.getCodeFieldId() == -1)
                            codes[i] = rec.getString(elementInfo.getFieldId());
                        else
                            codes[i] = rec.getString(elementInfo.getCodeFieldId());
                    }
                    // Trims to the i entries filled before any break, as in loadFilteredRecords.
                    displayNames = Arrays.copyOf(displayNames, i);
                    codes = Arrays.copyOf(codes, i);
                }
                // Reached in both modes whenever records were non-empty, so the adapter is rebuilt
                // over the new arrays.
                adapter = new ComboAdapter(this, getContext(), displayNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bindSpinner(adapter, spinner);
            }
        }
    }

    @Override
    public final void clearState() {
    }

    @Override
    public final void applyRecord(DataRecord rec) {

        if (rec == null)
            return;

        super.applyRecord(rec);
        ElementInfo element = null;
        if (elementInfo.getItems().size() == 0)
            element = TableManager.getInstance().getElement(elementInfo.getTableId());
        else
            element = elementInfo;
        if (element == null)
            element = elementInfo;
        if (element != null && element.getItems().size() == 0) {
            if (rec.has(elementInfo.getFieldId())) {
                // Only when getIndex() returns 1102 does it first try to select an existing entry
                // by the record's code, returning as soon as one matches.
                if (getIndex() == 1102
                        && this.codes != null
                        && rec.has(elementInfo.getCodeFieldId())) {
                    String valuecode = rec.getString(elementInfo.getCodeFieldId());
                    for (int i = 0; i < codes.length; i++) {
                        if (valuecode.equals(codes[i])) {
                            spinner.setSelection(i);
                            return;
                        }
                    }
                }
                // Otherwise the list shrinks to the record's single value. Its code stays null
                // when no code field is set or the record lacks it.
                displayNames = new String[1];
                if (expression == null) {
                    displayNames[0] = rec.getString(elementInfo.getFieldId());
                } else {
                    displayNames[0] = EmMethod.getStringFromExpress(expression, rec);
                }
                codes = new String[1];

                if (elementInfo.getCodeFieldId() != -1
                        && rec.has(elementInfo.getCodeFieldId()))
                    codes[0] = rec.getString(elementInfo.getCodeFieldId());

                adapter = new ComboAdapter(this, getContext(), displayNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bindSpinner(adapter, spinner);
            }
        } else {
        	int i;
            // Matches on the code field when one is configured, otherwise on the display field.
            // Both cases compare against codes and select the first equal entry.
            if (elementInfo.getCodeFieldId() != -1) {

                if (codes != null
                        && rec.has(elementInfo.getCodeFieldId())) {
                    String valuecode = rec.getString(elementInfo.getCodeFieldId());
                    for (i = 0; i < codes.length; i++) {
                        if (codes[i].equals(valuecode)) {
                            spinner.setSelection(i);
                            break;
                        }
                    }
                }
            } else {
                if (codes != null
                        && rec.has(elementInfo.getFieldId())) {
                    String valuecode = rec.getString(elementInfo.getFieldId());
                    for (i = 0; i < codes.length; i++) {
                        if (codes[i].equals(valuecode)) {
                            spinner.setSelection(i);
                            break;
                        }
                    }
                }
            } 
        }
    }

    @Override
    public final void refreshViews() {

        if (elementInfo == null)
            return;

        // 显示字段名
        if (textView != null)
            if (elementInfo.getTitle() != null)
                textView.setText(elementInfo.getTitle());
            else
                textView.setText(elementInfo.getName());

        // Unlike the other lookups here there is no fallback assignment. A null table element is
        // handled by the else branch, which reads the same defaults from elementInfo.
        ElementInfo element = null;
        if (elementInfo.getItems().size() == 0)
            element = TableManager.getInstance().getElement(elementInfo.getTableId());
        else
            element = elementInfo;
        if (element != null) {

            if (displayNames != null) {

                // An out-of-range default index selects the first entry instead; with 3 entries,
                // both -1 and 5 lead to position 0.
                int i = element.getDefaultIndex();
                if (i >= 0 && i < displayNames.length) {
                    spinner.setSelection(i);
                } else {
                    spinner.setSelection(0);
                }
            } else {
                // With neither entries nor a default value, nothing is rebound and the spinner
                // keeps whatever adapter it had.
                if (null != element.getDefaultValue()) {
                    displayNames = new String[1];
                    displayNames[0] = element.getDefaultValue();
                    codes = new String[1];
                    codes[0] = null;
                    adapter = new ComboAdapter(this, getContext(), displayNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bindSpinner(adapter, spinner);
                }
            }
        } else {

            if (displayNames != null) {

                int i = elementInfo.getDefaultIndex();
                if (i >= 0 && i < displayNames.length) {
                    spinner.setSelection(i);
                } else {
                    spinner.setSelection(0);
                }
            } else {
                if (null != elementInfo.getDefaultValue()) {
                    displayNames = new String[1];
                    displayNames[0] = elementInfo.getDefaultValue();
                    codes = new String[1];
                    codes[0] = null;
                    adapter = new ComboAdapter(this, getContext(), displayNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bindSpinner(adapter, spinner);
                }
            }
        }
    }

    @Override
    public final boolean setProperty(String propName, String propName2, String obj) {

        boolean result = true;

        if (propName.equals("id_name")) {

            // String.valueOf turns a null argument into the text "null" rather than failing.
            textView.setText(String.valueOf(propName2));

        }

        // 更新下拉列表的选项
        else if (ColorParser.ITEMS.equals(propName)) {

            // Same element resolution as loadFilteredRecords: own items, else the table element,
            // else this element.
            ElementInfo element = null;
            if (elementInfo.getItems().size() == 0)
                element = TableManager.getInstance().getElement(elementInfo.getTableId());
            else
                element = elementInfo;
            if (element == null)
                element = elementInfo;
            if (element != null && element.getItemNames() != null) {
                String[] itemNames = element.getItemNames();
                String[] itemCodes = element.getItemCodes();

                // Keeps an item when it has no market or its market equals the argument. The first
                // pass counts and the second fills arrays of exactly that size. With markets sz,
                // sh and none and the argument "sz", the first and third items are kept. The loops
                // run to itemNames' length but read getItems, so both must have the same count.
                if ("sz".equals(obj) || "sh".equals(obj)) {
                    int newSize = 0;
                    for (int i = 0; i < itemNames.length; i++) {

                        String ms = ((ConfigItem) element.getItems().get(i)).getMarket();
                        if (ms == null || obj.equals(ms))
                            newSize++;
                    }
                    // When no item passes the filter, the current entries and adapter are kept.
                    if (newSize > 0) {

                        displayNames = new String[newSize];
                        codes = new String[newSize];

                        int j = 0;
                        for (int i = 0; i < itemNames.length; i++) {

                            String ms = ((ConfigItem) element.getItems().get(i)).getMarket();
                            if (ms == null || obj.equals(ms)) {

                                displayNames[j] = ((ConfigItem) element.getItems().get(i)).getName();
                                codes[j] = ((ConfigItem) element.getItems().get(i)).getCode();
                                j++;
                            }
                        }
                        adapter = new ComboAdapter(this, getContext(), displayNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        bindSpinner(adapter, spinner);
                    }
                } else {
                    // Without an sz or sh filter, including the null passed by initView, every
                    // configured item is shown using the element's name and code arrays.
                    displayNames = itemNames;
                    codes = itemCodes;
                    adapter = new ComboAdapter(this, getContext(), displayNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bindSpinner(adapter, spinner);
                }
            }

        }

        else if (ColorParser.SELECTED_INDEX.equals(propName)) {
            if (spinner != null) {
                // The index arrives as text and is parsed before being applied to the spinner.
                spinner.setSelection(ValueParser.parse(propName2));
            }
        }

        else if (ColorParser.ENABLED.equals(propName)) {
            if (spinner != null) {
                spinner.setEnabled(ColorParser.toBoolean(propName2));
            }
        } else
            result = super.setProperty(propName, propName2, obj);

        return result;
    }

    @Override
    public final boolean showPopup(String strMessage) {
        PopupWindow p = createPopup(strMessage);

        if (!p.isShowing()) {
            int[] xy = new int[2];
            spinner.getLocationOnScreen(xy);
            p.showAtLocation(spinner, Gravity.NO_GRAVITY,
                    xy[0] + spinner.getWidth() - p.getWidth() + 8,
                    xy[1] + 35);
        }

        return true;
    }

    private void bindSpinner(ComboAdapter a, InfoLoadThread s) {
        // Every fill path binds through here. onAdapterSet runs after the adapter is set and
        // before the item-selected listener is attached.
        s.setAdapter(a);
        s.setOnFocusChangeListener(new ComboFocusListener(this));
        this.onAdapterSet();
        s.setOnItemSelectedListener(new ComboItemSelectListener(this));
    }

    private ConfigItem findSelectedItem(ElementInfo element) {
        // Returns the first configured item whose code equals the selected code, or null when none
        // does.
        String code = getSelectedCode();
        for (Object ob : element.getItems()) {
            ConfigItem item = (ConfigItem) ob;
            if (item.getCode().equals(code))
                return item;
        }
        return null;
    }

    @Override
    public final void initView() {
        super.initView();
        if (elementInfo == null) {
            return;
        }
        // Must be set before the fills below, because they read expression to build display text.
        expression = elementInfo.getExpression();
        LayoutParams texteLayoutParams = null;
        if ("auto".equals(elementInfo.getLabelWidth())) {
            texteLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            texteLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            texteLayoutParams.weight = 7;
        }

        textView = createLabel(texteLayoutParams);
        LinearLayout.LayoutParams spinnerLayoutParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        spinnerLayoutParams.weight = 3;

        // The spinner has to exist before setProperty runs below, since that fill binds an adapter
        // to it.
        spinner = new InfoLoadThread(this, getContext());
        spinner.setLayoutParams(spinnerLayoutParams);

        this.addView(textView);
        this.addView(spinner);

        ElementInfo element = null;
        if (elementInfo.getItems().size() == 0)
            element = TableManager.getInstance().getElement(elementInfo.getTableId());
        else
            element = elementInfo;
        // After this fallback, element is non-null whenever elementInfo is, so the getDefaultIndex
        // call below has a target.
        if (element == null)
            element = elementInfo;

        // 增加默认值的处理
        setProperty(ColorParser.ITEMS, null, null);
        int i = element.getDefaultIndex();

        if (displayNames != null) {
            if (i >= 0 && i < displayNames.length) {
                spinner.setSelection(i);
            } else {
                spinner.setSelection(0);
            }
        }

        // Hidden elements are removed from layout with GONE rather than just made invisible.
        if (!elementInfo.isVisible()) {
            setVisibility(View.GONE);
        }

    }

    @Override
    public final Object getProperty(String name) {

        Object result = null;

        if (name == null) {
            return null;
        }

        if (ColorParser.LABEL.equals(name)) {
            result = textView.getText().toString();
        }

        else if (ColorParser.VALUE.equals(name)) {
            result = getSelectedValue();
        }

        else if (ColorParser.CODE.equals(name)) {
            result = getSelectedCode();
        }

        else if (ColorParser.ITEMS.equals(name)) {
            // Returns the configured table id, which the checks elsewhere here treat as -1 when
            // there is none.
            return elementInfo.getTableId();
        }

        else if (ColorParser.MARKET.equals(name)) {
            ElementInfo element = null;
            if (elementInfo.getItems().size() == 0)
                element = TableManager.getInstance().getElement(elementInfo.getTableId());
            else
                element = elementInfo;
            if (element != null && element.getItemNames() != null) {
                // Looks up the configured item whose code matches the selected code.
                ConfigItem item = findSelectedItem(element);
                if (item != null)
                    return item.getMarket();
            }
            result = super.getProperty(name);
        }

        else if (ColorParser.TAG.equals(name)) {
            ElementInfo element = null;
            if (elementInfo.getItems().size() == 0)
                element = TableManager.getInstance().getElement(elementInfo.getTableId());
            else
                element = elementInfo;
            if (element != null && element.getItemNames() != null) {
                ConfigItem item = findSelectedItem(element);
                if (item != null)
                    return item.getTag();
            }
            result = super.getProperty(name);
        }

        else if (ColorParser.SELECTED_INDEX.equals(name)) {
            // Returns -1 while no entries are loaded, otherwise the spinner's current position.
            return this.displayNames == null || this.displayNames.length == 0 ? -1
                    : spinner.getSelectedItemPosition();
        }

        else if (ColorParser.SELECTED_INDEX.equals(name)) {
            int index = spinner.getSelectedItemPosition();
            return new Integer(index);
        } else
            result = super.getProperty(name);

        return result;
    }

    public final void setSelectedIndex(int index) {
    	// Clears retryCount, so a selection set from outside gives advanceSelection two fresh
    	// passes.
    	retryCount = 0;
        this.spinner.setSelection(index);
    }

}
