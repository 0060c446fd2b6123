/*
 * An on-screen keyboard widget that stacks an optional single-line edit field above an inflated
 * key layout and feeds key presses into that field. The static create method picks a subclass by
 * mode. Each subclass inflates its own key layout into keyboardView and then calls the base
 * buildLayout, which binds the keys it finds, clears the widget and adds the field and keyboard.
 * Plain keys go through onClick into insertText, which keeps the text within maxLength. The delete
 * key trims the last character, and the 123 and abc keys swap the layout in place and rebind it.
 * Ok and cancel clicks go to listeners stored by the caller, which bindKeys reattaches each time
 * it runs.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.pad.main.R;

public class ymEditBox extends LinearLayout implements View.OnClickListener{

	/**
	 * Key layout currently shown. A subclass sets it before buildLayout, and onClick replaces it
	 * when the 123 or abc key switches layouts.
	 */
	protected ViewGroup keyboardView;
	/**
	 * Field that receives key text. It is either supplied through setEditText or inflated by
	 * buildLayout; while it is null, onClick ignores every key.
	 */
	protected EditText inputEdit;
	
	protected TextView digitKey0;
	protected TextView digitKey1;
	protected TextView digitKey2;
	protected TextView digitKey3;
	protected TextView digitKey4;	
	protected TextView digitKey5;
	protected TextView digitKey6;
	protected TextView digitKey7;
	protected TextView digitKey8;	
	protected TextView digitKey9;
	protected TextView digitKey000;
	protected TextView digitKey600;
	protected TextView digitKey601;
	protected TextView digitKey002;
	protected TextView digitKey200;
	protected TextView digitKey300;
	protected TextView deleteKey;
	protected TextView okKey;
	protected TextView cancelKey;
	
	/**
	 * Kept so that bindKeys can reattach them to the ok and cancel keys of each newly inflated
	 * layout.
	 */
	protected android.view.View.OnClickListener okListener = null;
	protected android.view.View.OnClickListener cancelListener = null;

	protected int mode = 0;
	/**
	 * Upper bound on text length, enforced only by insertText; deleteLastChar does not read it.
	 */
	protected int maxLength=12;
	
	public ymEditBox(Context context) {
		super(context);
		// Vertical orientation puts the edit field, which is added first, above the keyboard.
		setOrientation(LinearLayout.VERTICAL);
	}

	public ymEditBox(Context context, AttributeSet attrs) {
		super(context,attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Keys that swap between the letter layout and the stock layout; either is null while the
	 * current layout lacks it.
	 */
	protected TextView switchToNumberKey = null;
	protected TextView switchToLetterKey = null;
	protected TextView letterKeyA = null;
	protected TextView letterKeyB = null;
	protected TextView letterKeyC = null;
	protected TextView letterKeyD = null;
	protected TextView letterKeyE = null;
	protected TextView letterKeyF = null;
	protected TextView letterKeyG = null;
	protected TextView letterKeyH = null;
	protected TextView letterKeyI = null;	
	protected TextView letterKeyJ = null;
	protected TextView letterKeyK = null;
	protected TextView letterKeyL = null;
	protected TextView letterKeyM = null;
	protected TextView letterKeyN = null;	
	protected TextView letterKeyO = null;
	protected TextView letterKeyP = null;
	protected TextView letterKeyQ = null;
	protected TextView letterKeyR = null;
	protected TextView letterKeyS = null;	
	protected TextView letterKeyT = null;
	protected TextView letterKeyU = null;
	protected TextView letterKeyV = null;
	protected TextView letterKeyW = null;
	protected TextView letterKeyX = null;	
	protected TextView letterKeyY = null;
	protected TextView letterKeyZ = null;

	public final EditText getEditText()
	{
		return inputEdit;
	}
	/**
	 * A null listener is ignored and the previous one stays. Before buildLayout the key has not
	 * been looked up, so the listener is only stored and bindKeys attaches it later.
	 */
	public final void setOkListener(android.view.View.OnClickListener listener) {
		if (listener != null) {
			if (okKey != null)
				okKey.setOnClickListener(listener);
			okListener = listener;
		}
	}
	public final void setCancelListener(android.view.View.OnClickListener listener) {
		if (listener != null) {
			if (cancelKey != null)
				cancelKey.setOnClickListener(listener);
			cancelListener = listener;
		}
	}
	public final void setMaxLength(int len)
	{
		maxLength = len;
	}
	/**
	 * Supplying a field before buildLayout makes buildLayout skip inflating its own.
	 */
	public final void setEditText(EditText edit, int len)
	{
		inputEdit = edit;
		maxLength = len;
	}

	
	/**
	 * 点击ok键
	 */
	public final void clickOkKey()
	{
		// Fires whatever listener is attached to the ok key, so it has no effect until
		// setOkListener has supplied one.
		if(okKey!=null)
		{
			okKey.performClick();
		}
	}
	/**
	 * Expects keyboardView to be inflated already: subclasses inflate it and then call here, and
	 * with keyboardView null nothing happens.
	 */
	protected void buildLayout(boolean includeEdit)
	{
		if(keyboardView!=null)
		{
			// Keys are looked up and bound before the widget is cleared; the lookups search
			// keyboardView itself, which does not need to be attached yet.
			bindKeys();
			removeAllViews();
			
			// The context must be an Activity, because its layout inflater is used; any other
			// context makes this cast throw ClassCastException.
			Activity activity = (Activity) this.getContext();			
			if (inputEdit==null && includeEdit)
			{
				// Inflated only when no field was supplied and the caller asked for one. It is
				// added before the keyboard so that it sits on top.
				inputEdit = (EditText)activity.getLayoutInflater().inflate(R.layout.edt_input, null);
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
				inputEdit.setMaxLines(1);
				inputEdit.setOnTouchListener(new ConsumeTouchListener(this));

				addView(inputEdit);
			}
			if(keyboardView!=null)
			{
				addView(keyboardView);
			}
		}
	}
	
	/**
	 * Mode 0 builds the stock keyboard, 1 the number keyboard, and any other value the letter
	 * keyboard; for example, 2 and -1 both give letters. The layout is built before returning, so
	 * the result is ready to add to a view hierarchy.
	 */
	public static ymEditBox create(Context context,int mode,boolean includeEdit)
	{
		ymEditBox result = null;
		
		if (mode == 0) {
			result = new ymEditBoxStock(context);
		}
		else if(mode == 1)
		{
			result = new ymEditBoxNumber(context);
		}
		else
		{
			result = new ymEditBoxLetter(context);
		}
		
		result.buildLayout(includeEdit); 
		
		return result;
	}
	
	
	/**
	 * 插入字符
	 * @param text
	 */
	public final void insertText(String text) {		
		if(inputEdit!=null)
		{
			int cursorPos;
			String leftText = "";
			String rightText = "";
			String newText;
			
			// Text is inserted at the end of the current selection, splitting the existing text at
			// that point.
			cursorPos = inputEdit.getSelectionEnd();
			
			if (inputEdit != null) {
				if(inputEdit.getText()!=null)
				{
					String inputText = inputEdit.getText().toString();
					
					leftText = inputText.substring(0, cursorPos);
					rightText = inputText.substring(cursorPos, inputText.length());
				}
			}

			newText = leftText + text + rightText;
			
			// Empty or null key text, or a result longer than maxLength, leaves the text unchanged
			// and shows a short toast instead. For example, with maxLength 12, an 11-character
			// text accepts a one-character key but rejects a two-character one.
			if(text!=null && !text.equals("") && newText.length() <= maxLength ){
				
				inputEdit.setText(newText);		
				Editable tt = inputEdit.getEditableText();
				String leftTextNew = "";
				if(tt!=null)
				{
					leftTextNew = tt.toString();					
				}
				
				// The caret goes to the end of the whole text, not just after the inserted part.
				// With "12" + "5" + "34" it lands at 5.
				int newPos = leftTextNew.length();
				inputEdit.setSelection(newPos);
			}else{
				Toast.makeText(getContext(), "\u5bf9\u4e0d\u8d77\u60a8\u7684\u8f93\u5165\u5df2\u7ecf\u8d85\u9650", Toast.LENGTH_SHORT).show();	
			}
		}
	}
	

	/**
	 * Delete编辑框中最后一个字符
	 */
	public final void deleteLastChar() {
		// Get the original contents of the TextView 
		if(inputEdit!=null)
		{
			String currentContents = inputEdit.getText().toString();

			// Removes the final character wherever the caret is, then moves the caret to the end;
			// an empty field is left as it is.
			if(currentContents!=null && currentContents.length()>0)
			{
				String newContents = currentContents.substring(0, currentContents.length()-1);
				
				if(newContents!=null)
				{
					inputEdit.setText(newContents);
					inputEdit.setSelection(inputEdit.getText().length());
				}
			}						
		}
	}
	
	/**
	 * Bind key click event to edit text
	 */
	private void bindKeys()
	{
		// Each key id is looked up in keyboardView, and ids missing from the current layout give
		// null and are skipped, so one method serves every layout. Digit keys, letter keys, the
		// switch keys and delete are bound to this widget's onClick.
		digitKey0 = (TextView)keyboardView.findViewById(R.id.letter_0);
		if (digitKey0 != null)
			digitKey0.setOnClickListener(this);
		digitKey1 = (TextView)keyboardView.findViewById(R.id.letter_1);
		if (digitKey1 != null)
			digitKey1.setOnClickListener(this);
		digitKey2 = (TextView)keyboardView.findViewById(R.id.letter_2);
		if (digitKey2 != null)
			digitKey2.setOnClickListener(this);
		digitKey3 = (TextView)keyboardView.findViewById(R.id.letter_3);
		if (digitKey3 != null)
			digitKey3.setOnClickListener(this);
		digitKey4 = (TextView)keyboardView.findViewById(R.id.letter_4);
		if (digitKey4 != null)
			digitKey4.setOnClickListener(this);
		digitKey5 = (TextView)keyboardView.findViewById(R.id.letter_5);
		if (digitKey5 != null)
			digitKey5.setOnClickListener(this);	
		digitKey6 = (TextView)keyboardView.findViewById(R.id.letter_6);
		if (digitKey6 != null)
			digitKey6.setOnClickListener(this);
		digitKey7 = (TextView)keyboardView.findViewById(R.id.letter_7);
		if (digitKey7 != null)
			digitKey7.setOnClickListener(this);
		digitKey8 = (TextView)keyboardView.findViewById(R.id.letter_8);
		if (digitKey8 != null)
			digitKey8.setOnClickListener(this);
		digitKey9 = (TextView)keyboardView.findViewById(R.id.letter_9);
		if (digitKey9 != null)
			digitKey9.setOnClickListener(this);	
		digitKey600 = (TextView)keyboardView.findViewById(R.id.letter_600);
		if (digitKey600 != null)
			digitKey600.setOnClickListener(this);
		digitKey601 = (TextView)keyboardView.findViewById(R.id.letter_601);
		if (digitKey601 != null)
			digitKey601.setOnClickListener(this);
		digitKey000 = (TextView)keyboardView.findViewById(R.id.letter_000);
		if (digitKey000 != null)
			digitKey000.setOnClickListener(this);
		digitKey002 = (TextView)keyboardView.findViewById(R.id.letter_002);
		if (digitKey002 != null)
			digitKey002.setOnClickListener(this);
		digitKey200 = (TextView)keyboardView.findViewById(R.id.letter_200);
		if (digitKey200 != null)
			digitKey200.setOnClickListener(this);	
		digitKey300 = (TextView)keyboardView.findViewById(R.id.letter_300);
		if (digitKey300 != null)
			digitKey300.setOnClickListener(this);
		letterKeyA = (TextView)keyboardView.findViewById(R.id.letter_a);
		if (letterKeyA != null)
			letterKeyA.setOnClickListener(this);
		letterKeyB = (TextView)keyboardView.findViewById(R.id.letter_b);
		if (letterKeyB != null)
			letterKeyB.setOnClickListener(this);
		letterKeyC = (TextView)keyboardView.findViewById(R.id.letter_c);
		if (letterKeyC != null)
			letterKeyC.setOnClickListener(this);
		letterKeyD = (TextView)keyboardView.findViewById(R.id.letter_d);
		if (letterKeyD != null)
			letterKeyD.setOnClickListener(this);
		letterKeyE = (TextView)keyboardView.findViewById(R.id.letter_e);
		if (letterKeyE != null)
			letterKeyE.setOnClickListener(this);
		letterKeyF = (TextView)keyboardView.findViewById(R.id.letter_f);
		if (letterKeyF != null)
			letterKeyF.setOnClickListener(this);
		letterKeyG = (TextView)keyboardView.findViewById(R.id.letter_g);
		if (letterKeyG != null)
			letterKeyG.setOnClickListener(this);
		letterKeyH = (TextView)keyboardView.findViewById(R.id.letter_h);
		if (letterKeyH != null)
			letterKeyH.setOnClickListener(this);
		letterKeyI = (TextView)keyboardView.findViewById(R.id.letter_i);
		if (letterKeyI != null)
			letterKeyI.setOnClickListener(this);
		letterKeyJ = (TextView)keyboardView.findViewById(R.id.letter_j);
		if (letterKeyJ != null)
			letterKeyJ.setOnClickListener(this);
		letterKeyK = (TextView)keyboardView.findViewById(R.id.letter_k);
		if (letterKeyK != null)
			letterKeyK.setOnClickListener(this);
		letterKeyL = (TextView)keyboardView.findViewById(R.id.letter_l);
		if (letterKeyL != null)
			letterKeyL.setOnClickListener(this);
		letterKeyM = (TextView)keyboardView.findViewById(R.id.letter_m);
		if (letterKeyM != null)
			letterKeyM.setOnClickListener(this);
		letterKeyN = (TextView)keyboardView.findViewById(R.id.letter_n);
		if (letterKeyN != null)
			letterKeyN.setOnClickListener(this);
		letterKeyO = (TextView)keyboardView.findViewById(R.id.letter_o);
		if (letterKeyO != null)
			letterKeyO.setOnClickListener(this);
		letterKeyP = (TextView)keyboardView.findViewById(R.id.letter_p);
		if (letterKeyP != null)
			letterKeyP.setOnClickListener(this);
		letterKeyQ = (TextView)keyboardView.findViewById(R.id.letter_q);
		if (letterKeyQ != null)
			letterKeyQ.setOnClickListener(this);
		letterKeyR = (TextView)keyboardView.findViewById(R.id.letter_r);
		if (letterKeyR != null)
			letterKeyR.setOnClickListener(this);
		letterKeyS = (TextView)keyboardView.findViewById(R.id.letter_s);
		if (letterKeyS != null)
			letterKeyS.setOnClickListener(this);
		letterKeyT = (TextView)keyboardView.findViewById(R.id.letter_t);
		if (letterKeyT != null)
			letterKeyT.setOnClickListener(this);
		letterKeyU = (TextView)keyboardView.findViewById(R.id.letter_u);
		if (letterKeyU != null)
			letterKeyU.setOnClickListener(this);
		letterKeyV = (TextView)keyboardView.findViewById(R.id.letter_v);
		if (letterKeyV != null)
			letterKeyV.setOnClickListener(this);
		letterKeyW = (TextView)keyboardView.findViewById(R.id.letter_w);
		if (letterKeyW != null)
			letterKeyW.setOnClickListener(this);
		letterKeyX = (TextView)keyboardView.findViewById(R.id.letter_x);
		if (letterKeyX != null)
			letterKeyX.setOnClickListener(this);
		letterKeyY = (TextView)keyboardView.findViewById(R.id.letter_y);
		if (letterKeyY != null)
			letterKeyY.setOnClickListener(this);
		letterKeyZ = (TextView)keyboardView.findViewById(R.id.letter_z);
		if (letterKeyZ != null)
			letterKeyZ.setOnClickListener(this);
		
		switchToNumberKey = (TextView)keyboardView.findViewById(R.id.edt_123);
		if (switchToNumberKey != null)
			switchToNumberKey.setOnClickListener(this);
		switchToLetterKey = (TextView)keyboardView.findViewById(R.id.edt_abc);
		if (switchToLetterKey != null)
			switchToLetterKey.setOnClickListener(this);
		deleteKey = (TextView)keyboardView.findViewById(R.id.edt_delete);
		if (deleteKey != null)
			deleteKey.setOnClickListener(this);
		// Ok and cancel get the caller's stored listeners instead of onClick, and stay unbound
		// until a listener has been supplied.
		okKey = (TextView)keyboardView.findViewById(R.id.edt_ok);
		if (okKey != null && okListener != null)
			okKey.setOnClickListener(okListener);
		cancelKey = (TextView)keyboardView.findViewById(R.id.edt_cancel);
		if (cancelKey != null && cancelListener != null)
			cancelKey.setOnClickListener(cancelListener);

	}

	@Override
	public void onClick(View view) {
		if(inputEdit!=null)
		{
			// Every bound key is a TextView, so its label is available as the text to insert.
			TextView button = (TextView)view;
			if(view.equals(switchToNumberKey) || view.equals(switchToLetterKey)) {
				
				if(view!=null)
				{
					Activity activity = (Activity) this.getContext();
					// The old key view is removed, and a fresh one is inflated and added after the
					// edit field, filling the widget.
					removeView(keyboardView);
					
					LayoutParams layout = new LayoutParams(
				    		    LayoutParams.FILL_PARENT,
				    		    LayoutParams.FILL_PARENT);
					
					// The 123 key always shows the stock layout and the abc key the letter layout,
					// whichever subclass built the widget.
					if(view.equals(switchToNumberKey))
					{					
						keyboardView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.edt_stock, null);
						keyboardView.setLayoutParams(layout);
						addView(keyboardView);
						switchToLetterKey = (TextView)keyboardView.findViewById(R.id.edt_abc);
					}				
					else if(view.equals(switchToLetterKey))
					{
						keyboardView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.edt_letter, null);
						keyboardView.setLayoutParams(layout);
						addView(keyboardView);
						switchToNumberKey = (TextView)keyboardView.findViewById(R.id.edt_123);
					}
					
					// Only the key for switching back is looked up above; this call rebinds every
					// key of the new layout, including ok and cancel.
					bindKeys();
				}
			} 
			else if(view.equals(deleteKey))
			{
				deleteLastChar();
			}
			else if (view.equals(okKey))
			{
				// the ok key is handled by its own listener
			}
			else 
			{
				
				// Any other key inserts its own visible label at the caret, so multi-character
				// keys add their whole text at once.
				insertText(button.getText().toString());
			}
		}
    }
}
