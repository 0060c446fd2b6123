/*
 * Checks the scrolling headline ticker on home, its popup with the full article, the pushed
 * notice, and the roll poller that a resume starts, each against the ServerNews data. The ticker
 * only moves when frames are drawn, so the first test draws home's scroll view into a bitmap
 * offscreen on every poll. The second test shares the static CBlock.m_vRollInfo with other code.
 * It clears that list before resuming and again in finally, and it stops the manager's threads so
 * the poller does not keep filling the list for later tests.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.widget.ListView;
import android.widget.PopupWindow;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.data.Article;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;
import com.alnozo.ui.SWWebViewPage;

/**
 * The rolling ticker (EMCmsInfo infotype=4) with its popup, the 蹦蹦 notice (infotype=2), and
 * the binary roll poller (2303) a resumed session starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TickerTest {
	@Test
	public void tickerShowsServerHeadlinesAndOpensThem() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		List<String> headlines = new ArrayList<String>();
		for (String[] a : ServerNews.articles(300, 0, 30))
			headlines.add(a[0]);
		// the ticker starts on its default text; the frames drawn while it scrolls end it, and it
		// rolls on to a headline
		android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1024, 64, android.graphics.Bitmap.Config.ARGB_8888));
		app.until("ticker", 10000, () -> {
			// Each poll draws one frame, and only drawn frames move the ticker on toward the next
			// headline.
			home.m_scrollview.draw(frame);
			return headlines.contains(home.m_scrollview.getText().toString());
		});

		// a tap on the ticker, once its text has scrolled through (drawn frames move it; no more
		// are drawn here, so the end of the scroll is set), opens the headline in the template page
		home.m_scrollview.finished = true;
		String shown = home.m_scrollview.getText().toString();
		app.tap(home.m_scrollview);
		// Robolectric's shadow of the application keeps the most recent PopupWindow, and the
		// article page is inside it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		SWWebViewPage page = (SWWebViewPage) popup.getContentView().findViewById(R.id.layout_main);
		String html = shadowOf(page.webView).getLastLoadData().data;
		assertTrue(html, html.contains("<h3>" + shown + "</h3>"));
		// The test expects every % in the article body to appear as %25 in the loaded data, so 5%
		// must show as 5%25.
		assertTrue(html, html.contains(ServerNews.body(shown).replace("%", "%25")));

		// the 蹦蹦 notice polled after login shows the server's newest push message
		app.until("notice", 10000, () -> AppConfig.lastContent != null);
		assertEquals(ServerNews.lastMessage(), AppConfig.lastContent);
	}

	/** A resume on a page with no menu item selected re-shows it and starts the 2303 poller. */
	@Test
	public void resumeStartsRollPoller() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		app.until("home news", 10000, () -> home.infoTitle.infoItems != null && home.infoTitle.infoItems.length > 0);
		ListView list = null;
		// Takes the last ListView child of infoTitle. If there is none, list stays null and
		// performItemClick throws NullPointerException.
		for (int i = 0; i < home.infoTitle.getChildCount(); i++)
			if (home.infoTitle.getChildAt(i) instanceof ListView)
				list = (ListView) home.infoTitle.getChildAt(i);
		// Opening the first news item leads to a page with no menu item selected, which is the
		// state the resume needs.
		list.performItemClick(list.getChildAt(0), 0, 0);
		app.until(CBlockInfoText.class, 5000);
		// The list is cleared before the resume, so any entries found afterwards came from the
		// poller.
		CBlock.m_vRollInfo.removeAllElements();
		app.controller.pause().resume();
		try {
			// the poller's reply: the newest articles of any column (the HTTP ticker's are column 300)
			List<String[]> newest = ServerNews.articles(0, 0, 100);
			// The first entry must match the newest article. After that, every entry is compared
			// by index with the same list, so the poller's order must equal the server's.
			app.until("2303 reply", 10000, () -> CBlock.m_vRollInfo.size() > 0
					&& newest.get(0)[0].equals(((Article) CBlock.m_vRollInfo.get(0)).content));
			for (int i = 0; i < CBlock.m_vRollInfo.size(); i++)
				assertEquals(newest.get(i)[0], ((Article) CBlock.m_vRollInfo.get(i)).content);
		} finally {
			BlockManager.instance.stopThreads(); // the poller and its headlines would outlive this test
			CBlock.m_vRollInfo.removeAllElements();
		}
	}
}
