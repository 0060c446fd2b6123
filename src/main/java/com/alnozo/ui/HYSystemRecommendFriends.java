/*
 * Sends a friend recommendation. onClick accepts an 11-character number and calls RequestData.
 * WriteData sends the user's phone number, a count of 1 and the friend's number. ReadData collects
 * the text parts of the reply and posts them to the handler. m_bDoLogin is set when the request is
 * written and cleared when the reply is read.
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

public class HYSystemRecommendFriends extends SWGuiBase implements View.OnClickListener
{
	private TextView titleView = null;
	private LinearLayout contentLayout = null;
	private View contentView = null;
	EditText friendsEdit = null;
	private TextView sendBtn = null;
    		
	public HYSystemRecommendFriends(Context context)
	{
		super(context);
	}

	public HYSystemRecommendFriends(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public int GetDataLength() 
	{
		int nLen = 0;
		int recommendNum = AppConfig.byteLength(friendsEdit.getEditableText().toString().trim());	
		int useridnum = AppConfig.byteLength(AppConfig.phoneNumber);
		
		// The 4 covers the int written between the two strings in WriteData; the string sizes come
		// from AppConfig.byteLength.
		nLen = 4 + recommendNum + useridnum;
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
			 return (short) 1903;
		 }
	}
	
	
	@Override
	public boolean ReadData(DataInputStream inStream, NetworkThread thread)
	{		
		String recommendinfo = null;
		try
		{
			m_bDoLogin = false;
			// If the thread is already stopped nothing is read and the runnable gets null.
			// Otherwise the leading fields are skipped, and only the third field of each item is
			// appended, in order.
			if (!thread.stopped)
			{
				inStream.readInt();	
				AppConfig.readString(inStream);
				inStream.readInt();
				inStream.readInt();
				inStream.readInt();
				int nTotalCount = inStream.readInt();
				recommendinfo = "";
				for (int i = 0; i < nTotalCount; i++)
				{
					AppConfig.readString(inStream);
					inStream.readInt();
					String infoText = AppConfig.readString(inStream);
					recommendinfo += infoText;
				}
				m_bSocketed = true;
				thread.stopped = true;
			}
		}	
		catch (Exception e)
		{
			// A read failure discards any partial text, so the runnable sees null rather than a
			// truncated message.
			recommendinfo = null;
		}

		if (recommendinfo != null)
		{
			// Carriage returns are removed from the joined text.
			recommendinfo = recommendinfo.replace("\r", "");
		}
		m_handler.post(new RecommendResultRunnable(this, recommendinfo));
		return true;
	}
	
	
	@Override
	public void SetContentView()
	{
		titleView = (TextView)getViewById(R.id.tvtitle);
		if (contentLayout == null)
		{	
			contentLayout = (LinearLayout)getViewById(R.id.layout_recommendfd_content);
		}		
		
		if (contentView == null)
		{
			contentView = LayoutInflater.from(getActivity()).inflate(R.layout.hy_recommendfd_content, null);
		}	
		
		contentLayout.removeAllViews();
		contentLayout.addView(contentView);
		contentLayout.invalidate();
		
		friendsEdit = (EditText)contentLayout.findViewById(R.id.hy_system_recommedfd_edt);		
		sendBtn = (TextView)contentLayout.findViewById(R.id.hy_system_recommendfd_btn);		
		sendBtn.setOnClickListener(this);
		
		super.SetContentView();
	}
	
	@Override
	public void WriteData(DataOutputStream outStream)
	{
		try
		{
			AppConfig.writeString(outStream, AppConfig.phoneNumber);
			outStream.writeInt(1);
			AppConfig.writeString(outStream, friendsEdit.getEditableText().toString().trim());
			m_bDoLogin = true;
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
		if (v.equals(sendBtn))
		{
			String phonestr = friendsEdit.getEditableText().toString().trim();
			// Only the length is checked, so any 11 characters pass. m_bSocketed is reset so
			// GetDataType returns 1903 for the new request.
			if (phonestr.length() == 11)
			{
				m_bSocketed = false;
				RequestData();
			}		
			else
			{		
				ShowAlert("温馨提示", "输入的手机号码格式不正确，请重新输入!", "确定");
			}	
		}
	}
}
