/*
 * Describes one input cell of a screen configuration on top of ElementInfo: display text, code,
 * layout numbers, flags and the ids of related fields and actions. Flag setters take the
 * configuration text and switch only on a trimmed "true", and once set they are not cleared by a
 * later call. Ids default to -1 until set. Several getters read inherited fields or give a second
 * name to the same field, so getSyncFieldId and getAliasId return the same value and getFieldId
 * reads the inherited dataId.
 */
package com.alnozo.trade.attr;

import android.view.Gravity;

public final class CellInfo extends ElementInfo {
	private String name = null;
	private String value = null;
	private String code = null;
	private boolean hidden = false;
	private boolean required = false;
	private boolean locked = false;
	private int checkState = -1;
	private String unit = null;
	private String subtitle = null;
	/**
	 * Stays -1 until setWidth is called.
	 */
	private int width = -1;
	private int padding = 0;
	private String imageUrl = null;
	private String footer = null;
	private String summary = null;
	/**
	 * Default alignment; setGravity changes it only for the exact texts "left", "right" and
	 * "center", so "Left" or "top" keeps the current value.
	 */
	private int gravity = Gravity.RIGHT;
	/**
	 * Stays -1 unless setSortIndex assigns a position.
	 */
	private int sortIndex = -1;
	private String pattern = null;
	private int[] sizes = null;

	public CellInfo(int id, String tag, String category){
		super(id, tag, category);
		// The display name starts as the tag and can be replaced later with setName.
		name = tag;
	}

	public final void setSortIndex(int index) {
		sortIndex = index;
	}

