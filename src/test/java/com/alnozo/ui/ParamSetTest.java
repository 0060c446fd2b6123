/*
 * Opens the system page's 参数设置 tab and checks that its first edit field shows and saves the
 * current indicator's parameters. Editing the field must update, without any save step, the values
 * held in AppConfig.sessionList element 0. The field's old value is then typed back, so the shared
 * parameters end as they began.
 */
package com.alnozo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.pad.AppRun;

/** 参数设置: the system page's tab shows the parameters of the chosen indicator. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class ParamSetTest {
	/**
	 * getDeclaredField looks only at the object's own runtime class, so a field declared in a
	 * superclass throws NoSuchFieldException.
	 */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void systemTabShowsIndicatorParameters() throws Exception {
		AppRun app = AppRun.start();
		SwSystemPage sys = SystemPageTest.openSystem(app);
		// Tapping paramSetView switches the tab; app.run(500) lets the page lay out before isShown
		// is checked.
		app.tap(sys.paramSetView);
		app.run(500);
		app.screenshot("param-set");
		SWParamSetPage page = sys.paramSetPage;
		// Read before any edit, so values[0] is the original first parameter and values[1] the
		// untouched second one.
		int[] values = page.currentIndicator.getValues(); // the K-line MA periods the charts use
		EditText first = (EditText) field(page, "valueEdit1");
		assertTrue(page.isShown());
		assertEquals(String.valueOf(values[0]), first.getText().toString());
		int old = values[0];
		first.setText("7"); // an edit is saved at once, and kept in the parameters the charts use
		assertEquals(7, ((cn.galvizo.data.ProtocolMessage) cn.galvizo.AppConfig.sessionList.elementAt(0)).getValues()[0]);
		// Only the first value may change; the second staying equal shows the edit did not rewrite
		// the whole set.
		assertEquals(values[1], ((cn.galvizo.data.ProtocolMessage) cn.galvizo.AppConfig.sessionList.elementAt(0)).getValues()[1]);
		// Restores the original value so later tests that read the shared parameters see what they
		// started with.
		first.setText(String.valueOf(old));
		assertEquals(old, page.currentIndicator.getValues()[0]);
	}
}
