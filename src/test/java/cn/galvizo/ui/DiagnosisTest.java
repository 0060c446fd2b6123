/*
 * Drives the app from home to a stock's pager, taps its diagnosis button and checks the diagnosis
 * block against figures fetched straight from the quote server. serverSummary hand-builds a 3501
 * request, posts it to the URL in the galvizo.server system property and splits the reply text on
 * commas. The test compares the shown conclusion and technical rating with fields 9 and 2 of that
 * reply, then checks the quote captions, the code box and a news arrow. Each view is read only
 * after waiting for its text, since the block fills it asynchronously.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.ui.CBlockPager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;

import static org.junit.Assert.*;

/** 个股体检: the pager's 体检 button opens the diagnosis of the stock, filled from 3501. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class DiagnosisTest {
	/** The server's 3501 summary (request type 0) for the stock: the comma-separated fields. */
	static String[] serverSummary(int code) throws Exception {
		// DataOutputStream writes big-endian; the 14 after the business number equals the bytes
		// that follow: the code (4), two zero ints (8) and a zero short (2).
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		out.writeShort(0x1122);
		out.writeInt(0);
		out.writeShort(3501);
		out.writeInt(14);
		out.writeInt(code);
		out.writeInt(0);
		out.writeInt(0);
		out.writeShort(0);
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("galvizo.server")).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.getOutputStream().write(bo.toByteArray());
		DataInputStream in = new DataInputStream(c.getInputStream());
		// Skips 24 bytes of the reply ahead of the summary, then reads a short count of two-byte
		// chars.
		in.skipBytes(12 + 12);
		char[] text = new char[in.readShort()];
		for (int i = 0; i < text.length; i++)
			text[i] = in.readChar();
		// split drops trailing empty fields, so an index past the last non-empty field throws.
		return new String(text).split(",");
	}

	/**
	 * The caption is the first child of the value's parent, the label on the same row.
	 */
	static String caption(TextView value) {
		return ((TextView) ((android.view.ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
	}

	@Test
	public void pagerOpensDiagnosis() throws Exception {
		AppRun app = AppRun.start();
		CBlock home = app.until(CBlockMenu.class, 20000);
		// as a quote list opens it: the list and the row
		StockQuote[] list = { new StockQuote(600000, "浦发银行"), new StockQuote(1, "平安银行") };
		// Index 0 selects 浦发银行, the stock whose summary is fetched below.
		home.OnGoodsPager(null, list[0], list, 0);
		CBlockPager pager = app.until(CBlockPager.class, 5000);
		app.tap(pager.findViewById(R.id.goods_diagLayout));
		CBlockDiagnosis diag = app.until(CBlockDiagnosis.class, 5000);
		TextView level = (TextView) diag.findViewById(R.id.tv_inte_level);
		app.until("the 综评 conclusion", 8000, () -> level.getText().length() > 0);
		// Fetched only after the block shows its conclusion, so both reads see the same server
		// data.
		String[] summary = serverSummary(600000);
		assertEquals(summary[9], level.getText().toString());
		assertEquals(summary[2], ((TextView) diag.findViewById(R.id.tv_int_tech)).getText().toString().trim());
		// the quote captions beside their values, and the code box on the shown page
		TextView amount = (TextView) diag.findViewById(R.id.tv_diag_price_e_v);
		app.until("the quote", 8000, () -> amount.getText().length() > 0);
		assertEquals("成交额", caption(amount));
		assertTrue(amount.getText().toString(), amount.getText().toString().matches(".*[万亿]"));
		assertEquals("均价", caption((TextView) diag.findViewById(R.id.tv_diag_price_j_v)));
		assertTrue(diag.findViewById(R.id.diag_edt).isShown());
		app.screenshot("diagnosis");
		// 基本质地 > 消息评测: the stock's headlines on the right, each with a 利好 or 利空 arrow
		app.tap(app.viewWithText("基本质地"));
		app.tap(diag.findViewById(R.id.tv_texture_newsEval));
		TextView news = (TextView) diag.findViewById(R.id.tv_newsindividual_r);
		app.until("the recent news", 8000, () -> news.getText().length() > 0);
		assertTrue(news.getText().toString(), news.getText().toString().startsWith("浦发银行"));
		ImageView arrow = (ImageView) ((ViewGroup) diag.findViewById(R.id.diag_news_image)).getChildAt(0);
		// The first arrow must come from a resource other than the neutral one, so it marks 利好 or
		// 利空.
		assertNotEquals(R.drawable.arrow_general, Shadows.shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}
}
