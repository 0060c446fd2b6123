/*
 * Activity that shows alert text passed in through its launching Intent: it reads a level and a
 * serializable payload, then renders a fixed prefix followed by the string form of one AlertItem
 * or of every item in an AlertItem array.
 */
package com.alnozo.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import com.alnozo.data.AlertItem;
import com.alnozo.service.SWAlertMessageGetor;

import java.io.Serializable;

public class ShowAlertMessgeAty extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-less window feature must be requested before setContentView adds content,
		// which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sywg_show_alert_msg);
		
		
		TextView msgText = (TextView)findViewById(R.id.sywg_show_alert_msg_text);
		
		Intent it = getIntent();
		if(msgText != null && it != null){
			// A missing level defaults to 1, and only level 0 adds alert text, so an Intent
			// without this extra shows just the prefix.
			int msgTypeLevel = it.getIntExtra(SWAlertMessageGetor.msgStateKey, 1);
			
			Serializable msgData = it.getSerializableExtra(SWAlertMessageGetor.msgCountKey);
			
			StringBuilder buf = new StringBuilder("xxxxxxxxxxxxxx");
			
			if(msgData != null && msgTypeLevel == 0){
				// Array items are appended back to back with no separator between them.
				if(msgData instanceof AlertItem[]){
					AlertItem[] p_alertItem = (AlertItem[])msgData;
					for(AlertItem para: p_alertItem)
						buf.append(para.toString());
				}
				else if(msgData instanceof AlertItem){
					AlertItem p_alertItem = (AlertItem)msgData;
					String paraString = p_alertItem.toString();
					buf.append(paraString);
				}
			}
			
			msgText.setText(buf.toString());
		}
	}
}
