/*
 * Opens 关于 from the account list and checks that the about dialog shows AppConfig.buildInfo. Its
 * help button must then close that dialog and open a 软件帮助 dialog whose message is exactly the raw
 * rjsm resource.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;

/** 关于 of the account list shows the about dialog; its 帮助 replaces it with the software help (raw rjsm, GB2312). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class AboutTest {

	@Test
	public void aboutAndHelp() throws Exception {
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		SystemListTest.tapItem(app, list, "关于");
		AlertDialog about = app.untilTitle("关于本软件", 5000);
		assertEquals(AppConfig.buildInfo, ((TextView) about.findViewById(R.id.e_aboutbuild)).getText().toString());

		app.tap(about.findViewById(R.id.e_btnhelp));
		assertFalse(about.isShowing());
		AlertDialog shown = app.untilTitle("软件帮助", 5000);
		InputStream in = app.activity.getResources().openRawResource(R.raw.rjsm);
		// Decoded as GB2312 with carriage returns removed so it matches the dialog's message line
		// for line; the startsWith check confirms the charset read the heading correctly.
		String help = new String(in.readAllBytes(), "gb2312").replace("\r", "");
		assertTrue(help.startsWith("软件说明"));
		assertEquals(help, AppRun.message(shown));
	}
}
