/*
 * Builds the card payment form and sends it as a single request through the block's network cycle.
 * setupCard must run before the form is built, because SetContentView reads payType only once to
 * decide whether the two extra fields exist. Submitting clears m_bSocketed, so GetDataType turns
 * non-zero and the request is sized and written from payData. ReadData then sets m_bSocketed
 * again, stops the thread and posts the gateway's answer, or a warning, to m_handler.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URLEncoder;

/**
 * 软件缴费（充值卡）页面。
 * 输入卡号与密码（payType 2 另有两个附加字段），提交到缴费网关（IO 类型 3：表单 POST，无包头），
 * 网关的原样答复显示给用户。本页不改变任何使用权限，权限仍以登录时服务器下发的为准。
 */
public class CBlockCard extends CBlock {

	// 1 年卡充值（卡号+密码），2 充值卡缴费（另含附加字段）
	protected int payType = 1;
	// 提交给网关的表单数据
	protected byte[] payData = null;

	protected TextView titleView = null;
	protected LinearLayout inputRow = null;
	protected EditText cardNumberEdit = null;
	protected EditText passwordEdit = null;
	protected EditText extraEdit1 = null;
	protected EditText extraEdit2 = null;
	protected Button submitButton = null;
	protected Button backButton = null;

	public CBlockCard(Context context) {
		super(context);
	}

	public CBlockCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the block to return to and the pay type. Nothing is requested until the user submits.
	 */
	public final void setupCard(CBlock back, int type) {
		// With m_bSocketed true, GetDataType stays at 0, so nothing is sent until submitPay clears
		// it. payData is dropped so that an old form is never sent again.
		m_blockBack = back;
		payType = type;
		payData = null;
		m_bSocketed = true;
		m_strRequestInfo = "正在提交缴费请求...";
		SetBlockTitle("软件缴费");
	}

	@Override
	protected void SetBlockTitle(String title) {
		m_strBlockTitle = title;
		SetTitleView(title);
	}

	private EditText addInputRow(String label, int maxLength, boolean password) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		TextView labelView = new TextView(getContext());
		labelView.setText(label);
		labelView.setTextSize(AppConfig.fontSize);
		row.addView(labelView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		EditText edit = new EditText(getContext());
		edit.setTextSize(AppConfig.fontSize);
		edit.setMaxLines(1);
		// Caps the typed length: 12 for the card number and password, 20 for the extra fields.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// The system keyboard stays hidden; the touch listeners open the block's own keypad.
		edit.setInputType(InputType.TYPE_NULL);
		if (password)
			edit.setTransformationMethod(new PasswordTransformationMethod());
		// A zero width with weight 1 lets the field take all the width left over after the label.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		row.addView(edit, lp);
		addView(row, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// inputRow keeps only the first row added, which is the card number row.
		if (inputRow == null)
			inputRow = row;
		return edit;
	}

	@Override
	public void SetContentView() {
		// Building only once keeps repeated InitBlock calls from stacking a second form.
		if (cardNumberEdit != null)
			return;
		setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(getContext());
		titleView.setText(payType == 1 ? "年卡充值" : "充值卡缴费");
		titleView.setTextSize(AppConfig.fontSize);
		addView(titleView);

		cardNumberEdit = addInputRow("卡号：", 12, false);
		cardNumberEdit.setOnTouchListener(new CardNumberTouchListener(this));
		passwordEdit = addInputRow("密码：", 12, true);
		passwordEdit.setOnTouchListener(new PasswordTouchListener(this));
		// Only type 2 gets the extra fields. For type 1 they stay null, and textOf turns them into
		// empty strings.
		if (payType == 2) {
			extraEdit1 = addInputRow("面额：", 20, false);
			extraEdit1.setOnTouchListener(new ExtraField1TouchListener(this));
			extraEdit2 = addInputRow("手机号码：", 20, false);
			extraEdit2.setOnTouchListener(new ExtraField2TouchListener(this));
			// Prefilled from AppConfig.phoneNumber at the time the form is built.
			extraEdit2.setText(AppConfig.phoneNumber);
		}

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		submitButton = new Button(getContext());
		submitButton.setText("提交");
		submitButton.setOnClickListener(new CardSubmitClickListener(this));
		buttons.addView(submitButton);
		backButton = new Button(getContext());
		backButton.setText("返回");
		backButton.setOnClickListener(new CardActionClickListener(this));
		buttons.addView(backButton);
		addView(buttons);
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetContentView();
	}

	@Override
	public void InitBlock(boolean init) {
		// true reruns the base setup before building the form; false only builds the form, which
		// does nothing once it exists.
		if (init)
			InitBlock();
		else
			SetContentView();
	}

	@Override
	public void RequestData() {
		// The page only sends when the user submits (submitPay).
	}

	private static String textOf(EditText edit) {
		// A missing field or empty text gives an empty string, so every key still appears in the
		// form.
		if (edit == null || edit.getText() == null)
			return "";
		return edit.getText().toString().trim();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// Falls back to the raw text if encoding throws. URLEncoder also turns spaces into
			// plus signs, so "12 34" is sent as "12+34".
			return value;
		}
	}

