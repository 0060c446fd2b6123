/*
 * Launches ShowAlertMessgeAty directly with two AlertItems under the poller's count key and reads
 * its text view. With state 0 the view shows the fixed prefix followed by each item's string form
 * in array order; with state 1 it shows the prefix alone.
 */
package com.alnozo.aty;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alnozo.data.AlertItem;
import com.alnozo.service.SWAlertMessageGetor;

import cn.galvizo.pad.main.R;

import static org.junit.Assert.*;

/**
 * S3: nothing in the code launches ShowAlertMessgeAty (it is declared, not exported); launched
 * with the alert poller's keys it shows the alerts after its fixed prefix, and nothing of them
 * when the state is not 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAlertMessageTest {
	@Test
	public void alertsShowOnlyForStateZero() {
		AlertItem[] alerts = { new AlertItem("浦发银行 7.56", "浦发银行上涨到7.50", "14:30", "价格预警"),
				new AlertItem("招商银行 33.20", "招商银行下跌到34.00", "14:31", "价格预警") };
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAlertMessgeAty.class)
				.putExtra(SWAlertMessageGetor.msgStateKey, 0).putExtra(SWAlertMessageGetor.msgCountKey, alerts);
		ShowAlertMessgeAty shown = Robolectric.buildActivity(ShowAlertMessgeAty.class, intent).setup().get();
		assertEquals("xxxxxxxxxxxxxx" + alerts[0] + alerts[1],
				((TextView) shown.findViewById(R.id.sywg_show_alert_msg_text)).getText().toString());

		// The same intent is reused with only the state changed, so the alerts are still in its
		// extras and their absence from the text comes from the state alone.
		intent.putExtra(SWAlertMessageGetor.msgStateKey, 1);
		shown = Robolectric.buildActivity(ShowAlertMessgeAty.class, intent).setup().get();
		assertEquals("xxxxxxxxxxxxxx", ((TextView) shown.findViewById(R.id.sywg_show_alert_msg_text)).getText().toString());
	}
}
