/*
 * Drives the phone registration form: one button asks the server for a code, the other submits
 * phone and password after local checks. Both clicks set flags and then call RequestData.
 * WriteData and GetDataLength serialize the same fields, and GetDataType picks the request type
 * from codeRequested and m_bSocketed. ReadData parses the reply on the network thread and posts
 * its message to the UI handler.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class HYSystemUserRegister extends SWGuiBase implements View.OnClickListener {

	
	private TextView getCodeButton;
		
	/**
	 * Static, so every instance shares it; it is raised when a registration submit passes
	 * validation, and this class never resets it.
	 */
	public static boolean registering=false;
	
	private LinearLayout contentLayout;	
	private View contentView;
	private TextView titleView;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private TextView submitButton;
	/**
	 * True after the get-code button and false after submit; it selects the request type and
	 * whether ReadData reads the trailing state short.
	 */
	private boolean codeRequested=false;
	public HYSystemUserRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HYSystemUserRegister(Context context) {
		super(context);
	}
	@Override
	public int GetDataLength() {
		// Must count exactly the bytes WriteData emits, so the password is counted only when
		// non-empty, matching the skip there.
		int length = AppConfig.encodedLength(phoneEdit.getText().toString());
		String password=passwordEdit.getText().toString();
		if(!password.equals(""))
			length += AppConfig.encodedLength(password);
		return length;
	}

	@Override
	public short GetDataType() {
		// 0x65 is 101, so a code request uses 105 and a submit uses 101; once a reply has been
		// read m_bSocketed is true and the type drops to 0.
		return (short) (m_bSocketed ? 0 : (codeRequested?105:0x65));
	}

	@Override
	public short GetIOType() {
		return (short) 2;
	}

	@Override
	public boolean ReadData(DataInputStream in, NetworkThread thread) {
		String desc = null;			
		short type = -100;

		try {
			// Cleared before reading; WriteData raises it again whenever a password is sent.
			m_bDoLogin=false;
			
			if(false==thread.stopped){
				 type =in.readShort();
				 desc=AppConfig.readString(in);			
				 // Only a type 0 reply to a submit carries a trailing short, which is stored as
				 // both register state and user type; code replies skip it.
				 if(type == 0 && !codeRequested)
					 AppConfig.registerState = AppConfig.userType = in.readShort();
				 m_bSocketed=true;
				 // Marking the thread stopped makes any later ReadData call on the same thread
				 // skip the reads.
				 thread.stopped=true;
			}
		} catch (Exception e) {
		}
		// desc stays null when the thread was already stopped or the read threw, so nothing is
		// posted then; carriage returns are stripped before display.
		if(desc != null){	
			final String t=desc.replace("\r", "");		
			m_handler.post(new RegisterResultRunnable(HYSystemUserRegister.this, t));			
		}
		return true;
	}

	@Override
	public void RequestData() {
		
		super.RequestData();
	}

	@Override
	public void SetContentView() {	
		titleView=(TextView) getViewById(R.id.tvtitle);
		if(contentLayout==null)
			contentLayout=(LinearLayout)getViewById(R.id.layout_userregister_content);
		if(contentView==null)
			contentView=LayoutInflater.from(getActivity()).inflate(R.layout.hy_user_resister_content, null);
		// The inflated content view is cached and re-added after clearing, so repeated calls keep
		// a single copy in the layout.
		contentLayout.removeAllViews();
		contentLayout.addView(contentView);
		contentLayout.invalidate();
		phoneEdit=(EditText) contentLayout.findViewById(R.id.hy_register_phonenumber_edt);
		passwordEdit=(EditText) contentLayout.findViewById(R.id.hy_registerpassword_edt);
		getCodeButton=(TextView) contentLayout.findViewById(R.id.hy_getregisterword_btn);
		getCodeButton.setOnClickListener(this);
		submitButton=(TextView) contentLayout.findViewById(R.id.hy_submitregister_btn);
		submitButton.setOnClickListener(this);
		super.SetContentView();
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			AppConfig.writeString(out, phoneEdit.getText().toString());
			String password=passwordEdit.getText().toString();
			if(!password.equals("")){
				AppConfig.writeString(out, password);
				m_bDoLogin=true;
			}
		} catch (Exception e) {
		}

	}
	
	public final void setTitleText(String titleText){
		if(titleView!=null)
			titleView.setText(titleText);
	}
	
	

	@Override
	public void onClick(View v) {
		if( v.equals(getCodeButton)){			
			// Clearing m_bSocketed restores a non-zero data type for the new request.
			codeRequested=true;
			this.m_bSocketed=false;			
			RequestData();
		}
		if( v.equals(submitButton)){
			codeRequested=false;
			AppConfig.phoneNumber = phoneEdit.getText().toString();
			AppConfig.password = passwordEdit.getText().toString();
			// Checks run in order: empty phone, empty password, then exactly 11 characters; any
			// other length gets the wrong-number alert.
			if (AppConfig.phoneNumber.length() == 0)
				ShowAlert("温馨提示", "请输入手机号!", "确定");
			else if (AppConfig.password.length() == 0)
				ShowAlert("温馨提示", "请输入密码!", "确定");
			else if (AppConfig.phoneNumber.length() == 11) {
				// Login flags and testCounter are reset and the registration flags raised before
				// RequestData sends the request.
				AppConfig.loggedIn = false;
	            AppConfig.loginState = 0;
			
				m_bSocketed = false;
	            m_bJustIO = true;
	            testCounter = 0;
	            AppConfig.loginMode = 1;
	            AppConfig.registerPending=true;
	            registering=true;
	            RequestData();
			}else{
				ShowAlert("温馨提示", "手机号码不正确!", "确定");
			}
		}			
	}

}