	/** The form for pay type 2: card number, password and the two extra fields. */
	protected final String buildPayData() {
		StringBuilder sb = new StringBuilder();
		sb.append("cardNumber=").append(encode(textOf(cardNumberEdit)));
		sb.append("&cardPwd=").append(encode(textOf(passwordEdit)));
		sb.append("&amount=").append(encode(textOf(extraEdit1)));
		sb.append("&mobile=").append(encode(textOf(extraEdit2)));
		sb.append("&account=").append(encode(AppConfig.userName));
		return sb.toString();
	}

	/** Sends the payment and shows the progress dialog while it runs. */
	protected final void submitPay() {
		// Other pay types send payData as it was left. While it is null, the length is 0 and
		// nothing is written.
		if (payType == 1) {
			// The annual card needs only its number and password.
			payData = ("cardNumber=" + encode(textOf(cardNumberEdit)) + "&cardPwd="
					+ encode(textOf(passwordEdit)) + "&account=" + encode(AppConfig.userName))
					.getBytes();
		}
		// Clearing the flag first makes GetDataType return 1 for the request that StartSocket
		// starts.
		m_bSocketed = false;
		StartSocket();
		// StartSocket may return with the flag already set again; in that case no dialog is shown.
		if (!m_bSocketed) {
			if (m_progress == null)
				InitProgressDialog();
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}
	}

	@Override
	public short GetIOType() {
		return 3;
	}

	/**
	 * Any non-zero type makes the network thread send; gateway requests carry no packet header,
	 * so the value itself is never transmitted.
	 */
	@Override
	public short GetDataType() {
		return m_bSocketed ? (short) 0 : (short) 1;
	}

	@Override
	public int GetDataLength() {
		return payData == null ? 0 : payData.length;
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			if (payData != null)
				out.write(payData);
		} catch (Exception e) {
		}
	}

	/**
	 * The gateway answers with plain text. It is shown as it is; an empty or unreadable answer
	 * gets a notice instead. No right is granted here.
	 */
	@Override
	public boolean ReadData(DataInputStream in, NetworkThread thread) {
		String text = null;
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			// Reads until the end of the stream, where read returns -1. The whole answer is
			// buffered before it is decoded.
			while ((n = in.read(chunk)) > 0)
				buf.write(chunk, 0, n);
			// Because the text is decoded as UTF-8 and trimmed, an answer made only of whitespace
			// counts as empty below.
			text = new String(buf.toByteArray(), "UTF-8").trim();
		} catch (Exception e) {
		}
		// Set whether or not reading succeeded, so GetDataType returns 0 afterwards in both cases.
		m_bSocketed = true;
		thread.stopped = true;
		if (text != null && text.length() > 0)
			m_handler.post(new RechargeResultTask(this, text));
		else
			m_handler.post(new CardWarningAlertTask(this, "缴费请求未得到答复，请稍候重试。"));
		// Always true, including when the read threw and text stayed null.
		return true;
	}
}
