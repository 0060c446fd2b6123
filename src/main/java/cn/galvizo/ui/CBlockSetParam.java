/*
 * Lets the user edit up to three numeric parameters for one of several chart indicators.
 * showDialog copies the 30 global AppConfig.indicatorParams into paramValuesCache and picks the
 * spinner entry from kindID. saveParams writes the visible edit fields into that cache, three
 * slots per indicator, and then copies all 30 back. OnYmEditInputMethod places a shared ymEditBox
 * in this layout for typing into a given field.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.main.R;

/**
 * 指标主图等各种参数设置界面
 *
 */
public class CBlockSetParam extends CBlock {
	protected int paramCount = 7;
	protected int paramIndex = 0;
	
	private int spareFlag = 0;
	
	/**
	 * Indicator names. paramCounts gives, at the same index, how many of the three edit rows each
	 * indicator uses.
	 */
	private String[] paramNames = new String[] {"K线均线参数", "成交量均线", "MACD参数", "KDJ参数", "RSI参数", "WR参数", "VR参数", "资金流变", "大单比率"};
	int[] paramCounts = new int[] {3, 2, 3, 3, 2, 1, 1, 1, 2};
	
	/**
	 * showDialog matches kindID against these values, and the position of the match becomes the
	 * spinner selection. With no match, the selection is 0.
	 */
	private short[] paramValues = new short[] {Short.MAX_VALUE, 2,3,4,5,6,7,8,10};
	
	/**
	 * Working copy of AppConfig.indicatorParams with three slots per indicator: indicator n uses
	 * slots 3n to 3n+2, so index 3 uses slots 9 to 11.
	 */
	int[] paramValuesCache = new int[30];
	
	protected Dialog dialog = null;
	
	protected TextView titleView = null;
	protected TextView paramSelectLabel = null;
	protected Spinner paramSpinner = null;
	protected LinearLayout selectContainer = null;
	protected TextView num1Label = null;
	protected EditText num1Edit = null;
	protected TextView num2Label = null;
	protected EditText num2Edit = null;
	protected TextView num3Label = null;
	protected EditText num3Edit = null;
	
	protected LinearLayout num1Container = null,
						   num2Container = null,
						   num3Container = null;

