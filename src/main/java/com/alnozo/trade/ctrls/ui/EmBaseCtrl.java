/*
 * Base for a tree of layout controls: each control keeps its child controls in childCtrls, a
 * per-namespace AttrStore of style values, a list of parsed actions and request handlers. Style
 * values flow from putConfig into the config getters, applyLayoutParams and applyStyle; names in
 * actions go through EmActionManager and are fired by runAction. Controls find one another by
 * index through findChildById, which getParentClassCtrl starts from the root control held by
 * CTrade. showDialog and showPopup place another control in a dialog or drop-down, and shownCtrl
 * records which one. Subclasses supply identity (index, namespace, data model) by overriding the
 * stub getters, which here return -1 or null.
 */
package com.alnozo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.attr.AttrStore;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.DataSource;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

public class EmBaseCtrl extends LinearLayout
{
	/**
	 * Holds only EmBaseCtrl instances; every loop below casts each element to that type.
	 */
	protected Vector childCtrls = new Vector();
	/**
	 * -1 means no parent; any other value is looked up as an index from the root control.
	 */
	protected int parentIndex = -1;
	protected AlertDialog dialog = null;
	protected PopupWindow popupWindow = null;
	/**
	 * Created when the control is constructed, so posted work runs on the looper of the thread
	 * that built it.
	 */
	protected Handler handler = new Handler();
	protected Vector handlers = null;
	private DataRecord requestHandler = null;
	protected AttrStore config = new AttrStore();
	private String actionNames = null;
	/**
	 * Parsed form of actionNames, rebuilt by setActions and searched by name in runAction.
	 */
	private Vector actions = new Vector();
	protected PopupWindow shownPopup = null;
	protected StateHolder stateHolder = null;
	/**
	 * The control currently placed in shownDialog or popupWindowAlt; compared by index to decide
	 * whether the content must be replaced.
	 */
	protected EmBaseCtrl shownCtrl = null;
	protected AlertDialog shownDialog = null;
	protected AlertDialog.Builder dialogBuilder = null;
	protected PopupWindow popupWindowAlt = null;
	
	public EmBaseCtrl(Context context) 
	{
		super(context);
	}
	
