/*
 * Opens column 300 through OnInfoEvent and moves to the categories list, then taps its first
 * article. The text view must show the server's body and title, with body text that stands out
 * from the page background. The next button must then load the article of the following row.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;

/** An article opened from the categories page shows the server's text (1005); next steps on. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class InfoTextTest {
	@Test
	public void articleShowsServerTextAndNextOne() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		CBlockInfoTitle live = (CBlockInfoTitle) home.OnInfoEvent("资讯", new String[] { "股市直播" }, new short[] { 300 }, 0);
		new TitleListInfoClickListener(live).onClick(live);
		CBlockListInfo info = app.until(CBlockListInfo.class, 5000);
		app.until("articles", 10000, () -> info.listLayout.getChildCount() > 1);

		TextView first = (TextView) info.listLayout.getChildAt(0);
		// substring(1) drops the row's leading marker character, leaving the article's title.
		String title = first.getText().toString().substring(1);
		app.tap(first);
		CBlockInfoText text = app.until(CBlockInfoText.class, 5000);
		app.until("text", 10000, () -> text.body != null && text.body.length() > 0);
		assertEquals(ServerNews.body(title), text.body);
		assertEquals(title, text.titleView.getText().toString());
		// the body's text (drawn black) reads on the page behind it
		android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		text.scrollView.getBackground().setBounds(0, 0, 8, 8);
		text.scrollView.getBackground().draw(new android.graphics.Canvas(page));
		assertTrue(Math.abs(luminance(page.getPixel(4, 4)) - luminance(text.contentView.getCurrentTextColor())) > 150);

		String next = ((TextView) info.listLayout.getChildAt(1)).getText().toString().substring(1);
		app.tap(text.nextButton);
		app.until("next text", 10000, () -> text.body != null && text.body.length() > 0);
		assertEquals(ServerNews.body(next), text.body);
	}

	/**
	 * Weighted brightness from 0 to 255; white gives (299+587+114)*255/1000 = 255 and black 0, so
	 * the gap of more than 150 demands clear contrast.
	 */
	static int luminance(int c) {
		return (299 * android.graphics.Color.red(c) + 587 * android.graphics.Color.green(c) + 114 * android.graphics.Color.blue(c)) / 1000;
	}
}
