/*
 * Builds and runs the login form: a title, an account row, a password row and a row of buttons
 * inside a scroll view. SetContentView can run again and again; it empties and reattaches views it
 * created the first time, and it fills the saved account and password only when those fields are
 * first created. updateHint picks a hint from the account length and the login mode. Once the
 * account is in AppConfig.account, handleLogin resets the session flags and restarts the socket.
 * setBackBlock chooses the button labels that SetContentView later applies.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

/**
 * 用户登陆入口
 * 
 */
public class CBlockLogin extends CBlock {

	private String titleText = "用户登录";

	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	protected LinearLayout accountLayout = null;
	protected LinearLayout passwordLayout = null;

	protected TextView switchAccountText = null;

	protected TextView userNameLabel = null;
	protected TextView passwordLabel = null;

	protected EditText accountInput = null;
	protected EditText passwordInput = null;

	protected LinearLayout buttonLayout = null;
	protected TextView okButton = null;
	protected TextView registerButton = null;
	protected TextView cancelButton = null;
	protected TextView tipView = null;

	/**
	 * Set by updateHint, which both InitBlock variants call after SetContentView so that
	 * accountInput already exists.
	 */
	protected String hintMessage = null;

	public CBlockLogin(Context context) {
		super(context);
	}

	public CBlockLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any account from 1 to 10 characters gives the phone-number prompt; for example, 7 characters
	 * matches the first branch. An empty or full 11-character account falls through to the mode
	 * check: loginType 0 outside legacy mode gives the legacy-user text, and every other case
	 * gives the SMS instructions.
	 */
	private void updateHint() {
		if (accountInput.getText().length() < 11
				&& accountInput.getText().length() > 0) {
			hintMessage = "请输入正确的11位手机号码";
		} else if (accountInput.getText().length() < 6
				&& accountInput.getText().length() > 0) {
			hintMessage = "请输入正确的11位手机号码";
		} else {
			if ((AppConfig.loginType == 0) && !AppConfig.legacyMode) {
				hintMessage = "历史版本用户如果您已获取Android平台赢家理财的密码，请填写手机号及密码登陆，现有版本无需填写，请点击登录直接使用软件。";
			} else {
				hintMessage = "如果您尚未获取密码或忘记密码，请编辑短信发送A到106900000000";
			}
		}
	}

	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
	}

	@Override
	public short GetDataType() {
		return AppConfig.dataType;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetContentView();
		updateHint();
		((LinearLayout) getParent()).setGravity(Gravity.CENTER);
	}

	@Override
	public void InitBlock(boolean noPopFloat) {
		if (noPopFloat)
			InitBlock();
		else {
			SetContentView();
			updateHint();
		}
	}

	@Override
	protected void OnDraw(Canvas canvas) {
	}

	@Override
	public void RequestData() {
	}

	@Override
	public void SetContentView() {
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(params);
		} else {
			scrollView.removeAllViewsInLayout();
		}

		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(params);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			contentLayout.removeAllViewsInLayout();
		}

		if (accountLayout == null) {
			accountLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			accountLayout.setLayoutParams(params);
			accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			accountLayout.removeAllViewsInLayout();
		}

		if (passwordLayout == null) {
			passwordLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordLayout.setLayoutParams(params);
			passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			passwordLayout.removeAllViewsInLayout();
		}

		if (switchAccountText == null) {
			switchAccountText = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			switchAccountText.setLayoutParams(params);
			// 登陆标题大小
			switchAccountText.setTextSize(19);
			switchAccountText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape10));
			switchAccountText.setPadding(0, 5, 0, 5);
			switchAccountText.setGravity(Gravity.CENTER);
		}
		// Recomputed on every rebuild: "切换账号" when loginType is positive, otherwise "用户登录".
		switchAccountText.setText((AppConfig.loginType > 0) ? "切换账号" : "用户登录");

		contentLayout.addView(switchAccountText);

		if (userNameLabel == null) {
			userNameLabel = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					80, LinearLayout.LayoutParams.WRAP_CONTENT);
			userNameLabel.setLayoutParams(params);
			userNameLabel.setTextSize(AppConfig.textSize);
			userNameLabel.setTextColor(AppConfig.labelColor);
			userNameLabel.setText("用户名:");
			userNameLabel.setPadding(5, 5, 5, 5);
		}

		accountLayout.addView(userNameLabel);

		getContext();

		if (accountInput == null) {
			accountInput = new EditText(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 2;
			params.rightMargin = 5;
			accountInput.setLayoutParams(params);

			// Caps the account at 11 characters, the same length updateHint expects.
			accountInput
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });

			accountInput.setTextSize(AppConfig.textSize);
			accountInput.setMaxLines(1);

			setNoSoftKeyBoard(accountInput);

			// The saved account is loaded only when the field is first created, so later rebuilds
			// keep whatever the user has typed.
			if (AppConfig.savedAccount != null
					&& AppConfig.savedAccount.length() > 0)
				accountInput.setText(AppConfig.savedAccount);

			accountInput.setOnTouchListener(new PhoneInputTouchListener(
					this));
		}

		accountLayout.addView(accountInput);

		accountLayout.setPadding(0, 5, 5, 5);

		contentLayout.addView(accountLayout);

		if (passwordLabel == null) {
			passwordLabel = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					80, LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordLabel.setLayoutParams(params);
			passwordLabel.setTextColor(AppConfig.labelColor);
			passwordLabel.setTextSize(AppConfig.textSize);
			passwordLabel
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							6) });

			passwordLabel.setText("密 \u3000码:");
			passwordLabel.setPadding(5, 5, 5, 5);
		}

		passwordLayout.addView(passwordLabel);

		if (passwordInput == null) {
			passwordInput = new EditText(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 2;
			params.rightMargin = 5;
			passwordInput.setLayoutParams(params);

			passwordInput.setTextSize(AppConfig.textSize);
			passwordInput.setMaxLines(1);
			// TYPE_NULL gives the field no editable input type, while the cursor stays visible;
			// touches are handled by PasswordInputTouchListener.
			passwordInput.setInputType(InputType.TYPE_NULL);

			passwordInput.setCursorVisible(true);

			if (AppConfig.savedPassword != null
					&& AppConfig.savedPassword.length() > 0)
				passwordInput.setText(AppConfig.savedPassword);

			// Limits the password to 6 characters, and the transformation shows it as mask
			// characters.
			passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			passwordInput
					.setTransformationMethod(new PasswordTransformationMethod());

			passwordInput.setOnTouchListener(new PasswordInputTouchListener(
					this));
		}

		passwordLayout.addView(passwordInput);

		passwordLayout.setPadding(0, 5, 5, 5);

		contentLayout.addView(passwordLayout);

		if (buttonLayout == null) {
			buttonLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.setLayoutParams(params);
		} else {
			buttonLayout.removeAllViewsInLayout();
		}

		if (okButton == null) {
			// OK and Cancel each get their own LoginButtonClickListener; a weight of 1 makes the
			// buttons in the row share its width equally.
			okButton = new Button(getContext(), null, R.attr.subtitle_style);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.leftMargin = 10;
			params.rightMargin = 10;
			okButton.setLayoutParams(params);
			okButton.setPadding(0, 5, 0, 5);
			okButton.setOnClickListener(new LoginButtonClickListener(this));
		}

		buttonLayout.addView(okButton);

		buttonLayout.setPadding(0, 5, 0, 5);

		// Applied on every rebuild, so a label chosen later by setBackBlock shows up after the
		// next SetContentView.
		okButton.setText(m_strOK);

		// The register button appears only when login is not mandatory and AppConfig.hideRegister
		// is false; it is then placed between OK and Cancel.
		if (!MustLogin() && !AppConfig.hideRegister) {
			if (registerButton == null) {
				registerButton = new Button(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				registerButton.setLayoutParams(params);

				registerButton
						.setOnClickListener(new StartSocketClickListener(this));
			}

			buttonLayout.addView(registerButton);

			registerButton.setText("注册");
		}

		if (cancelButton == null) {
			cancelButton = new Button(getContext(), null, R.attr.subtitle_style);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.leftMargin = 10;
			params.rightMargin = 10;
			cancelButton.setLayoutParams(params);
			cancelButton.setPadding(0, 5, 0, 5);
			cancelButton.setOnClickListener(new LoginButtonClickListener(this));
		}

		buttonLayout.addView(cancelButton);

		cancelButton.setText(m_strCancel);

		contentLayout.addView(buttonLayout);

		// Final nesting: this block, then scrollView, then contentLayout, which holds the title,
		// account row, password row and button row.
		scrollView.addView(contentLayout);

		addView(scrollView);

	}

	/**
	 * Logs in with the account and password just entered. The session is dropped so the network
	 * thread sends the login packet, which carries AppConfig.phoneNumber; ReadLogin handles the
	 * reply.
	 */
	static void handleLogin(CBlockLogin owner) {
		// The number comes from AppConfig.account, not from the text field, so the typed account
		// has to be stored there before this is called.
		AppConfig.phoneNumber = AppConfig.account;
		AppConfig.sessionActive = false;
		AppConfig.loggedIn = false;
		owner.m_bSocketed = false;
		owner.m_bJustIO = true;
		owner.StartSocket();
	}

	@Override
	public void Size() {
		super.Size();
	}

	@Override
	public void keyPressed(int keyCode) {
	}

	/**
	 * Sets the block to return to and picks the labels: Cancel is always "取消", and OK is "登录" when
	 * the saved account has exactly 11 characters or a saved token exists, otherwise "退出".
	 * AppConfig.savedAccount must not be null here because its length is read.
	 */
	public final void setBackBlock(CBlock block) {
		m_blockBack = block;

		m_strCancel = "取消";
		if (AppConfig.savedAccount.length() == 11) {
			m_strOK = "登录";
		} else if (!(AppConfig.savedToken == null)) {
			m_strOK = "登录";
		} else {
			m_strOK = "退出";
		}

		titleText = "用户登录";

		// Runs the base sizing after the labels change; the buttons only show the new text on the
		// next SetContentView.
		Size();
	}
}
