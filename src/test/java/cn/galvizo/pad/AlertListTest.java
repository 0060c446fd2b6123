/*
 * Launches YMNotifyInfoList with one alert in its intent and checks how the first list row renders
 * it. Clicking that row must start CDaoActivity for the alert's stock, and the list activity must
 * finish.
 */
package cn.galvizo.pad;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alnozo.data.AlertItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Vector;

import cn.galvizo.pad.main.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The price-alert list the alert notification opens; a row leads to the stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class AlertListTest {
	@Test
	public void alertRowOpensStock() throws Exception {
		// the notification's intent as SWAlertMessageGetor builds it
		Vector<AlertItem> alerts = new Vector<AlertItem>();
		alerts.add(new AlertItem("600000", "浦发银行", "7.50", "上涨到7.50"));
		// The action is the current time in milliseconds, and the alerts travel as one
		// Serializable Vector under the key params.
		Intent intent = new Intent(String.valueOf(System.currentTimeMillis()));
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", alerts);
		intent.putExtras(bundle);
		// setup() takes the activity through create, start and resume, so the adapter is filled
		// before it is read.
		ActivityController<YMNotifyInfoList> c = Robolectric.buildActivity(YMNotifyInfoList.class, intent).setup();
		ListView list = (ListView) c.get().findViewById(R.id.info_list_content);
		// Row 0 is requested from the adapter directly instead of being read from a laid-out
		// child.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("浦发银行(600000)  预警价格：7.50", ((TextView) row.findViewById(R.id.r_row1)).getText().toString());
		assertEquals("上涨到7.50", ((TextView) row.findViewById(R.id.r_row2)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(CDaoActivity.class.getName(), next.getComponent().getClassName());
		Bundle params = next.getBundleExtra("params");
		// The code arrives as a string inside the alert but must come back as the int goodsid,
		// while blockid names the goods pager layout.
		assertEquals(R.layout.sywg_goods_pager, params.getInt("blockid"));
		assertEquals(600000, params.getInt("goodsid"));
		assertTrue(c.get().isFinishing());
	}
}
