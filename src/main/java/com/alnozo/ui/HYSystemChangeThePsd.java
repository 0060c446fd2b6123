/*
 * Shows a password-change form and sends it to the server. onClick validates the fields and calls
 * RequestData. WriteData then sends the phone number, old password and new password as three
 * strings, and GetDataLength sums their byte lengths. ReadData reads a status and a message and
 * posts them to the handler for display. GetDataType returns 2801 unless m_bSocketed is set.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Color;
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

public class HYSystemChangeThePsd extends SWGuiBase implements View.OnClickListener
{
	private TextView titleView = null;
	private LinearLayout contentLayout = null;
	private View contentView = null;
	private EditText phoneEdit = null;
	EditText oldPsdEdit = null;
	EditText newPsdEdit = null;
	EditText againPsdEdit = null;
	private TextView submitBtn = null;
	
    		
	public HYSystemChangeThePsd(Context context)
	{
		super(context);
	}

	public HYSystemChangeThePsd(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Reads the same three fields, with the same trims and fallbacks, as WriteData, so the length
	 * matches what is written; the confirmation field is not sent.
	 */
	@Override
	public int GetDataLength() 
	{
		String phonenum = "";
		if (phoneEdit.getText() != null)
		{
			phonenum = phoneEdit.getText().toString().trim();
		}	
		int nPNLen = AppConfig.byteLength(phonenum);
		
		// 取不到内容时沿用上一个字段的值
		String oldpsd = phonenum;
		if (oldPsdEdit.getText() != null)
		{
			oldpsd = oldPsdEdit.getText().toString().trim();
		}	
		int noldPNLen = AppConfig.byteLength(oldpsd);

		String newpsd = oldpsd;
		if (newPsdEdit.getText() != null)
		{
			newpsd = newPsdEdit.getText().toString().trim();
		}	
		int nnewPNLen = AppConfig.byteLength(newpsd);		
		int nLen = nPNLen+noldPNLen+nnewPNLen;
		return nLen;
	}

	@Override
	public short GetDataType() 
	{
		 if(m_bSocketed)
		 {
		 	return 0x0000;
		 }
		 else
		 {
			 return (short) 2801;
		 }
	}
	
	
	@Override
	public boolean ReadData(DataInputStream inStream, NetworkThread thread)
	{
		String szInfo = null;
		try
		{
			short count = inStream.readShort();
			szInfo = AppConfig.readString(inStream);
			// A status of 0 gets the 温馨提示 title and any other value gets 错误提示. The status, title
			// and message all go to the posted runnable.
			String szTitle = (count == 0) ? "温馨提示":"错误提示";
			if (m_handler != null)
			{
				m_handler.post(new PasswordChangeResultRunnable(this, count, szTitle, szInfo));	
			}	
			thread.stopped = true;		
		}	
		catch (Exception e)
		{
		
		}
		return true;		
	}	
	
	@Override
	public void SetContentView()
	{
		titleView = (TextView)getViewById(R.id.tvtitle);
		// The layout and the inflated content are cached. removeAllViews comes before addView
		// because on a second call the cached view would still have a parent and could not be
		// added again.
		if (contentLayout == null)
		{	
			contentLayout = (LinearLayout)getViewById(R.id.layout_changepsd_content);
		}		
		
		if (contentView == null)
		{
			contentView = LayoutInflater.from(getActivity()).inflate(R.layout.hy_changethepsd_content, null);
		}	
		
		contentLayout.removeAllViews();
		contentLayout.addView(contentView);
		contentLayout.invalidate();
		
		phoneEdit = (EditText)contentLayout.findViewById(R.id.hy_changepsd_phonenum);
		if (phoneEdit != null)
		{
			phoneEdit.setBackgroundColor(Color.LTGRAY);
			// The phone number is taken from AppConfig and cannot be edited here.
			phoneEdit.setText(AppConfig.phoneNumber);
			phoneEdit.setFocusable(false);
		}		
		
		oldPsdEdit = (EditText)contentLayout.findViewById(R.id.hy_changepsd_oldpsd);
		newPsdEdit = (EditText)contentLayout.findViewById(R.id.hy_changepsd_newpsd);
		againPsdEdit = (EditText)contentLayout.findViewById(R.id.hy_changepsd_again_newpsd);
		submitBtn = (TextView)contentLayout.findViewById(R.id.hy_change_submit_thepsd_btn);		
		submitBtn.setOnClickListener(this);
		super.SetContentView();
	}
	
	@Override
	public void WriteData(DataOutputStream outStream)
	{
		try
		{
			String phonenum = "";
			if (phoneEdit.getText() != null)
			{
				phonenum = phoneEdit.getText().toString().trim();
			}
			AppConfig.writeString(outStream, phonenum);
			
			String oldpsd = phonenum;
			if (oldPsdEdit.getText() != null)
			{
				oldpsd = oldPsdEdit.getText().toString().trim();
			}
			AppConfig.writeString(outStream, oldpsd);
			
			String newpsd = oldpsd;
			if (newPsdEdit.getText() != null)
			{
				newpsd = newPsdEdit.getText().toString().trim();
			}					
			AppConfig.writeString(outStream, newpsd);
						
		}
		catch (Exception e)
		{
		}
	}
	
	public final void setTitleText(String szTitle)
    {
		if (titleView != null)
		{
			titleView.setText(szTitle);
		}
    }

	@Override
	public void onClick(View v)
	{
		// The checks run in order and stop at the first failure: mismatch, then wrong old
		// password, then length. For example, new 123456 with confirmation 123457 shows the
		// mismatch alert whatever the old password is. The request is sent only when all three
		// fields are exactly six characters.
		if (v.equals(submitBtn))
		{
			String oldsPsdstr = oldPsdEdit.getEditableText().toString().trim();
			String newPsdstr = newPsdEdit.getEditableText().toString().trim();
			String againPsdstr = againPsdEdit.getEditableText().toString().trim();	
			
			if (!newPsdstr.equals(againPsdstr))
			{
				ShowAlert("温馨提示", "新密码与再次输入不符,请重新输入!", "确定");
			}	
			else if (!oldsPsdstr.equals(AppConfig.password))
			{
				ShowAlert("温馨提示", "旧密码输入有误，请重新输入!", "确定");
			}	
			else if (oldsPsdstr.length() != 6 || newPsdstr.length() != 6 || againPsdstr.length() != 6)
			{
				ShowAlert("温馨提示", "输入密码格式有误,请重新输入!", "确定");
			}	
			else
			{				
				RequestData();
			}				
		}
	}
}
