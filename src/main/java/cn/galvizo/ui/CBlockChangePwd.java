/*
 * Builds the change-password form inside a CBlock. The constructor inflates the layout and looks
 * up the labels, inputs and buttons. SetContentView, run from InitBlock, then styles them, caps
 * their lengths and attaches touch and click listeners. Touching an input opens
 * OnYmEditInputMethod rather than the system keyboard. checkInputs validates the four fields, and
 * sendTradePwd starts the socket and shows a wait dialog. GetDataType, GetDataLength and WriteData
 * describe a request built from the username, old password and new password, and ReadData hands
 * the reply to a ChangePwdResultTask posted on m_handler.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

//CBlockChangePwd 修改密码页面
public class CBlockChangePwd extends CBlock implements View.OnTouchListener{

	private String title = "修改密码";
	
	protected TextView titleView = null;
	
	protected TextView userTextView = null;
	protected TextView oldTextView = null;
	protected TextView newTextView = null;
	protected TextView renewTextView = null;
	
	protected EditText usernameEdit = null;
	protected EditText oldValueEdit = null;
	protected EditText newValueEdit = null;
	protected EditText renewValueEdit = null;

	protected Button submitButton = null;
	protected Button cancelButton = null;
	
	
	
	/**
	 * Returns true only when all four fields are non-empty, the new password equals its
	 * confirmation and it differs from the old one. Otherwise it shows one alert for the first
	 * rule that fails and returns false. Checks run in field order, so an empty username is
	 * reported even if the passwords are also wrong. Example: old "111111", new "222222", confirm
	 * "222223" fails the equality check, which clears both new fields.
	 */
	protected final boolean checkInputs() {
		boolean ret = false;

		//检验用户名文本框
		if(usernameEdit.getText() == null || usernameEdit.getText().toString().length() == 0){
			ShowAlert("温馨提示","请输入用户名","确定");
			return ret;
		}
		
		//检验旧密码文本框
		if(oldValueEdit.getText() == null || oldValueEdit.getText().toString().length() == 0){
			ShowAlert("温馨提示","旧密码输入有误，请重新输入","确定");
			return ret;
		}
		
		//检验新密码文本框
		if(newValueEdit.getText() == null || newValueEdit.getText().toString().length() == 0){
			newValueEdit.setText("");
			ShowAlert("温馨提示","新密码输入有误，请重新输入","确定");
			return ret;
		}
		
		//重复密码文本框
		if(renewValueEdit.getText() == null || renewValueEdit.getText().toString().length() == 0){
			renewValueEdit.setText("");
			ShowAlert("温馨提示","两次输入的新密码不一致，请重新输入","确定");
			return ret;
		}
		else if(newValueEdit.getText() != null && renewValueEdit.getText() != null
				&& !newValueEdit.getText().toString().equals(renewValueEdit.getText().toString())){
			// Reached only when both new fields are filled. A mismatch is reported before the
			// same-as-old rule, so old "111111", new "111111", confirm "111112" gets the mismatch
			// message.
			newValueEdit.setText("");
			renewValueEdit.setText("");
			ShowAlert("温馨提示","两次输入的新密码不一致，请重新输入","确定");
			return ret;
		}
		else if(newValueEdit.getText() != null &&
				oldValueEdit.getText() != null &&
				newValueEdit.getText().toString().equals(oldValueEdit.getText().toString())){
			// There is no early return here: ret stays false and reaches the final return.
			newValueEdit.setText("");
			renewValueEdit.setText("");
			ShowAlert("温馨提示","您输入的新密码和旧密码一样，请重新输入","确定");
		}else{
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Inflates cchange_pwd into this block only when the context is an Activity. SetContentView
	 * null-checks each looked-up field before using it. Label sizes follow AppConfig.fontSize,
	 * while the inputs and buttons are only stored here and configured later.
	 */
	public CBlockChangePwd(Context context, AttributeSet attrs){
		super(context, attrs);
		Context pcontext = getContext();
		if (pcontext instanceof Activity)
		{
			LayoutInflater localInflater = ((Activity) getContext()).getLayoutInflater();
			localInflater.inflate(R.layout.cchange_pwd, this, true);
		}

		titleView = (TextView) getViewById(R.id.changpwd_title);
		if (titleView != null)
		{
			titleView.setText(title);
			titleView.setTextSize(AppConfig.fontSize);
		}

		userTextView = (TextView)getViewById(R.id.changpwd_usertv);
        if(userTextView != null){
        	userTextView.setTextSize(AppConfig.fontSize);
        }
        oldTextView = (TextView)getViewById(R.id.changpwd_oldtv);
        if(oldTextView != null){
        	oldTextView.setTextSize(AppConfig.fontSize);
        }
        newTextView = (TextView)getViewById(R.id.changpwd_newtv);
        if(newTextView != null){
        	newTextView.setTextSize(AppConfig.fontSize);
        }
        renewTextView = (TextView)getViewById(R.id.changpwd_renewtv);
        if(renewTextView != null){
        	renewTextView.setTextSize(AppConfig.fontSize);
        }

        usernameEdit = (EditText)getViewById(R.id.changpwd_username);
        oldValueEdit = (EditText)getViewById(R.id.changpwd_oldvalue);
        newValueEdit = (EditText)getViewById(R.id.changpwd_newvalue);
        renewValueEdit = (EditText)getViewById(R.id.changpwd_renewvalue);
        
		submitButton = (Button) getViewById(R.id.changpwd_submitbtn);
		cancelButton = (Button) getViewById(R.id.changpwd_cancelbtn);

	}
	
	/**
	 * 获得发送包的长度
	 */
	public int GetDataLength() {
		// The sum must match what WriteData writes, with the same trimming and fallbacks:
		// byteLength pairs with writeString for the username, and encodedLength pairs with
		// writeEncoded for each password. Changing one method without the other makes the declared
		// length disagree with the bytes sent.
		String sUsername = "";    //用户名
		String sOldPwd;           //旧密码
		String sNewPwd;           //新密码
		int ret = 0;
		
		if (usernameEdit.getText() != null)
			sUsername = usernameEdit.getText().toString().trim();
		
		ret += AppConfig.byteLength(sUsername);
		
		// 取不到内容时沿用上一个字段的值
		sOldPwd = sUsername;
		if (oldValueEdit.getText() != null)
			sOldPwd = oldValueEdit.getText().toString().trim();
		
		ret += AppConfig.encodedLength(sOldPwd);
		
		sNewPwd = sOldPwd;
		if (newValueEdit.getText() != null)
			sNewPwd = newValueEdit.getText().toString().trim();
		
		ret += AppConfig.encodedLength(sNewPwd);
		
		return ret;
	}

	/**
	 * 返回发送包的数据类型
	 */
	public short GetDataType() {
		// sendTradePwd clears m_bSocketed before StartSocket, so a new request reports type
		// 0x0AF1; once the flag is true the type is 0.
		return m_bSocketed ? (short) 0 : (short) 0x0AF1;
	}

	public void InitBlock() {
		super.InitBlock();
		SetContentView();
	}
	
	/**
	 * true runs the full InitBlock, including the CBlock setup; false only re-applies
	 * SetContentView.
	 */
	public void InitBlock(boolean bIsProcess) {
		if (bIsProcess)
			InitBlock();
		else
			SetContentView();
	}
	
	//接受到服务器端返回的数据
	public boolean ReadData(DataInputStream paramDataInputStream, NetworkThread paramNetworkThread) {
		// The reply is a short result code followed by a string read with AppConfig.readString.
		// All UI work is left to ChangePwdResultTask, and nothing is shown when m_handler is null.
		try {
			short result = paramDataInputStream.readShort();
			String description = AppConfig.readString(paramDataInputStream);
			String notice = result == 0 ? "温馨提示" : "错误提示";
			if (m_handler != null) {
				m_handler.post(new ChangePwdResultTask(this, result, notice, description));
			}
		} catch (Exception localException1) {
			// a reply that can't be read ends the wait as a failure
			if (m_handler != null) {
				m_handler.post(new ChangePwdResultTask(this, (short) -1, "错误提示", "密码修改失败"));
			}
		}
		// Stops the network thread after one reply, read or not.
		paramNetworkThread.stopped = true;
		// Returns true even after a failed read.
		return true;
	}

	public void RequestData() {
		
		
	}

	/**
	 * 发送修改密码请求（0x0AF1），请求未完成时显示等待框
	 */
	protected final void sendTradePwd() {
		// If m_bSocketed is still false after StartSocket returns, the wait dialog is created on
		// first use and shown with m_strRequestInfo.
		m_bSocketed = false;
		m_strRequestInfo = "正在修改密码";
		StartSocket();
		if (!m_bSocketed) {
			if (m_progress == null)
				InitProgressDialog();
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}
	}

	public void SetContentView() {
		
		
		if (usernameEdit != null) {
			usernameEdit.setTextSize(AppConfig.fontSize);
			usernameEdit.setText(AppConfig.userName);
			usernameEdit.setOnTouchListener(this);
			usernameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });  //限制最大可输入11个字符
			usernameEdit.setMaxLines(1);  //限制输入行数为1行
			setNoSoftKeyBoard(usernameEdit);		
		}
		
		Resources paramResources = getContext().getResources();
		if (oldValueEdit != null){
			oldValueEdit.setTextSize(AppConfig.fontSize);
			if(paramResources != null){
				oldValueEdit.setHintTextColor(AppConfig.secondaryTextColor);
			}
			oldValueEdit.setOnTouchListener(this);
			oldValueEdit.setMaxLines(1);
			// TYPE_NULL keeps the system keyboard from opening for this field. Text comes from the
			// input method started in onTouch, is limited to 6 characters and is masked by
			// PasswordTransformationMethod.
			oldValueEdit.setInputType(InputType.TYPE_NULL);
			oldValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			oldValueEdit.setTransformationMethod(new PasswordTransformationMethod());
		}

		// Set up the same way as the old-password field, so all three password fields accept at
		// most 6 characters.
		if (newValueEdit != null){
			newValueEdit.setTextSize(AppConfig.fontSize);
			if(paramResources != null){
				newValueEdit.setHintTextColor(AppConfig.secondaryTextColor);
			}
			newValueEdit.setOnTouchListener(this);
			newValueEdit.setMaxLines(1);
			newValueEdit.setInputType(InputType.TYPE_NULL);
			newValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			newValueEdit.setTransformationMethod(new PasswordTransformationMethod());
		}
		
		if (renewValueEdit != null){
			renewValueEdit.setTextSize(AppConfig.fontSize);
			if(paramResources != null){
				renewValueEdit.setHintTextColor(AppConfig.secondaryTextColor);
			}
			renewValueEdit.setOnTouchListener(this);
			renewValueEdit.setMaxLines(1);
			renewValueEdit.setInputType(InputType.TYPE_NULL);
			renewValueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			renewValueEdit.setTransformationMethod(new PasswordTransformationMethod());
		}
	
		if (submitButton != null)
			submitButton.setOnClickListener(new ChangePwdSubmitClickListener(this));
		if (cancelButton != null)
			cancelButton.setOnClickListener(new ChangePwdHelpClickListener(this));
		
	}

	/**
	 * 打包发送数据(改密码)
	 */
	public void WriteData(DataOutputStream paramDataOutputStream) {
		// Writes, in order, the username, the old password and the new password; the confirmation
		// field is not sent. When a field's text is null, the previous field's value is reused.
		// Any exception is swallowed, so the caller is not told about a partial write.
		try {
			String sUsername = "";    //用户名
			String sOldPwd;           //旧密码
			String sNewPwd;           //新密码
			
			if (usernameEdit.getText() != null)
				sUsername = usernameEdit.getText().toString().trim();
			
			AppConfig.writeString(paramDataOutputStream, sUsername);
			
			// 取不到内容时沿用上一个字段的值
			sOldPwd = sUsername;
			if (oldValueEdit.getText() != null)
				sOldPwd = oldValueEdit.getText().toString().trim();
			
			AppConfig.writeEncoded(paramDataOutputStream, sOldPwd);
			
			sNewPwd = sOldPwd;
			if (newValueEdit.getText() != null)
				sNewPwd = newValueEdit.getText().toString().trim();
			
			AppConfig.writeEncoded(paramDataOutputStream, sNewPwd);
			
		} catch (Exception localException1) {}
		
	}

	/**
	 * 点击输入框时弹出输入法
	 */
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		
		// The limits 1 and 6 match the 6-character filter on the password fields; the username
		// uses 11 to match its own filter.
		if(paramView.equals(oldValueEdit) || paramView.equals(newValueEdit) ||paramView.equals(renewValueEdit)){
	        paramView.requestFocus();
	        OnYmEditInputMethod((EditText)paramView, 1, 6);
			
		}else if(paramView.equals(usernameEdit)){
			paramView.requestFocus();
		    OnYmEditInputMethod((EditText)paramView, 1, 11);

		}
		
		// When CStock reports orientation 2, bottom padding of twice the submit button's height is
		// set on every touch. Returning true consumes the event.
		if(CStock.instance.getOrientation() == 2){
			setPadding(0, 0, 0,submitButton.getHeight()*2);
		}
		return true;
	}
	
}