	public EmBaseCtrl(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	final public Vector getChildCtrls()
	{
		return childCtrls;
	}
	
	public DataSource createDataSource()
	{
		return null;
	}
	
	public DataSource createDataSourceAlt()
	{
		return null;
	}
	
	/**
	 * Clears requests first, then releases every descendant depth first, so no child keeps
	 * handlers after the tree is emptied.
	 */
	public void releaseChildren()
	{
		clearRequests();
		
		for (int index = 0; index < childCtrls.size(); index++)
		{
			EmBaseCtrl child = (EmBaseCtrl)childCtrls.get(index);
			child.releaseChildren();
		}
		
		childCtrls.clear();
		removeAllViews();
		removeAllViewsInLayout();
	}
	
	public DataRecord createRequestHandler()
	{
		return null;
	}
	
	public Vector getHandlerList()
	{
		return null;
	}
	
	final public Vector getHandlers()
	{
		return handlers;
	}
	
	/**
	 * Falls back to defVal when there is no config; the lookup is scoped to this control's
	 * namespace.
	 */
	final public int getConfigInt(String name, int defVal)
	{
		int value = defVal;
			
		if (config != null)
		{				
			value = config.getSizeMode(name, getNamespace(), defVal);
		}
			
		return value;		
	}
	
	// Searches this control and its input and class children (recursively) for the given index.
	final public EmBaseCtrl findChildById(int index)
	{
		// Returns null when neither this control nor any searched descendant matches; the first
		// match in child order wins.
		EmBaseCtrl result = null;
		
		if (getIndex() == index)
		{
			result = this;
		}
		else
		{
			for (int i = 0; i < childCtrls.size(); i++)
			{
				EmBaseCtrl ctrl = (EmBaseCtrl)childCtrls.get(i);			
								
				if (ctrl instanceof EmInputCtrl)
				{
					EmInputCtrl inputCtrl = (EmInputCtrl)ctrl;
					
					if (inputCtrl.getIndex() == index)
					{
						result = inputCtrl;
						
						break;
					}
				}
				else if (ctrl instanceof EmClassCtrl)
				{
					EmClassCtrl classCtrl = (EmClassCtrl)ctrl;
					
					if (classCtrl.getIndex() == index)
					{
						result = classCtrl;
						
						break;
					}
					else
					{
						result = classCtrl.findChildById(index);										
						
						if (result != null)
						{
							break;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public String getKey()
	{
		return null;
	}
	
	final public String getConfigString(String name, String defVal)
	{
		String value = defVal;
		
		if (config != null)
		{			
			value = config.getString(name, getNamespace(), defVal);
		}
		
		return value;
	}
	
	final public void setDialog(AlertDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Values already in lParam act as defaults, so only keys present in the config override
	 * margins and size before the params are applied.
	 */
	final public void applyLayoutParams(LinearLayout.LayoutParams lParam)
	{
		if (config != null)
		{
			lParam.topMargin = config.getInt(ColorParser.KEY_MARGIN_TOP, getNamespace(), lParam.topMargin);
			lParam.bottomMargin = config.getInt(ColorParser.KEY_MARGIN_BOTTOM, getNamespace(), lParam.bottomMargin);
			lParam.leftMargin = config.getInt(ColorParser.KEY_MARGIN_LEFT, getNamespace(), lParam.leftMargin);
			lParam.rightMargin = config.getInt(ColorParser.KEY_MARGIN_RIGHT, getNamespace(), lParam.rightMargin);
			lParam.width = config.getInt(ColorParser.KEY_WIDTH, getNamespace(), lParam.width);
			lParam.height = config.getInt(ColorParser.KEY_HEIGHT, getNamespace(), lParam.height);
		}
		
		super.setLayoutParams(lParam);
	}

	final public void setPopupWindow(PopupWindow popupWindow)
	{
		this.popupWindow = popupWindow;
	}

	final public void applyLayoutParams(RelativeLayout.LayoutParams rParam)
	{
		if (config != null)
		{
			rParam.topMargin = config.getInt(ColorParser.KEY_MARGIN_TOP, getNamespace(), rParam.topMargin);
			rParam.bottomMargin = config.getInt(ColorParser.KEY_MARGIN_BOTTOM, getNamespace(), rParam.bottomMargin);
			rParam.leftMargin = config.getInt(ColorParser.KEY_MARGIN_LEFT, getNamespace(), rParam.leftMargin);
			rParam.rightMargin = config.getInt(ColorParser.KEY_MARGIN_RIGHT, getNamespace(), rParam.rightMargin);
			rParam.width = config.getInt(ColorParser.KEY_WIDTH, getNamespace(), rParam.width);
			rParam.height = config.getInt(ColorParser.KEY_HEIGHT, getNamespace(), rParam.height);
		}

		super.setLayoutParams(rParam);
	}
	
	public void setData(Object data)
	{	
		;
	}
	
	/**
	 * Names build up with "|" unless the new text equals the whole accumulated string; for example
	 * "a" then "b" gives "a|b", and "b" again gives "a|b|b". The whole string is then parsed again
	 * into actions under this control's index.
	 */
	final public void setActions(String actions)
	{
		if (actions != null)
		{		 
	      if (actionNames == null)
	      {
	    	  actionNames = actions;
	      }
	      else
	      {
	    	  if (!actionNames.equals(actions))
	    	  {
	    		  actionNames = actionNames + "|" + actions;
	    	  }		  
	      }
	      
	      this.actions = EmActionManager.getInstance().parseActions(getIndex(), actionNames);
		}
	}
	
	/**
	 * A value is stored only when id is null or equals this control's namespace; for example id
	 * "x" is dropped by a control whose namespace is "y".
	 */
	final public void putConfig(String name, String value, String id)
	{
		if (config == null)
		{
			config = new AttrStore();
		}
		
		if (id == null || id.equals(getNamespace()))
		{
			config.setAttr(name, value, id);
		}
	}
	
	public void setHandlers(Vector handlers)
	{
		this.handlers = handlers;
	}
	
	/**
	 * New handlers go to the front, so the most recently added one comes first in handlers; null
	 * is ignored.
	 */
	final public void addHandler(DataRecord handler)
	{
		if (handler != null)
		{
			if (handlers == null)
			{
				handlers = new Vector();			
			}

			handlers.add(0, handler);
		}
	}
	
	final public void addChild(EmBaseCtrl ctrl)
	{
		childCtrls.add(ctrl);
	}
	
	public boolean hasData()
	{
		return false;
	}
	
	final public int getConfigValue(String name, int defVal)
	{
		int value = defVal;
		
		if (config != null)
		{			
			value = config.getGravity(name, getNamespace(), defVal);
		}
		
		return value;
	}
	
	/**
	 * Removes all child views before styling, so callers must rebuild content afterwards. Padding
	 * sides missing from the config default to 0. The background source is chosen in order: a
	 * color if KEY_BG_COLOR is present, else the KEY_BG_IMAGE image, else the KEY_BACKGROUND
	 * image.
	 */
	public void applyStyle()
	{
		CTrade.m_instance.resetLocker();
    	removeAllViews();
    	removeAllViewsInLayout();
    	    	
		if (config != null)
		{
	        int l = config.getInt(ColorParser.KEY_PADDING_LEFT, getNamespace(), 0);
	        int t = config.getInt(ColorParser.KEY_PADDING_TOP, getNamespace(), 0);
	        int r = config.getInt(ColorParser.KEY_PADDING_RIGHT, getNamespace(), 0);
	        int b = config.getInt(ColorParser.KEY_PADDING_BOTTOM, getNamespace(), 0);     
	        
	        setPadding(l, t, r, b);
	        
	        if (config.hasAttr(ColorParser.KEY_BG_COLOR))
	        {
		        int value = config.getColor(ColorParser.KEY_BG_COLOR, getNamespace(), Color.BLACK);
		        
		        setBackgroundColor(value);
	        }
	        else if (config.hasAttr(ColorParser.KEY_BG_IMAGE))
	        {
	        	String res = config.getString(ColorParser.KEY_BG_IMAGE, getNamespace(), null);
	        	
	        	setBackgroundResource(EmMethod.getResIdByImageName(getContext(), res));
	        }      
	        else if (config.hasAttr(ColorParser.KEY_BACKGROUND))
	        {
	        	String res = config.getString(ColorParser.KEY_BACKGROUND, getNamespace(), null);
	        	
	        	setBackgroundResource(EmMethod.getResIdByImageName(getContext(), res));
	        }
		}
	}
	
	/**
	 * Handles only the KEY_VISIBILITY attribute with non-null value; returns false for any other
	 * name so callers can try other handlers.
	 */
	public boolean setVisibilityFromAttr(String name, String val, String namespace)
	{
		boolean found = false;
		
		if ((name != null) && (val != null) && ColorParser.KEY_VISIBILITY.equals(name))
		{
			int visibility = ColorParser.parseVisibility(String.valueOf(val));
			
			setVisibility(visibility);
			found = true;
		}
		
		return found;
	}
	
	public void onValueChanged(int[] inputIds, String name, int value)
	{
		return;
	}

	/**
	 * Runs the first action whose name matches, after resetting it and setting the item index.
	 * Returns false when there is no app instance, no name, or no match.
	 */
	final public boolean runAction(int itemIndex, EmBaseCtrl inputCtrl, String actionName)
	{
		boolean result = false;		
		
		if (CTrade.m_instance != null)
		{
			CTrade.m_instance.resetLocker();
			
			if ((actions != null) && (actionName != null))
			{
			    for (int i = 0; i < actions.size(); i++)
			    {
				    EmAction action = (EmAction)actions.get(i);  
				    
				    if (action.getActionName().equals(actionName))
				    {
				    	action.reset();
				    	action.setItemIndex(itemIndex);
				    	
				    	EmActionManager.getInstance().doAction(inputCtrl, action);
				    	
				    	result = true;
				    	
				    	break;
				    } 
			    }
			}
		}

		return result;
	}
	
	final public boolean runActionOnCtrl(EmBaseCtrl inputCtrl, String actionName)
	{
		// Item index -1 is passed when the action is not tied to a list item.
		return runAction(-1, inputCtrl, actionName);
	}
	
	final public boolean getConfigBoolean(String name, boolean defVal)
	{
		boolean value = defVal;
		
		if (config != null)
		{			
			value = config.getBoolean(name, getNamespace(), defVal);
		}
		
		return value;
	}
	
	/**
	 * The dialog builder is created once, and the title given on that first call is applied then.
	 * When no control is shown yet or ctrl has a different index, the previous control is removed
	 * from this control's parent class control and a new dialog is built around ctrl. Otherwise
	 * the existing dialog is shown again only if it is hidden. With init true, ctrl gets onShow
	 * and then onShown. Returns false only when ctrl is null.
	 */
	final public boolean showDialog(boolean cancelable, boolean init, String title, EmBaseCtrl ctrl)
	{
		boolean result = false;
		
		if (ctrl != null)
		{
			boolean needUpdate = false;
			
			if ((shownCtrl == null) || (shownCtrl.getIndex() != ctrl.getIndex()))
			{
				needUpdate = true;
			}
	        
	        if (dialogBuilder == null)
	        {
	        	dialogBuilder = new AlertDialog.Builder(getContext());

	        	if (title != null)
	        	{
	        		dialogBuilder.setTitle(title);
	        	}
	        }
	        
			if (needUpdate)
			{
				EmClassCtrl parent = getParentClassCtrl();
				
				if (parent != null)
				{
					parent.removeChild(shownCtrl);
				}
					
				shownCtrl = ctrl;
				dialogBuilder.setTitle(title);
				dialogBuilder.setView(shownCtrl);
				shownDialog = dialogBuilder.create();
			}
			
			if (shownDialog != null)
			{
				if (!shownDialog.isShowing())
				{
					shownDialog.show();
				}
			}
			else
			{
				shownDialog = dialogBuilder.create();
				shownDialog.show();
			}

			if (ctrl.getDataModel() != null)
			{
				// For an EmClassMerge whose model id is 501, touching outside the dialog does not
				// cancel it.
				if (((ctrl instanceof EmClassMerge) && (ctrl.getDataModel().getId() == 501)))
				{
					shownDialog.setCanceledOnTouchOutside(false);
				}
			}
			
			shownDialog.setCancelable(cancelable);
			ctrl.setDialog(shownDialog);
			
			if (init)
			{
				ctrl.onShow();
				ctrl.onShown();
			}
			
			result = true;
		}
		
		return result;
	}

	/**
	 * The popup is built once, as wide as this control, with wrap-content height (-2) and focus,
	 * and its content is swapped when ctrl's index differs from shownCtrl. Each call toggles it:
	 * it drops down below this view, 3 pixels higher, if hidden, and is dismissed if already
	 * showing. The popup reference and the init callbacks reach ctrl in both cases.
	 */
	public boolean showPopup(boolean init, EmBaseCtrl ctrl)
	{
		boolean result = false;
		
		if (ctrl != null)
		{
			boolean needUpdate = false;
			Resources resources = getResources();

			if ((shownCtrl == null) || (shownCtrl.getIndex() != ctrl.getIndex()))
			{
				needUpdate = true;
			}
			
	        if (popupWindowAlt == null)
	        {
		        popupWindowAlt = new PopupWindow(ctrl, getWidth(), -2, true);
		        popupWindowAlt.setOutsideTouchable(true);
		        popupWindowAlt.setBackgroundDrawable(resources.getDrawable(R.drawable.ctrade_bg_popupwin));
	        }
	        
			if (needUpdate)
			{
				EmClassCtrl parent = getParentClassCtrl();
				
				if (parent != null)
				{
					parent.removeChild(shownCtrl);
				}

				shownCtrl = ctrl;
				popupWindowAlt.setContentView(shownCtrl);
			}
			
			if (!popupWindowAlt.isShowing())
			{			
				popupWindowAlt.showAsDropDown(this, 0, -3);
			}   	
			else
			{
				popupWindowAlt.dismiss();
			}			
			
			ctrl.setPopupWindow(popupWindowAlt);
			
			if (init)
			{
				ctrl.onShow();
				ctrl.onShown();
			}

			result = true;
		}
		
		return result;
	}

	public boolean showCtrl(boolean cancelable, boolean init, String title, EmBaseCtrl ctrl)
	{
		return false;
	}

	final public int getConfigIntDefault(String key, int def)
    {
	    int value = def;
	    
	    if (config != null)
	    {	
	    	value = config.getInt(key, getNamespace(), def);
	    }
	    
	    return value;
    }

	/**
	 * Returns null for a null type, otherwise a new vector of direct children whose data model
	 * type equals it; every child is expected to return a data model.
	 */
	final public Vector findChildrenByType(String type)
	{
		Vector result = null;
		
	    if (type != null)
	    {
	    	result = new Vector();
	    	
	    	for (int i = 0; i < childCtrls.size(); i++)
	    	{
	    		EmBaseCtrl child = (EmBaseCtrl)childCtrls.get(i);
	    		ElementInfo model = child.getDataModel();
	    		String controlType = model.getType();
	    		
	    		if (type.equals(controlType))
	    		{
	    			result.add(child);
	    		}
	    	}
	    }
	    
	    return result;
	}
	
	final public void setParentIndex(int index)
	{
		this.parentIndex = index;
	}

	public void setRequestHandler(DataRecord handler)
	{
		this.requestHandler = handler;
	}

	/**
	 * One row of a table or list (its fields) becomes this control's data record.
	 */
	final public void setRowData(Vector rowData)
	{
		// Elements of rowData that are not DataSource instances are skipped; a null rowData still
		// installs an empty record.
		DataRecord row = new DataRecord();
		if (rowData != null)
		{
			for (int i = 0; i < rowData.size(); i++)
			{
				if (rowData.get(i) instanceof DataSource)
				{
					row.add((DataSource)rowData.get(i));
				}
			}
		}
		setRequestHandler(row);
	}
	
	final public String getActionNames()
	{
		return actionNames;
	}
	
	/**
	 * Null or non-member controls are ignored; a member is released before it is removed from the
	 * list.
	 */
	final public void removeChild(EmBaseCtrl ctrl)
	{
		if (ctrl != null)
		{
			if (childCtrls.contains(ctrl))
			{
				ctrl.releaseChildren();			
				childCtrls.remove(ctrl);
			}
		}
	}
	
	final public void clearActions()
	{
		actionNames = null;
		actions.clear();
	}
	
	public boolean isBusy()
	{
		return false;
	}

	public boolean isActive()
	{
		return false;
	}
	
	public void onLoad()
    {
    	return;
    }
	
	/**
	 * Empties the handler list and releases the request record, but keeps both objects for reuse.
	 */
	public void clearRequests()
	{
		if (handlers != null)
		{
			handlers.clear();
		}
		
		if (requestHandler != null)
		{			
			requestHandler.release();
		}
	}
	
	public void onShow()
	{
		return;
	}
	
	public void onShown()
	{
		return;
	}
	
	/**
	 * Searches the whole tree from the app's root control, so the parent must already be attached
	 * there; returns null if the found control is not an EmClassCtrl.
	 */
	final public EmClassCtrl getParentClassCtrl()
	{
		EmClassCtrl result = null;
		
		if (parentIndex == -1)
		{
			result = null;
		}
		else
		{
			EmBaseCtrl ctrl = CTrade.m_mainCtrl.findChildById(parentIndex);
			
			if (ctrl instanceof EmClassCtrl)
			{
				result = (EmClassCtrl)ctrl;
			}
		}
		
		return result;
	}

	final public void registerCtrl()
	{
		ColorParser.getInstance().register(getTypeName(), this);
	}

	/**
	 * Unlike releaseChildren, this leaves this control's own requests and its views in place.
	 */
	final public void clearChildren()
	{
		for (int i = 0; i < childCtrls.size(); i++)
		{
			EmBaseCtrl child = (EmBaseCtrl)childCtrls.get(i);
			child.releaseChildren();
		}
		
		childCtrls.clear();
	}

	public boolean isValid()
	{
		return false;
	}
	
	final public int getParentIndex()
    {
    	return parentIndex;
    }
	
	/**
	 * value must not be null; text made only of whitespace counts as blank, for example "  " gives
	 * false.
	 */
	public boolean isNonBlank(String value)
	{
		boolean result = false;
		String trimmed = value.trim();
		
		int length = trimmed.length();

		if (length > 0)
		{
			result = true;
		}
		
		return result;
	}
	
	final public int getConfigDimension(String name, int defVal)
    {
		int value = defVal;
		
		if (config != null)
		{	
			value = config.getColor(name, getNamespace(), defVal);
		}
	    
	    return value;
    }

	final public EmBaseCtrl getShownCtrl()
	{
		return shownCtrl;
	}
	
	public int getIndex()
	{
		return -1;
	}

	public String getRawKey()
	{
		return null;
	}
	
	public String getTypeName()
	{
		return null;
	}
	
	public ElementInfo getDataModel()
	{
		return null;
	}
	
	public Object getAttribute(String name)
	{
		return null;
	}
	
	public String getNamespace()
	{
		return null;
	}
	
	final public StateHolder getBinding()
	{
		return stateHolder;
	}

	final public String getAttributeString(String name)
	{
		// A null attribute stays null instead of becoming the text "null".
		return (getAttribute(name) == null) ? null:String.valueOf(getAttribute(name));
	}
	
	final public int getConfigIndex(String key)
    {
		int value = 0;
		
		if (config != null)
		{
			// Returns 0 when there is no config.
			value = config.getVisibility(key, getNamespace());
		}
	    
	    return value;
    }
	
	final public AlertDialog getDialog()
	{
		return dialog;
	}

	@Override
	public Handler getHandler()
	{
		return handler;
	}

	final public PopupWindow getPopupWindow()
	{
		return popupWindow;
	}

	public boolean isAvailable()
	{
		return true;
	}
}
