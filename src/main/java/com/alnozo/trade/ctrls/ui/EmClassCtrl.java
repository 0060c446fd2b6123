/*
 * Container control driven by an ElementInfo model: setData stores the model and registers its
 * actions, and index, key, type and namespace are then read from it (-1 or null before that). As a
 * RequestCallback it gets finished requests in onComplete, removes them from ControlCache and
 * either posts an entrust task or sends the response on through RequestSender. Request records
 * move down the tree through setRequestHandler and clearRequests, while getHandlerList merges the
 * second record into a single handler. Showing follows a fixed order: showCtrl picks a popup or
 * dialog by model style, then onShow reaches inline children and onShown fires "init" or forwards
 * to class children. It also builds the detail, confirm and error dialogs used by the trading
 * screens.
 */
package com.alnozo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.packet.PacketHandler;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.attr.ControlCache;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.attr.Request;
import com.alnozo.trade.attr.RequestCallback;
import com.alnozo.trade.attr.RequestSender;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

public class EmClassCtrl extends EmBaseCtrl implements RequestCallback
{
	protected ElementInfo model = null;
	protected String title = null;
	/**
	 * Default color for value and message text in showDetailDialog.
	 */
	protected int textColor = 0xFFFF3333; 
	protected ProgressDialog progressDialog = null;
	/**
	 * Second request record, merged into getHandlerList's result and released together with the
	 * base record.
	 */
	protected DataRecord requestHandler2 = null;
	public AlertDialog dialog2 = null;
	
	public EmClassCtrl(Context context)
	{
		super(context);
	}

	public EmClassCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public static AlertDialog showError(String msg, String title)
	{
		return showErrorWithButton(msg, title, "确定");
	}
	
	/**
	 * Returns null without showing anything when the app instance is missing.
	 */
	public static AlertDialog showErrorWithButton(String msg, String title, String confirm)
	{
		AlertDialog dialog = null;
		
		if (CTrade.m_instance != null)
		{
			dialog = CTrade.m_errorManager.showAlert(msg, title, confirm);
		}
		
		return dialog;
	}
	
	@Override
	public Vector getHandlerList()
	{
		// The base method returns null, so a fresh record is used unless a subclass supplies one;
		// the result always holds exactly one record.
		DataRecord requestHandler1 = createRequestHandler();
		
		if (requestHandler1 == null)
		{
			requestHandler1 = new DataRecord();
		}
		
		Vector result = new Vector();
		
		if (requestHandler2 != null)
		{
			requestHandler1.merge(requestHandler2);
		}
		
		result.add(requestHandler1);
		
		return result;
	}

	public boolean isAutoRefresh()
	{
		return true;
	}
	
	final public DataRecord getRequestHandler()
	{
		return requestHandler2;
	}
	
	final public void releaseRequest()
	{
		if (requestHandler2 != null)
		{
			requestHandler2.release();
		}
	}
	
	/**
	 * Hides any current progress bar before showing the default one, and does nothing while the
	 * activity is finishing.
	 */
	public void showLoading()
    {
    	if (CTrade.m_instance != null)
    	{
    		if (!CTrade.m_instance.getActivity().isFinishing())
    		{    		
    	    	hideLoading();
    	    	CTrade.m_instance.ShowProgressBar("正在请求数据，请稍后...");
    		}
    	}
    }
    
    public void hideLoading()
    {
    	if (CTrade.m_instance != null)
    	{
    		if (!CTrade.m_instance.getActivity().isFinishing())
    		{
    	    	CTrade.m_instance.HideProgressBar();
    		}
    	}
    }

	final public ScrollView createScrollView()
	{		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ScrollView scrollView = new ScrollView(getContext());
		
		scrollView.setLayoutParams(lp);
		
		return scrollView;
	}

