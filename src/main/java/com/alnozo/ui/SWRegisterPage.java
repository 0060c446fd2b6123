/*
 * Account entry page: onFinishInflate finds the input field and the button, then InitBlock runs
 * SetContentView to copy the input into AppConfig.userAccount and attach the click listener. Its
 * own RequestData sends nothing. selectServerUrl chooses a server base URL and then calls the base
 * RequestData.
 */
package com.alnozo.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.Arrays;

public class SWRegisterPage extends SWGuiBase {

    EditText inputEdit;
    private TextView enableButton;

    public SWRegisterPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SWRegisterPage(Context context) {
        super(context);
    }

    /**
     * Returns quietly when the context or the field is null; otherwise it hides the soft keyboard
     * for the field's window.
     */
    protected static void hideKeyboard(Context context, EditText editText) {
        if (context == null || editText == null)
            return;
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard before the base class teardown runs.
     */
    public void BeforeDelete() {
        if (inputEdit != null) {
            InputMethodManager imm = ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
        super.BeforeDelete();
    }

    public short GetDataType() {
        return GetLoginDataType();
    }

    /**
     * SetContentView needs the views found in onFinishInflate, so InitBlock must run after
     * inflation.
     */
    public void InitBlock() {
        super.InitBlock();
        SetContentView();
    }

    /**
     * Sends nothing; requests go through selectServerUrl, which calls the base RequestData.
     */
    public void RequestData() {

    }

    public void SetContentView() {
        if (inputEdit != null) {
            Editable editable = inputEdit.getEditableText();
            // A missing editable gives an empty account rather than null.
            AppConfig.userAccount = (editable == null) ? "" : editable.toString();
        }
        if (enableButton != null) {
            enableButton.setOnClickListener(new RegisterClickListener(this));
        }
    }

    // Picks the server address whose time value is the smallest.
    public final void selectServerUrl() {
        if (AppConfig.timeSlots != null && AppConfig.timeSlots.length > 0) {
            int position = 0;
            // Sorting a clone leaves AppConfig.timeSlots in server order, so its indices still
            // line up with serverAddresses.
            long[] timeSlots = AppConfig.timeSlots.clone();
            if (timeSlots != null) {
                Arrays.sort(timeSlots);
            }
            // The loop keeps the last match, so on ties the later index wins: {30, 10, 20, 10}
            // gives position 3.
            for (int i = 0; i < AppConfig.timeSlots.length; i++) {
                if (timeSlots[0] == AppConfig.timeSlots[i]) {
                    position = i;
                }
            }
            // When there are too few addresses, the previous base URL stays.
            if (AppConfig.serverAddresses != null && AppConfig.serverAddresses.size() > position) {
                AppConfig.serverBaseUrl = "http://" + (String) AppConfig.serverAddresses.elementAt(position);
            }
        }
        // Runs even when no time slots exist, using whatever base URL is already set.
        super.RequestData();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        enableButton = (TextView) findViewById(R.id.sywg_register_enable_btn);
        inputEdit = (EditText) findViewById(R.id.sywg_register_edt);
    }

    /**
     * Back returns true, either closing the search dialog or asking CStock to confirm exit; other
     * keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            ggSearchTextTemp = "";
            if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
                m_SearchDialog.dismiss();
                m_SearchDialog = null;
            } else if (CStock.instance != null) {
                CStock.instance.confirmExit();
            }
            break;

        default:
            bool = false;
            break;
        }
        return bool;
    }
}
