/*
 * Screen that shows the stored registration phone number, device id and registration time and
 * offers to clear them. SetContentView builds the content once and reuses it. Clicking the clear
 * button asks for confirmation through two listeners. Data is requested only after
 * markNeedRequest, once per mark.
 */
package com.alnozo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

public class ZYSystemDeleteRegisterInfo extends SWGuiBase implements android.view.View.OnClickListener {

	
	private LinearLayout contentLayout;
	private View contentView;
	private TextView titleText;
	private TextView phoneText;
	private TextView deviceNumText;
	private TextView registerTimeText;
	private TextView clearButton;
	
	/**
	 * Set by markNeedRequest and cleared by RequestData, so each mark allows one request.
	 */
	boolean needRequest = false;
	
	public ZYSystemDeleteRegisterInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZYSystemDeleteRegisterInfo(Context context) {
		super(context);
	}

	static void markNeedRequest(ZYSystemDeleteRegisterInfo info) {
		info.needRequest = true;
	}

	public short GetDataType() {
		// Returns 0 when m_bSocketed is set and 101 otherwise.
		return (short)(m_bSocketed ? 0 : 101);
	}

	public short GetIOType() {
		return 1;
	}

	public void RequestData() {
		if(needRequest) {
			// The flag drops before the request, so calls without a new mark do nothing.
			needRequest = false;
			super.RequestData();
		}
	}

	public void SetContentView() {
		titleText = (TextView)getViewById(R.id.tvtitle);
		
		// The layout and the inflated content are looked up once and kept for later calls.
		if(contentLayout == null) contentLayout = (LinearLayout)getViewById(R.id.layout_deleteregister_content);
		if(contentView == null) contentView = LayoutInflater.from(getActivity()).inflate(R.layout.sw_reginfo_content, null);
		
		// Removing first detaches the kept content view, since adding a view that still has a
		// parent throws.
		contentLayout.removeAllViews();

		contentLayout.addView(contentView);
		
		contentLayout.invalidate();
		
		phoneText = (TextView)contentLayout.findViewById(R.id.zy_reg_phone);
		deviceNumText = (TextView)contentLayout.findViewById(R.id.zy_regnum);
		registerTimeText = (TextView)contentLayout.findViewById(R.id.zy_regtime);
		
		if(AppConfig.phoneNumber!="") phoneText.setText("注册手机号:"+AppConfig.phoneNumber);
		if(AppConfig.deviceId!="") deviceNumText.setText("注册设备号:"+AppConfig.deviceId);
		if(AppConfig.registerTime!="") registerTimeText.setText("注册时间:"+AppConfig.registerTime);
		
		clearButton = (TextView)contentLayout.findViewById(R.id.zy_clear_info);
		
		clearButton.setOnClickListener(this);
		
		super.SetContentView();
	}

	public final void setTitleText(String title)
    {
        // Has no effect until SetContentView has found the title view.
        if(titleText != null)
        	titleText.setText(title);
    }

	@Override
	public void onClick(View v) {
		// Only the clear button opens a confirmation, which warns that clearing the registration
		// info resets the app to its initial state.
		if(v.equals(clearButton)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("温馨提示")
		       .setMessage("清除注册信息，云帆将重置为初始状态，是否清除注册信息？")
		       .setPositiveButton("确定", new ClearRegisterConfirmListener(this))
		       .setNegativeButton("取消", new ClearRegisterCancelListener(this)).create();
			builder.show();
		}
	}

}
