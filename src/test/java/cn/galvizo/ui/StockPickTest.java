/*
 * Opens the stock picker with a navigation intent and checks that the first row of each feature
 * list matches the first row the picking server returns for the same request. serverRows rebuilds
 * that request from the block's FeatureSpec and fetches it over HTTP, and firstName builds the
 * adapter's first row after the headers. The shape list is checked first. Then an entry in the
 * movement area puts a new feature block in its place, and that block is checked the same way.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import cn.galvizo.data.FeatureSpec;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;

import static org.junit.Assert.*;

/** 智能选股: nav intent 97 opens the picker; a pick lists what the server's picking page returns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StockPickTest {
	/** The server's rows for the same request the block sends. */
	static JSONArray serverRows(FeatureSpec spec) throws Exception {
		// A negative typeId means the spec is keyed by its type string; otherwise the numeric id
		// is sent. Only page 0 is requested, since only the first row is compared.
		String type = spec.getTypeId() < 0 ? spec.getType() : String.valueOf(spec.getTypeId());
		try (InputStream in = new URL(spec.getUrl() + "?type=" + type + "&page=0&pageSize=" + spec.getPageSize()).openStream()) {
			// The \A delimiter makes next() return the whole body as one token, and an empty body
			// throws NoSuchElementException.
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// A JSON object body yields its first array-valued member in key iteration order. An
			// object with no array gives an empty array, and the caller's getJSONObject(0) then
			// throws. Any other body is parsed as a top-level array.
			JSONObject o = body.trim().startsWith("{") ? new JSONObject(body) : null;
			if (o == null)
				return new JSONArray(body);
			for (java.util.Iterator<String> k = o.keys(); k.hasNext();) {
				Object v = o.get(k.next());
				if (v instanceof JSONArray)
					return (JSONArray) v;
			}
			return new JSONArray();
		}
	}

	static String firstName(CBlockChooseStockFeature feature) {
		ListView list = feature.listView;
		// getView is asked for the position just past the headers with no convertView, so this
		// builds a fresh row view instead of reading one on screen.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.choose_stock_column0_one)).getText().toString();
	}

	@Test
	public void picksListServerRows() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 20000);
		Intent nav = new Intent("cn.galvizo.pad.CStock");
		nav.putExtra("id", "97");
		app.controller.newIntent(nav);
		CBlockChooseStock pick = app.until(CBlockChooseStock.class, 5000);
		CBlockChooseStockFeature shape = (CBlockChooseStockFeature) pick.findViewById(R.id.c_block_choose_feature);
		app.until("shape rows", 8000, () -> shape.pageData.getRowCount() > 0);
		JSONArray rows = serverRows(shape.requestParams);
		assertEquals(rows.getJSONObject(0).getString("N"), firstName(shape)); // xgjson: N = name
		// the second 异动选股 entry (体检最热股... list from phjson)
		LinearLayout yd = (LinearLayout) pick.findViewById(R.id.yd_list_area);
		app.tap(yd.getChildAt(2));
		// The block is looked up again by the same id after the tap, and assertNotSame proves the
		// tap put a new block there.
		CBlockChooseStockFeature moves = (CBlockChooseStockFeature) pick.findViewById(R.id.c_block_choose_feature);
		assertNotSame(shape, moves);
		app.until("movement rows", 8000, () -> moves.pageData.getRowCount() > 0);
		rows = serverRows(moves.requestParams);
		// This list's server rows carry the stock name under SecuName rather than N.
		assertEquals(rows.getJSONObject(0).getString("SecuName"), firstName(moves));
		app.screenshot("stock-pick");
	}
}
