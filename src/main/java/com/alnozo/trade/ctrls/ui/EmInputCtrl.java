/*
 * Holds the input's model (a CellInfo) and rebuilds its row views on each applyStyle:
 * removeAllViews, then the subclass initView, then refreshViews. Subclasses supply
 * getSelectedValue and setProperty. The base turns the value into a DataSource for requests,
 * checks required inputs, and takes values back from reply records through setProperty with
 * ColorParser.VALUE. Records passed to setHandlers are kept as the selected records, and one
 * static popup shared by all inputs shows error text.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnozo.trade.attr.CellInfo;
import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.DataSource;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

/**
 * Base of the input controls of a trade page (an input tag of res.xml): a label and a value
 * bound to one record field. The field's value goes into the page's request record; replies and
 * rows set it again. Subclasses supply the value view.
 */
public class EmInputCtrl extends EmBaseCtrl
{
	/** The one input error shown at a time, closed when the trade screen changes. */
	public static PopupWindow errorPopup = null;

	protected CellInfo elementInfo = null;
	/** The type of the item that names this input (a merge registers it for its theme before the input's model is set). */
	protected String typeName = null;
	/**
	 * Copied from the model in initView; null until then.
	 */
	protected String expression = null;
	/**
	 * loadRecords and clearState replace this with an empty Vector rather than null.
	 */
	protected Vector records = new Vector();

	public EmInputCtrl(Context context)
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public EmInputCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	public void setData(Object data)
	{
		// A CellInfo becomes the model and its actions are registered. A ConfigItem only records
		// its type name, which getTypeName uses until a model arrives. Anything else is ignored.
		if (data instanceof CellInfo)
		{
			elementInfo = (CellInfo) data;
			setActions(elementInfo.getAction());
		}
		else if (data instanceof ConfigItem)
		{
			typeName = ((ConfigItem) data).getTypeName();
		}
	}

	@Override
	public ElementInfo getDataModel()
	{
		return elementInfo;
	}

	@Override
	public int getIndex()
	{
		// -1 marks an input without a model.
		return (elementInfo != null) ? elementInfo.getId() : -1;
	}

	@Override
	public String getTypeName()
	{
		return (elementInfo != null) ? elementInfo.getType() : typeName;
	}

	@Override
	public String getNamespace()
	{
		return (elementInfo != null) ? elementInfo.getNamespace() : null;
	}

	/**
	 * Builds the views once the model is set (applyStyle).
	 */
	@Override
	public void applyStyle()
	{
		super.applyStyle();
		// Clearing first keeps a second applyStyle from adding the views twice.
		removeAllViews();
		initView();
		refreshViews();
	}

	public void initView()
	{
		if (elementInfo != null)
		{
			expression = elementInfo.getExpression();
		}
	}

	/**
	 * Shows the model's current text.
	 */
	public void refreshViews()
	{
	}

	public TextView createLabel(LinearLayout.LayoutParams params)
	{
		TextView label = new TextView(getContext());
		label.setLayoutParams(params);
		label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		label.setPadding(0, 0, 12, 0);
		label.setTextSize(getConfigIntDefault(ColorParser.FONT_SIZE, 16));
		label.setTextColor(getConfigDimension(ColorParser.FONT_COLOR, Color.BLACK));
		if (elementInfo != null)
		{
			// A null name shows as an empty label.
			label.setText((elementInfo.getName() != null) ? elementInfo.getName() : "");
		}
		return label;
	}

	/**
	 * The value shown or entered; "" when there is none.
	 */
	public String getSelectedValue()
	{
		return "";
	}

	/**
	 * A value counts as ready when the input is optional or holds text.
	 */
	public boolean isValueReady()
	{
		if (elementInfo == null || !elementInfo.isRequired())
		{
			return true;
		}
		String v = getSelectedValue();
		// Example: a required input holding "  " trims to empty and is not ready; an optional
		// input is ready even when empty.
		return v != null && v.trim().length() > 0;
	}

	/**
	 * The value that other rules check (setRules_extension).
	 */
	public String getCheckRule()
	{
		String v = getSelectedValue();
		return (v == null) ? "" : v;
	}

	/**
	 * The hint shown for a missing value: the hint attribute, else "请输入" and the label.
	 */
	public String getHintText()
	{
		if (elementInfo == null)
		{
			return "";
		}
		if (elementInfo.getHint() != null)
		{
			return elementInfo.getHint();
		}
		// Example: title "数量" with no hint gives "请输入数量!"; a null title gives "请输入!".
		return "请输入" + ((elementInfo.getTitle() != null) ? elementInfo.getTitle() : "") + "!";
	}