	/**
	 * Builds one row per label, pairing labels[i] with values[i], so values must be at least as
	 * long as labels; rows are skipped when either array is null. The optional message follows,
	 * centered, and the whole content scrolls. A null title falls back to a default. The dialog is
	 * stored in dialog2, cannot be dismissed by touching outside, and its buttons, cancel and key
	 * listeners all receive this control and itemIndex.
	 */
	final public AlertDialog showDetailDialog(String title, String message, String[] labels, String[] values, int itemIndex)
	{
		int myTextColor = textColor;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout linearLayout = new LinearLayout(getContext());
		
		linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		if ((values != null) && (labels != null))
    	{
    		for (int i = 0; i < labels.length; i++)
    		{   		
    			LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    			LinearLayout ll2 = new LinearLayout(getContext());    		
    			
    			ll2.setLayoutParams(lp1);
    			ll2.setOrientation(LinearLayout.HORIZONTAL);
    			
    			LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);    			    			
    			TextView tvLabel = new TextView(getContext());    			
    			
    			tvLabel.setLayoutParams(lp2);    			
    			tvLabel.setTextColor(0xFFE0E0E0);
    			tvLabel.setTextSize(18);
    			tvLabel.setText(labels[i]);
    			tvLabel.setGravity(Gravity.RIGHT);
    			
    			LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);    			    			
    			TextView tvValue = new TextView(getContext());
    			
    			tvValue.setLayoutParams(lp3);    			
    			tvValue.setTextColor(myTextColor);
    			tvValue.setTextSize(18);
    			tvValue.setText(values[i]);
    			tvValue.setGravity(Gravity.LEFT);
    			
    			ll2.addView(tvLabel);
    			ll2.addView(tvValue);    			
    			linearLayout.addView(ll2);
    		}
    	}
    	
		if (message != null)
		{
			LayoutParams lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);			
			TextView tvMessage = new TextView(getContext());
			
			tvMessage.setLayoutParams(lp4);
			tvMessage.setText(message);
			tvMessage.setTextColor(myTextColor);
			tvMessage.setTextSize(18);
			tvMessage.setGravity(Gravity.CENTER);
			
			linearLayout.addView(tvMessage);
		}
		
		ScrollView scrollView = new ScrollView(getContext());
		
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(linearLayout);
		
		if (title == null)
		{
			title = "委托确认";
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setView(scrollView);
        builder.setPositiveButton("确定", new DetailPositiveListener(this, itemIndex));
        builder.setNegativeButton("取消", new CtrlDialogClickListener(this, itemIndex));
        
        dialog2 = builder.show();
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setOnCancelListener(new DetailCancelListener(this, itemIndex));
        dialog2.setOnKeyListener(new DetailKeyListener(this, itemIndex));
        
        return dialog2;
	}
	
	final public LinearLayout createLayout(LinearLayout.LayoutParams lParam, int orientation)
	{       
        LinearLayout layout = new LinearLayout(getContext());
		        
        layout.setLayoutParams(lParam);
        layout.setOrientation(orientation);
        
        return layout;
	}
	
	final public void showConfirm(int itemIndex, String title, String msg, String yes, String no)
	{
        // Uses the app instance's context, so the app instance must exist; the dialog is not
        // cancelable, leaving the two buttons as the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.m_instance.getContext());
        DialogInterface.OnClickListener listener1 = new ConfirmDialogClick(this, itemIndex);
        DialogInterface.OnClickListener listener2 = new ClearExtensionDialogClick(this);
        
	    builder.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(yes, listener1);
	    builder.setNegativeButton(no, listener2);
	    
	    AlertDialog dlg = builder.create();
	    
	    dlg.show();
	}

	/**
	 * Applies the same background order as applyStyle to another view, without padding and without
	 * clearing views.
	 */
	final public void applyStyle(View view)
	{   
		if (config != null)
		{
	        if (config.hasAttr(ColorParser.KEY_BG_COLOR))
	        {
		        int value = config.getColor(ColorParser.KEY_BG_COLOR, getNamespace(), Color.BLACK);
		        
		        view.setBackgroundColor(value);
	        }	        	        
	        else if (config.hasAttr(ColorParser.KEY_BG_IMAGE))
	        {
	        	String res = config.getString(ColorParser.KEY_BG_IMAGE, getNamespace(), null);
	        	
	        	view.setBackgroundResource(EmMethod.getResIdByImageName(getContext(), res));
	        }
	        else if (config.hasAttr(ColorParser.KEY_BACKGROUND))
	        {
	        	String res = config.getString(ColorParser.KEY_BACKGROUND, getNamespace(), null);
	        	
	        	view.setBackgroundResource(EmMethod.getResIdByImageName(getContext(), res));
	        }
		}
	}
	
	public void onModelChanged(ElementInfo newModel)
	{
		;
	}	
	
	@Override
	final public String getKey()
	{
		return (model != null) ? model.getKey() : null;
	}

	/**
	 * Objects that are not ElementInfo are ignored and leave the current model.
	 */
	@Override
	final public void setData(Object data)
	{
		if (data instanceof ElementInfo)
		{
			model = (ElementInfo)data;
			setActions(model.getAction());
		}
	}
	
	public void onAnswer(int[] inputIds, int index, String[] values, String mqId, String confirm)
	{
		return;
	}
	
	public void onIndexChanged(int index)
	{
		return;
	}

	@Override
	public void onValueChanged(int[] inputIds, String name, int value)
	{
		return;
	}
	
	@Override
	final public boolean onComplete(Request request)
	{
		// Returns false when the request or the model is null; the request leaves the cache before
		// any handling.
		boolean successful = false;
		
		if (request != null)
        {
        	if (model != null)
        	{
        		ControlCache cache = ControlCache.getInstance();
        		PacketHandler packet = null;
        		
        		cache.remove(request);
        		
        		// With answer code extension 0x3000 only "entrust" answers are handled, on the UI thread.
        		if ((CTrade.str_AnswerCodeExt != null) && CTrade.str_AnswerCodeExt.equals("0x3000"))
        		{
        			String name = request.getName();
        			int type = request.getStatusCode();
        			
        			if (name.equals("entrust"))
        			{
	    				// Assumes an "entrust" request is a PacketHandler; the task is posted so
	    				// it runs on this control's handler thread, not in the callback.
	    				packet = (PacketHandler)request;
	    				
	    				getHandler().post(new ExtensionLoadTask(this, packet, type));
        			}
        			
        			successful = true;
        		}
        		else
        		{
	        		successful = RequestSender.dispatchResponse(request, this);
        		}
        	}
        }
		
		return successful;
	}
	
	@Override
	final public boolean showCtrl(boolean cancelable, boolean init, String title, EmBaseCtrl ctrl)
	{
		boolean result = false;
		
		// Style "dropdown" picks the popup; any other style, including null, picks the dialog.
		// Returns false when there is no model.
		if (model != null)
		{
			String style = model.getStyle();
			
			if ("dropdown".equals(style))
			{
				result = showPopup(init, ctrl);
			}
			else
			{
				result = showDialog(cancelable, init, title, ctrl);
			}
		}
		
		return result;
	}

	@Override
	final public void setRequestHandler(DataRecord handler)
	{
		// A null handler is ignored; otherwise every direct child receives the same record, and
		// class children pass it further down.
		if (handler != null)
		{
			super.setRequestHandler(handler);
			
			for (int index = 0; index < childCtrls.size(); index++)
			{
				EmBaseCtrl ctrl = (EmBaseCtrl)childCtrls.get(index);
				
				ctrl.setRequestHandler(handler);
			}
		}
	}

	@Override
	final public boolean hasData()
	{
		return config.getBoolean(ColorParser.KEY_BOLD, getNamespace(), model.isBold());
	}
	
	@Override
	public boolean setVisibilityFromAttr(String name, String val, String namespace)
	{
		boolean result = super.setVisibilityFromAttr(name, val, namespace);
		
		return result;
	}
	
	@Override
	public void applyStyle()
	{
		super.applyStyle();
	}
	
	final public void setRequestHandler2(DataRecord handler)
	{
		requestHandler2 = handler;
	}

	final public boolean hasVisibleChildAfter(EmBaseCtrl current)
	{
		boolean result = false;
		
		if (current != null)
		{
			// If current is not a child, indexOf gives -1 and the scan starts at the first child;
			// for example with three children it checks indexes 0 to 2.
			int index = childCtrls.indexOf(current);
		
			for (int i = index + 1; i <= childCtrls.size() - 1; i++)
			{
				EmBaseCtrl next = (EmBaseCtrl)childCtrls.get(i);
				
				if (next.isActive())
				{
					result = true;
					
					break;
				}
			}
		}
		
		return result;
	}
	
	@Override
	public Object getAttribute(String name)
	{
		Object attributeValue = null;
		
		// Both KEY_NAME and "id_name" give the model name, and KEY_ID gives the id as an Integer;
		// these keys need a model. Other names fall back to the base, which returns null.
		if (name != null)
		{
			if (ColorParser.KEY_NAME.equals(name))
			{
				attributeValue = model.getName();
			}
			else
			{
				if (ColorParser.KEY_ID.equals(name))
				{
					attributeValue = Integer.valueOf(model.getId());
				}
				else if ("id_name".equals(name))
				{
					attributeValue = model.getName();
				}
				else
				{
					attributeValue = super.getAttribute(name);
				}
			}
		}
		
		return attributeValue;
	}

	public void showProgress(String text)
	{
		if (CTrade.m_instance != null)
    	{
    		if (!CTrade.m_instance.getActivity().isFinishing())
    		{
    	    	hideLoading();
    	    	
    	    	// A null text uses the same default message as showLoading.
    	    	if (text != null)
    	    	{
    	    		CTrade.m_instance.ShowProgressBar(text);
    	    	}
    	    	else
    	    	{
    	    		CTrade.m_instance.ShowProgressBar("正在请求数据，请稍后...");
    	    	}
    		}
    	}
	}
	
	@Override
	public void clearRequests()
	{
		// Children shown in their own dialog or popup keep their requests, since they may still be
		// waiting on them.
		super.clearRequests();
		
		if (requestHandler2 != null)
		{			
			requestHandler2.release();
		}
		
		for (int i = 0; i < childCtrls.size(); i++)
		{
			EmBaseCtrl child = (EmBaseCtrl)childCtrls.get(i);
			
			if ((child.getDialog() == null) && (child.getPopupWindow() == null))
			{
				child.clearRequests();
			}
		}
	}
	
	@Override
	public void onShow()
	{
		int focusIndex = -1;
		
		if (model != null)
		{
			// Without a model focusIndex stays -1, so no child position matches.
			focusIndex = model.getFocusIndex();
		}
		
		for (int i = 0; i < childCtrls.size(); i++)
		{
			EmBaseCtrl child = (EmBaseCtrl)childCtrls.get(i);
			
			// Children shown in their own dialog or popup are handled there.
			if ((child.getDialog() == null) && (child.getPopupWindow() == null))
			{
				child.onShow();
			}
			
			if (focusIndex == i)
			{
				EmBaseCtrl ctrl = (EmBaseCtrl)childCtrls.get(i);
				
				ctrl.isActive();
			}			
		}
	}
	
	@Override
	final public void onShown()
	{
		// An EmClassMerge forwards the call only to children that are class controls; any other
		// class control runs its own "init" action instead.
		if (this instanceof EmClassMerge)
		{
			for (int index = 0; index < childCtrls.size(); index++)
			{
				if (childCtrls.get(index) instanceof EmClassCtrl)
				{
					EmBaseCtrl child = (EmBaseCtrl)childCtrls.get(index);
					
					child.onShown();
				}
			}
		}
		else
		{
			runActionOnCtrl(this, "init");
		}
	}
	
	@Override
	final public boolean isValid()
	{
		// Stops at the first input child whose value is not ready, shows that child's error and
		// returns false; returns true when no input child fails, including when there are none.
		boolean ret = false;
		
		for (int i = 0; i < childCtrls.size(); i++)
		{
			if (childCtrls.get(i) instanceof EmInputCtrl)
			{
				EmInputCtrl ctrl = (EmInputCtrl)childCtrls.get(i);
				
				if (!ctrl.isValueReady())
				{
					ctrl.showInputError(null);
					
					return ret;
				}
			}
		}
		
		ret = true;
		
		return ret;
	}
	
	@Override
	final public int getIndex()
	{
		int id = -1;

		if (model != null)
		{
			id = model.getId();
		}
		
		return id;
	}
	
	@Override
	final public String getRawKey()
	{
		String rawKey = null;

		if (model != null)
		{
			rawKey = model.getName();
		}
		
		return rawKey;
	}
	
	@Override
	final public String getTypeName()
	{
		String typeName = null;

		if (model != null)
		{
			typeName = model.getType();
		}
		
		return typeName;
	}
	
	@Override
	final public ElementInfo getDataModel()
	{
		return model;
	}
	
	@Override
	final public String getNamespace()
	{
		String namespace = null;

		if (model != null)
		{
			namespace = model.getNamespace();
		}
		
		return namespace;
	}
}