	public final void setPadding(int pd) {
		padding = pd;
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final void setPattern(String p) {
		pattern = p;
	}

	public final void setGravity(String align) {
		if("left".equals(align)) {
			gravity = Gravity.LEFT;
		} else if("right".equals(align)) {
			gravity = Gravity.RIGHT;
		} else if("center".equals(align)) {
			gravity = Gravity.CENTER;
		}
	}

	public final void setSummary(String s) {
		summary = s;
	}

	public final String getPattern() {
		return pattern;
	}

	public final void setFooter(String f) {
		footer = f;
	}

	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setImageUrl(String url) {
		imageUrl = url;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSubtitle(String title) {
		subtitle = title;
	}

	public final String getFooter() {
		return footer;
	}

	public final void setUnit(String u) {
		unit = u;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	// 0 = unchecked, 1 = checked, -1 = no checkbox
	public final void setCheckState(String value) {
		// The text is trimmed and compared case-sensitively: " true " gives 1, "false" gives 0,
		// and "TRUE" or null reset to -1, unlike the other flag setters, which ignore unknown
		// text.
		if(value != null) {
			if(value.trim().equals("false")) {
				checkState = 0;
			} else if(value.trim().equals("true")) {
				checkState = 1;
			} else {
				checkState = -1;
			}
		} else {
			checkState = -1;
		}
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setRequired(String value) {
		if(value == null) return;
        // One-way: after a "true", a later "false" does not clear required.
        if(value.trim().equals("true")) {
        	required = true;
        }
	}

	public final int getPadding() {
		return padding;
	}

	public final void setHidden(String value) {
		if(value == null) return;
        // Same one-way rule as setRequired: hidden can be set but not cleared here.
        if(value.trim().equals("true")) {
        	hidden = true;
        }
	}

	public final int getWidth() {
		return width;
	}

	public final void setLocked(String value) {
		if(value == null) return;
        // Lower-cased before comparing, so "TRUE" locks the cell, although the same text would not
        // set required or hidden.
        if(value.trim().toLowerCase().equals("true")) {
        	locked = true;
        }
	}

	public final int getCheckState() {
		return checkState;
	}

	public final void setName(String n) {
		name = n;
	}

	public final void setValue(String v) {
		value = v;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setCode(String c) {
		code = c;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}
	/**
	 * Id fields start at -1 meaning not set, dateDiff at 0 and the text fields at null until their
	 * setters run.
	 */
	private int actionTargetId = -1;
	private int aliasId = -1;
	private int dateDiff = 0;
	private int extId = -1;
	private int failedFocusId = -1;
	private int leftId = -1;
	private int redirectId = -1;
	private int rightId = -1;
	private int successFocusId = -1;
	private int valueId = -1;
	private String actionExp = null;
	private String actionIdName = null;
	private String actionTargetAttr = null;
	private String btnLabel = null;
	private String dateFormat = null;
	private String displayAll = null;
	private String express = null;
	private String extAlign = null;
	private String extText = null;
	private String failedAction = null;
	private String failedTargets = null;
	private String firstLabel = null;
	private String focusValue = null;
	private String lastLabel = null;
	private String layout = null;
	private String loadSite = null;
	private String singleLine = null;
	private String split = null;
	private String splitExpress = null;
	private String successAction = null;
	private String successTargets = null;
	private String uneditFlag = null;

	public final void setActionTargetId(int v) {
		actionTargetId = v;
	}

	public final void setAliasId(int v) {
		aliasId = v;
	}

	public final void setDateDiff(int v) {
		dateDiff = v;
	}

	public final void setExtId(int v) {
		extId = v;
	}

	public final void setFailedFocusId(int v) {
		failedFocusId = v;
	}

	public final void setLeftId(int v) {
		leftId = v;
	}

	public final void setRedirectId(int v) {
		redirectId = v;
	}

	public final void setRightId(int v) {
		rightId = v;
	}

	public final void setSuccessFocusId(int v) {
		successFocusId = v;
	}

	public final void setValueId(int v) {
		valueId = v;
	}

	public final void setActionExp(String v) {
		actionExp = v;
	}

	public final void setActionIdName(String v) {
		actionIdName = v;
	}

	public final void setActionTargetAttr(String v) {
		actionTargetAttr = v;
	}

	public final void setBtnLabel(String v) {
		btnLabel = v;
	}

	public final void setDateFormat(String v) {
		dateFormat = v;
	}

	public final void setDisplayAll(String v) {
		displayAll = v;
	}

	public final void setExpress(String v) {
		express = v;
	}

	public final void setExtAlign(String v) {
		extAlign = v;
	}

	public final void setExtText(String v) {
		extText = v;
	}

	public final void setFailedAction(String v) {
		failedAction = v;
	}

	public final void setFailedTargets(String v) {
		failedTargets = v;
	}

	public final void setFirstLabel(String v) {
		firstLabel = v;
	}

	public final void setFocusValue(String v) {
		focusValue = v;
	}

	public final void setLastLabel(String v) {
		lastLabel = v;
	}

	public final void setLayout(String v) {
		layout = v;
	}

	public final void setLoadSite(String v) {
		loadSite = v;
	}

	public final void setSingleLine(String v) {
		singleLine = v;
	}

	public final void setSplit(String v) {
		split = v;
	}

	public final void setSplitExpress(String v) {
		splitExpress = v;
	}

	public final void setSuccessAction(String v) {
		successAction = v;
	}

	public final void setSuccessTargets(String v) {
		successTargets = v;
	}

	public final void setUneditFlag(String v) {
		uneditFlag = v;
	}

	/**
	 * Field the input reads and sends (data_id).
	 */
	public final int getFieldId() {
		// dataId is inherited, declared neither in this class nor in ElementInfo, so its default
		// comes from the superclass.
		return dataId;
	}

	/**
	 * Field that holds the code of the shown value (value_id); -1 when the shown field is sent.
	 */
	public final int getCodeFieldId() {
		// Set through setValueId; stays -1 until then.
		return valueId;
	}

	/**
	 * Field whose value replaces the shown field in received records (alias_id).
	 */
	public final int getSyncFieldId() {
		// Returns the same field as getAliasId, so both names always agree.
		return aliasId;
	}

	public final int getAliasId() {
		return aliasId;
	}

	/**
	 * Element of the screen config holding the options of this input (ext_id).
	 */
	public final int getTableId() {
		// Stays -1 until setExtId runs, so callers get -1 when no options element is configured.
		return extId;
	}

	public final String getExpression() {
		return express;
	}

	/**
	 * Label width as given: "auto" or a number.
	 */
	public final String getLabelWidth() {
		// super.width names the inherited text field, not the int width declared in this class
		// that setWidth and getWidth use.
		return super.width;
	}

	/**
	 * Options repeat in the records; show each text once (displayAll="false").
	 */
	public final boolean isDistinct() {
		// Only a trimmed, case-sensitive "false" counts: " false " gives true, while null, "FALSE"
		// or "no" give false.
		return displayAll != null && displayAll.trim().equals("false");
	}

	/**
	 * Options come from the records although items are configured (loadsite="true").
	 */
	public final boolean isRecordSource() {
		// Same rule with "true": only a trimmed, exact "true" gives true; null or other text gives
		// false.
		return loadSite != null && loadSite.trim().equals("true");
	}

	public final String getBtnLabel() {
		return btnLabel;
	}

	public final String getDateFormat() {
		return dateFormat;
	}

	/**
	 * Days from today to the initial date of a date input.
	 */
	public final int getDateDiff() {
		return dateDiff;
	}
}