	/**
	 * The field this input sends: the model's field id and its value; null without a value.
	 */
	public DataSource buildOrderRequest()
	{
		if (elementInfo == null)
		{
			return null;
		}
		String v = getSelectedValue();
		// An empty value sends no field at all rather than an empty one.
		if (v == null || v.length() == 0)
		{
			return null;
		}
		DataSource ds = new DataSource();
		// Both id and fieldId take the model's field id; createDataSourceAlt later overwrites only
		// fieldId.
		ds.id = elementInfo.getFieldId();
		ds.fieldId = elementInfo.getFieldId();
		ds.value = v;
		return ds;
	}

	@Override
	public DataSource createDataSource()
	{
		return buildOrderRequest();
	}

	/**
	 * With an alias field configured the value is sent under the alias id instead.
	 */
	@Override
	public DataSource createDataSourceAlt()
	{
		// An alias id of -1 means no alias, so no alternative field is built.
		if (elementInfo == null || elementInfo.getAliasId() == -1)
		{
			return null;
		}
		DataSource ds = buildOrderRequest();
		if (ds != null)
		{
			ds.fieldId = elementInfo.getAliasId();
		}
		return ds;
	}

	public DataRecord getSelectedRecord()
	{
		return null;
	}

	/**
	 * Records received for this input, kept for getSelectedRecordsBase.
	 */
	public void loadRecords(Vector recs)
	{
		// The given Vector itself is stored, not a copy, so later changes to it show through
		// getSelectedRecordsBase.
		records = (recs == null) ? new Vector() : recs;
	}

	public final Vector getSelectedRecordsBase()
	{
		return records;
	}

	public void clearState()
	{
		records = new Vector();
	}

	/**
	 * Takes the input's field from a reply record.
	 */
	public void applyRecord(DataRecord rec)
	{
		// Only a record that holds the input's field changes the value; other records leave it
		// unchanged.
		if (rec != null && elementInfo != null && rec.has(elementInfo.getFieldId()))
		{
			setProperty(ColorParser.VALUE, rec.getString(elementInfo.getFieldId()), null);
		}
	}

	@Override
	public void setRequestHandler(DataRecord handler)
	{
		super.setRequestHandler(handler);
		// The handler record is also read at once, so the input shows its field's value from that
		// record.
		applyRecord(handler);
	}

	/**
	 * Records given to the input (its list, or the rows it shows).
	 */
	@Override
	public void setHandlers(Vector handlers)
	{
		super.setHandlers(handlers);
		loadRecords(handlers);
	}

	/**
	 * Visibility and the label ("id_name") are common to every input; false for other names.
	 */
	public boolean setProperty(String name, String value, String extra)
	{
		if (name == null)
		{
			return false;
		}
		// Every non-null name goes to setVisibilityFromAttr, and its result is returned;
		// subclasses handle their own names before calling this.
		return setVisibilityFromAttr(name, value, null);
	}

	public Object getProperty(String name)
	{
		if (ColorParser.KEY_ID.equals(name))
		{
			return Integer.valueOf(getIndex());
		}
		// KEY_NAME and "id_name" both read the model's name.
		if (ColorParser.KEY_NAME.equals(name) || "id_name".equals(name))
		{
			return (elementInfo != null) ? elementInfo.getName() : null;
		}
		if (ColorParser.VALUE.equals(name))
		{
			return getSelectedValue();
		}
		return null;
	}

	@Override
	public Object getAttribute(String name)
	{
		return getProperty(name);
	}

	/**
	 * The error popup with this text, replacing the one shown before.
	 */
	public PopupWindow createPopup(String message)
	{
		// Because the popup is static, a new error from any input closes the one another input is
		// showing.
		if (errorPopup != null && errorPopup.isShowing())
		{
			errorPopup.dismiss();
		}
		TextView text = new TextView(getContext());
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0xcc333333);
		text.setPadding(8, 4, 8, 4);
		errorPopup = new PopupWindow(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorPopup.setOutsideTouchable(true);
		// Not focusable, so the popup does not take focus away from the edit beneath it.
		errorPopup.setFocusable(false);
		return errorPopup;
	}

	/**
	 * Shows the text under this input.
	 */
	public boolean showPopup(String message)
	{
		PopupWindow p = createPopup(message);
		// The popup was just created, so this check passes and the popup is shown anchored below
		// this input.
		if (!p.isShowing())
		{
			p.showAsDropDown(this, 0, 0);
		}
		return true;
	}

	public final void showInputError(String message)
	{
		// Without a message, the hint text is shown instead.
		showPopup((message != null) ? message : getHintText());
	}

	/**
	 * Opens this input's choice list; inputs without one return false.
	 */
	public boolean showList(int listId)
	{
		return false;
	}

	public boolean closeList()
	{
		// Closes the shared popup whichever input opened it; returns true only when one was
		// showing.
		if (errorPopup != null && errorPopup.isShowing())
		{
			errorPopup.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Called when a new list was bound to the input.
	 */
	protected void onAdapterSet()
	{
	}
}
