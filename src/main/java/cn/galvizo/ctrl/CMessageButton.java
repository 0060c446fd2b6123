package cn.galvizo.ctrl;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import com.alnozo.receive.MessageReceive;

public class CMessageButton extends LinearLayout {
	/**
	 * This is static, so every button shares one receiver, and each new button takes over the
	 * registration.
	 */
	static MessageReceive messageReceiver = null;

	public CMessageButton(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init();
	}

	public CMessageButton(Context context) {
		super(context);
		init();
	}


	private void init() {
		setOnClickListener(new HallInfoClickListener(this));
		// The earlier receiver is unregistered first, so only the newest button gets the
		// broadcasts.
		if (messageReceiver != null) {
			getContext().unregisterReceiver(messageReceiver);
		}
		messageReceiver = new MessageBroadcastReceiver(this);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.alnozo.receive.MessageReceive");
		getContext().registerReceiver(messageReceiver, intentfilter);
	}

    /**
     * The badge shows only when result is 0 and msgTotal parses to a positive integer.
     */
    public final void updateUnreadCount(int result,String msgTotal) {
		int count;
		TextView textview = null;
		// A nonzero result or an empty total leaves the badge as it is.
		if(result != 0 || msgTotal == null || msgTotal.length() <= 0) {
			return;
		}
		try {
            Integer value = Integer.valueOf(msgTotal);
			count = value.intValue();
		}
        catch(Exception ex)
        {
            // Non-numeric text hides the badge instead of leaving an old number on show.
            View view = findViewById(R.id.c_msgbtn);
            if(view == null)
                return;
            textview = (TextView)view.findViewById(R.id.msgbtn_msg_text);
            // 8 is View.GONE.
            textview.setVisibility(8);
            return;
        }
        catch(Throwable ex)
        {
            View view = findViewById(R.id.c_msgbtn);
            if(view != null)
                ((TextView)view.findViewById(R.id.msgbtn_msg_text)).setVisibility(8);
            throw ex;
        }
		View view = findViewById(R.id.c_msgbtn);
		if(view == null)
			return;
		textview = (TextView) view.findViewById(R.id.msgbtn_msg_text);
		if(textview != null && count > 0) {
			// 0 is View.VISIBLE.
			textview.setVisibility(0);
			textview.getPaint().setFakeBoldText(true);
			textview.setText((new StringBuilder()).append("").append(count).toString());
			// The last count shown is also kept in AppConfig, as text.
			AppConfig.unreadMessageCount = (new StringBuilder()).append(count).toString();
			if(textview.getBackground() == null)
				textview.setBackgroundDrawable(getResources().
						                       getDrawable(R.drawable.p_redpoint));
			return;
		}
		textview.setVisibility(8);
		return;
	}

}