	/**
	 * The cast below throws ClassCastException for a non-Activity context. The three row
	 * containers are kept so that showParamCount can empty and refill them.
	 */
	private void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		m_strRequestInfo = "";
		Activity activity = (Activity) CBlockSetParam.this.getContext();
		if (activity != null) {
			LayoutInflater factory = activity.getLayoutInflater();
			View view = factory.inflate(R.layout.cstock_setparam, null);

			paramSelectLabel = (TextView) view.findViewById(R.id.e_paramselecttv);
			selectContainer = (LinearLayout) view.findViewById(R.id.e_selectstr);
			paramSpinner = (Spinner) view.findViewById(R.id.e_selbox);
			num1Label = (TextView) view.findViewById(R.id.e_paramnum1tv);
			num1Edit = (EditText) view.findViewById(R.id.e_paramnum1edt);
			num1Edit.setOnTouchListener(new FirstParamTouchListener(this));
			num2Label = (TextView) view.findViewById(R.id.e_paramnum2tv);
			num2Edit = (EditText) view.findViewById(R.id.e_paramnum2edt);
			num2Edit.setOnTouchListener(new SecondParamTouchListener(this));
			num3Label = (TextView) view.findViewById(R.id.e_paramnum3tv);
			num3Edit = (EditText) view.findViewById(R.id.e_paramnum3edt);
			num3Edit.setOnTouchListener(new ThirdParamTouchListener(this));

			num1Container = (LinearLayout) view.findViewById(R.id.e_paramnum1content);
			num2Container = (LinearLayout) view.findViewById(R.id.e_paramnum2content);
			num3Container = (LinearLayout) view.findViewById(R.id.e_paramnum3content);

			
			this.addView(view);
		}
	}

	public CBlockSetParam(Context context) {
		super(context);
		initViews();
	}

	public CBlockSetParam(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	protected void OnDraw(Canvas canvas) {
	}
	
	@Override
	public void InitBlock() {
		
	}
	
	@Override
	public void RequestData() {
		
	}
	
	@Override
	protected void HideYmEditInput() {
		// Removes the editor box from this block but keeps the instance, so later calls reuse it.
		if (m_ymEditBox != null)
			this.removeView(m_ymEditBox);
	}

	@Override
	public void OnYmEditInputMethod(EditText pEdit, int mode, int nMaxCharCount) {
		// Removing first keeps the addView below from adding a box that already has this block as
		// its parent, which a ViewGroup rejects.
		HideYmEditInput();

		// The box is created only once, with the mode of the first call. Later calls reuse it and
		// only rebind the listeners and the target field.
		if (m_ymEditBox == null) {
			m_ymEditBox = cn.galvizo.ctrl.ymEditBox.create(getContext(), mode, false);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
			m_ymEditBox.setLayoutParams(param);
		}
		
		m_ymEditBox.setOkListener(new YmEditConfirmListener(this));
		m_ymEditBox.setCancelListener(new YmEditCancelListener(this));
		
		if (m_ymEditBox != null)
			m_ymEditBox.setEditText(pEdit, nMaxCharCount);
		
		this.addView(m_ymEditBox);
	}
	
	public void keyPressed(int keyCode) {
		
	}
	
	@Override
	public void Size() {
		
	}
	
	/**
	 * 保存指标参数修改
	 */
	public final void saveParams() {
		// Set before parsing, so it stays set even if a field holds non-numeric text and
		// Integer.valueOf throws NumberFormatException.
		AppConfig.mySetsDirty = true;
		// Only the first paramCounts[paramIndex] fields are read, and an empty field keeps its
		// cached value. Example: paramIndex 5 has a count of 1, so only num1Edit is read, into
		// slot 15.
		for (int i = 0; i < paramCounts[paramIndex]; i++) {
			if (i == 0) {
				if (num1Edit.getText() != null) {
					final String strParam = num1Edit.getText().toString();
					if (strParam != null && strParam.length() != 0)
						paramValuesCache[paramIndex * 3 + i] = Integer.valueOf(strParam);
				}
			} else if (i == 1) {
				if (num2Edit.getText() != null) {
					final String strParam = num2Edit.getText().toString();
					if (strParam != null && strParam.length() != 0)
						paramValuesCache[paramIndex * 3 + i] = Integer.valueOf(strParam);
				}
			} else if (i == 2) {
				if (num3Edit.getText() != null) {
					final String strParam = num3Edit.getText().toString();
					if (strParam != null && strParam.length() != 0)
						paramValuesCache[paramIndex * 3 + i] = Integer.valueOf(strParam);
				}
			}
		}
		
		// All 30 slots are copied back, so this relies on showDialog having filled the cache
		// first. Otherwise the cache's initial zeros overwrite the global parameters.
		for (int i = 0; i < 30; i++) {
			AppConfig.indicatorParams[i] = paramValuesCache[i];
		}
	}
	
	/**
	 * 根据不同的参数个数显示行数
	 * @param paramCount 参数个数
	 */
	public final void showParamCount(int paramCount) {
		// Each container is emptied before it is refilled, so repeated calls don't stack rows.
		// Example: paramCount 2 shows rows 1 and 2 and leaves row 3 empty.
		if (num1Container != null) {
			num1Container.removeAllViews();
			if (paramCount > 0) {
				num1Container.addView(num1Label);
				num1Container.addView(num1Edit);
			}
		}
		
		if (num2Container != null) {
			num2Container.removeAllViews();
			if (paramCount >= 2) {
				num2Container.addView(num2Label);
				num2Container.addView(num2Edit);
			}
		}
		
		if (num3Container != null) {
			num3Container.removeAllViews();
			if (paramCount >= 3) {
				num3Container.addView(num3Label);
				num3Container.addView(num3Edit);
			}
		}
	}
	
	/**
	 * 初始化参数设置界面的数据
	 * @param kindID 指标ID
	 * @param dialog 对话框
	 */
	public final void showDialog(short kindID, Dialog dialog) {
		// Clears the back link and keeps the dialog before the current global parameters are
		// loaded into the cache.
		m_blockBack = null;
		this.dialog = dialog;
		
		m_strBlockTitle = "设置指标参数";
		
		for (int i = 0; i < 30; i++) {
			paramValuesCache[i] = AppConfig.indicatorParams[i];
		}
		
		// Example: kindID 4 matches paramValues[3], so the spinner starts at index 3.
		int index = 0;
		for (int i = 0; i < paramValues.length; i++) {
			if (kindID == paramValues[i]) {
				index = i;
				break;
			}
		}
		
		if (titleView != null) {
			titleView.setTextSize(AppConfig.fontSize);
			titleView.setTextColor(AppConfig.textColor);
			titleView.setText(m_strBlockTitle);
		}
		
		paramSelectLabel.setText("参数名:");
		paramSelectLabel.setTextSize(AppConfig.fontSize - 3);
		paramSelectLabel.setTextColor(AppConfig.textColor);

		num1Label.setText("指标参数1:");
		num1Label.setTextSize(AppConfig.fontSize - 3);
		num1Label.setTextColor(AppConfig.textColor);
		
		num2Label.setText("指标参数2:");
		num2Label.setTextSize(AppConfig.fontSize - 3);
		num2Label.setTextColor(AppConfig.textColor);
		
		num3Label.setText("指标参数3:");
		num3Label.setTextSize(AppConfig.fontSize - 3);
		num3Label.setTextColor(AppConfig.textColor);
		
		if (paramSpinner != null) {
			paramSpinner.setSelection(index);
			
			paramSpinner.setOnItemSelectedListener(new ParamSpinnerSelectListener(this));
		}

		// Relabels the OK button for saving and turns off the keyboard button for this block.
		m_strOK = "保存";
		this.m_bShowKBButton = false;
	}
	
}
