/*
 * Shows the home grid of advertisement slots and shortcut tiles, with ad data fetched from the
 * server and cached in shared preferences. Construction seeds every ad position with a built-in
 * image and replays the cached JSON. RequestData asks for newer data, and parseAdJson merges it
 * into adMap and records each image URL's cache tag. requestImage downloads pictures, which
 * onADImgRequestSuccess writes to disk and places in the matching pager page. onFinishInflate
 * builds the grid tiles once and wires up the adapter and the click callback.
 */
package com.alnozo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.ItemInfo;
import cn.galvizo.ctrl.SWGridLayout;
import cn.galvizo.net.BitmapResponse;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import com.alnozo.data.AlertKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SWForwardPage extends SWGuiBase {

	private final String prefsName = "sw_settings";

	/**
	 * Tiles for the grid, filled once in onFinishInflate and handed to the adapter.
	 */
	private final ArrayList items = new ArrayList();
	/**
	 * Maps an image URL to its cache tag "<position>_<index>"; for example, the first image of
	 * position "301" maps to "301_0" and is saved as 301_0.png.
	 */
	private final LinkedHashMap imageNames = new LinkedHashMap();

	private SWGridLayout gridLayout = null;
	private ForwardItemAdapter adapter;

	private final String timeKey = "lastADTime";
	private final String jsonKey = "lastADJson";
	/**
	 * Maps an ad position to a list of AlertKey entries; each list starts with one key whose count
	 * holds that position's built-in drawable.
	 */
	HashMap adMap = new HashMap();

	private SharedPreferences preferences;

	String cacheDir;
	/**
	 * Fallback time sent to the server when no updateTime has been stored yet.
	 */
	private String defaultTime = "201304111429";

	/**
	 * Parallel to defaultImages: positions[i] uses defaultImages[i] as its built-in picture, and
	 * parseAdJson uses the same index.
	 */
	final String[] positions = new String[] { "101", "103", "301", "400", "402", "403" };
  	private final int[] defaultImages = new int[] { R.drawable.sywg_forward_home_img102,
			R.drawable.sywg_forward_home_img104, R.drawable.sywg_forward_home_img302,
			R.drawable.sywg_forward_home_img401, R.drawable.sywg_forward_home_img403,
			R.drawable.sywg_forward_home_img404 };

	public SWForwardPage(Context context) {
		super(context);
		initData();
	}

	public SWForwardPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	private void initData() {
		// Cache folder inside the app's private data directory; it is created on the first image
		// save.
		cacheDir = "/data/data/" + getContext().getPackageName() + "/" + "sw_pad_cache";
		preferences = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		for (int i = 0; i < positions.length; i++) {
			String key = positions[i];
			if (key != null) {
				ArrayList alerts = new ArrayList();
				// The key carries an empty URL, link and page key; its count holds the built-in
				// drawable id for this position.
				AlertKey alertKey = new AlertKey("", "", "");
				alertKey.count = defaultImages[i];
				alerts.add(alertKey);
				adMap.put(key, alerts);
			}

		}

		// Replays the last saved JSON so earlier ads show before the network reply; an unset
		// preference comes back empty, and parseAdJson skips it.
		String callback = getSetting(jsonKey);
		parseAdJson(callback);
	}

	/**
	 * 保存配置项
	 */
	private void saveSetting(String key, String setting) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, setting);
		// commit writes synchronously, and its boolean result is ignored here.
		editor.commit();
	}

	/**
	 * 获取程序版本号
	 */
	private String getAppVersion() {
		String versionName = "";
		PackageManager pm = this.getContext().getPackageManager();
		if (pm != null) {
			PackageInfo pinfo = null;
			try {
				pinfo = pm.getPackageInfo(this.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (pinfo != null) {
				versionName += pinfo.versionName;
			}
		}
		// Keeps only the part before the first dot, so "3.2.1" becomes "3"; with no package info
		// the result is empty.
		if (versionName.contains(".")) {
			versionName = versionName.substring(0, versionName.indexOf("."));
		}
		return versionName;
	}

	private void parseAdJson(String adJson) {
		if (adJson == null)
			return;
		int length = adJson.length();
		try {
			// Strings of four characters or fewer are ignored, which covers the empty value of an
			// unset preference.
			if (length > 4) {
				JSONObject root = new JSONObject(adJson);
				// The raw JSON and its time are saved only when updateTime is present, and before
				// the areas are parsed, so a later parse error does not undo the save.
				if (root.has("updateTime")) {
					String time = root.getString("updateTime");
					saveSetting(timeKey, time);
					saveSetting(jsonKey, adJson);
				}

				// getJSONArray throws when area is missing, which lands in the catch below and
				// ends parsing.
				JSONArray area = root.getJSONArray("area");
				if (area != null && area.length() > 0) {
					JSONObject object = null;
					for (int i = 0; i < area.length(); i++) {
						object = area.getJSONObject(i);
						String position = null;
						if (object.has("position")) {
							position = object.getString("position");
						} else {
							continue;
						}

						List<AlertKey> alertList = null;
						// Unknown positions get a new list, so adMap can hold keys beyond the six
						// seeded ones.
						if (adMap.containsKey(position)) {
							alertList = (List) adMap.get(position);
						} else {
							alertList = new ArrayList();
							adMap.put(position, alertList);
						}

						if (alertList != null) {
							JSONArray data = null;
							if (object.has("data")) {
								data = object.getJSONArray("data");
							}
							if (data != null && data.length() > 0) {
								// Gives -1 for positions outside the positions array; those keys
								// keep AlertKey's own count.
								int defIdx = Arrays.asList(positions).indexOf(position);
								for (int itemIdx = 0; itemIdx < data.length(); itemIdx++) {
									JSONObject dataObj = data.getJSONObject(itemIdx);

									String imageUrl = "";
									String link = "";
									String pageKey = "";
									if (dataObj.has("imageUrl")) {
										imageUrl = dataObj.getString("imageUrl");
										// The tag uses the item's index within data, not its index
										// in alertList, which also holds the seeded entry.
										imageNames.put(imageUrl, position + "_" + itemIdx);
									}
									if (dataObj.has("link")) {
										link = dataObj.getString("link");
									}
									if (dataObj.has("pageKey")) {
										pageKey = dataObj.getString("pageKey");
									}
									AlertKey key = new AlertKey(imageUrl, link, pageKey);
									if (defIdx >= 0 && defIdx < defaultImages.length) {
										key.count = defaultImages[defIdx];
									}
									// Skips keys that equals finds already in the list, so parsing
									// the cached JSON and then the same server reply adds nothing
									// twice.
									if (!alertList.contains(key)) {
										alertList.add(key);
									}
								}
							}

						}

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String getSetting(String key) {
		String tempTime = "";
		// Returns an empty string, never null, when the key was never saved.
		tempTime = preferences.getString(key, "");
		return tempTime;
	}

	/**
	 * Saves the downloaded bitmap as a PNG named by its tag, then reloads that file into the page
	 * of the pager for the tag's position.
	 */
	private void onADImgRequestSuccess(BitmapResponse ad) {

		if (ad != null) {
			String url = ad.getUrl();
			Bitmap bitmap = (Bitmap) ad.getResult();

			// The tag recorded by parseAdJson for this URL both names the file and locates the
			// pager page.
			String tag = (String) this.imageNames.get(url);
			FileOutputStream fop;
			try {
				File file = new File(cacheDir);
				if (!file.exists()) {
					file.mkdir();
				}
				File savePath = new File(cacheDir + "/" + tag + ".png");
				fop = new FileOutputStream(savePath);
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, fop);
				fop.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// tag has the form "<position>_<index>"
			if (tag != null && tag.contains("_")) {
				String[] tags = tag.split("_");
				// Only tags that split into exactly two parts are placed; for example, "402_1"
				// gives pager "402" and child 1.
				if (tags != null && tags.length == 2 && adapter != null) {
					if (adapter.pagers != null) {
						try {
							int count = Integer.valueOf(tags[1]);
							ViewPager pager = (ViewPager) adapter.pagers.get(tags[0]);
							if (pager != null) {
								ImageView imageView = ((ImageView) pager.getChildAt(count));
								imageView.setBackgroundColor(Color.GREEN);
								String savePath = cacheDir + "/" + tag + ".png";
								// The image is decoded from the saved file rather than taken from
								// the response, and any exception here, such as a missing pager
								// child, is ignored.
								FileInputStream fis = new FileInputStream(savePath);
								if (fis.available() > 0) {
									bitmap = BitmapFactory.decodeStream(fis);
									imageView.setImageDrawable(new BitmapDrawable(bitmap));
								}
							}
						} catch (Exception e) {
						}
					}
				}
			}

		}
	}

	private void onADRequestSuccess(TimedCacheResponse successEvent) {
		if (successEvent != null) {
			String callback = (String) successEvent.getResult();
			parseAdJson(callback);
			// The adapter exists only after onFinishInflate; until then the parsed data waits in
			// adMap.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
	}

	@Override
	public void RequestData() {
		TimedCacheResponse response = new TimedCacheResponse();
		String setting = getSetting(timeKey);
		String time = setting;
		// getSetting returns an empty string rather than null when unset, so the length check is
		// what selects the default time.
		if (time == null || time.length() <= 0) {
			time = URLEncoder.encode(defaultTime);
		}
		response.get(AppConfig.serverUrl + "/Info/ad.ashx?flag=1&platForm=ipad&version=v" + getAppVersion() + "&time="
				+ time);
		// Callbacks are given by method name, so these strings must match this class's handler
		// method names.
		response.setSuccessCallback(this, "onADRequestSuccess");
		response.setFailureCallback(this, "onADRequestError");
		RequestQueue.getInstance().add(response);
	}

	protected final void navigateTo(int pagekey) {
		// Page keys without a branch, such as 1, 3 or 10, do nothing.
		if (pagekey == 2) {
			gotoHallInfo(null, 3);
		} else if (pagekey == 4) {
			goToHomePage();
		} else if (pagekey == 5) {
			goToMarket();
		} else if (pagekey == 6) {
			goToTrade();
		} else if (pagekey == 7) {
			gotoFinancial();
		} else if (pagekey == 8) {
			gotoHall();
		} else if (pagekey == 9) {
			goToZXG();
		} else if (pagekey == 11) {
			goToHomePage(2);
		} else if (pagekey == 12) {
			gotoHallInfo(null, 6);
		} else if (pagekey == 13) {
			gotoHallInfo(null, 7);
		} else if (pagekey == 14) {
			gotoSystem();
		} else if (pagekey == 16) {
			gotoHallInfo(null, 8);
		}
	}

	protected final void onItemClick(ItemInfo item, int index) {
		if (item != null && index >= 0) {
			List list = item.items;
			if (list != null && list.size() > 0 && index < list.size()) {
				AlertKey key = (AlertKey) list.get(index);
				// Only keys whose group has more than four characters open a detail page.
				if (key.group != null && key.group.length() > 4) {
					gotoYXHDInfo(this, key.group);
				}
			}
		}
	}

	public final void requestImage(String imageUrl) {
		BitmapResponse bitmapCache = new BitmapResponse();
		bitmapCache.get(imageUrl);
		bitmapCache.setSuccessCallback(this, "onADImgRequestSuccess");
		bitmapCache.setFailureCallback(this, "onADImgRequestSuccess");
		RequestQueue.getInstance().add(bitmapCache);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		gridLayout = (SWGridLayout) findViewById(R.id.sywg_forward_content);
		// Runs only once: if the grid already has an adapter, the tiles are not added again.
		if (gridLayout != null && gridLayout.getAdapter() == null) {

			ItemInfo item101 = new ItemInfo(R.drawable.sywg_forward_home_img101, "", 0, 0);
			item101.setRowSpan(3);
			item101.setColumnSpan(1);
			items.add(item101);

			ItemInfo item102 = new ItemInfo(R.drawable.sywg_forward_home_img102, "", 0, 1);
			item102.setRowSpan(3);
			item102.setColumnSpan(3);
			// The name ties this tile to ad position positions[0], the same string used as a key
			// in adMap.
			item102.name = positions[0];
			item102.selected = true;
			items.add(item102);

			ItemInfo itemZiXun = new ItemInfo(0, " 启明资讯", 0, 4);
			itemZiXun.setTextColor(0xFF293A50);
			itemZiXun.setTextGravity(2);
			itemZiXun.setIcon(R.drawable.sywg_forward_home_swzx);
			itemZiXun.setRowSpan(2);
			itemZiXun.setColumnSpan(1);
			items.add(itemZiXun);

			ItemInfo item104 = new ItemInfo(R.drawable.sywg_forward_home_img104, "", 2, 4);
			item104.setRowSpan(1);
			item104.setColumnSpan(1);
			item104.name = positions[1];
			item104.selected = true;
			items.add(item104);

			int[] imgIds = { R.drawable.sywg_forward_home_btn_bg, R.drawable.sywg_forward_market_btn_bg,
					R.drawable.sywg_forward_trade_btn_bg, R.drawable.sywg_forward_financial_btn_bg,
					R.drawable.sywg_forward_hall_btn_bg };
			String[] imgNames = { "首页", "市场", "交易", "理财", "网厅" };

			// Five shortcut tiles (home, market, trade, finance and hall) share one text colour
			// and gravity.
			for (int i = 0; i < imgIds.length; i++) {
				ItemInfo item = new ItemInfo(0, imgNames[i], 3, i);
				item.setTextColor(0xFFE87400);
				item.setTextGravity(0);
				item.setIcon(imgIds[i]);
				item.setRowSpan(1);
				item.setColumnSpan(1);
				items.add(item);
			}

			ItemInfo itemZxg = new ItemInfo(0, " 自选股", 4, 0);
			itemZxg.setTextColor(0xFF293A50);
			itemZxg.setTextGravity(2);
			itemZxg.setIcon(R.drawable.sywg_forward_home_zxg);
			itemZxg.setRowSpan(2);
			itemZxg.setColumnSpan(1);
			items.add(itemZxg);

			ItemInfo item302 = new ItemInfo(R.drawable.sywg_forward_home_img302, "", 4, 1);
			item302.setRowSpan(2);
			item302.setColumnSpan(1);
			item302.name = positions[2];
			item302.selected = true;
			items.add(item302);

			ItemInfo itemStock = new ItemInfo(0, " 主力数据", 4, 2);
			itemStock.setTextColor(0xFF333333);
			itemStock.setTextGravity(2);
			itemStock.setIcon(R.drawable.sywg_forward_home_zlsj);
			itemStock.setRowSpan(2);
			itemStock.setColumnSpan(1);
			items.add(itemStock);

			ItemInfo itemNews = new ItemInfo(0, "要闻", 4, 3);
			itemNews.setTextColor(0xFF9E00A1);
			itemNews.setTextGravity(2);
			itemNews.setIcon(0);
			itemNews.setRowSpan(1);
			itemNews.setColumnSpan(1);
			items.add(itemNews);

			ItemInfo itemZhp = new ItemInfo(0, "盘面", 5, 3);
			itemZhp.setTextColor(0xFFBB1A35);
			itemZhp.setTextGravity(2);
			itemZhp.setIcon(0);
			itemZhp.setRowSpan(1);
			itemZhp.setColumnSpan(1);
			items.add(itemZhp);

			ItemInfo itemYyd = new ItemInfo(0, " 营业网点", 4, 4);
			itemYyd.setTextColor(0xFF045AD2);
			itemYyd.setTextGravity(2);
			itemYyd.setIcon(R.drawable.sywg_forward_home_yywd);
			itemYyd.setRowSpan(2);
			itemYyd.setColumnSpan(1);
			items.add(itemYyd);

			ItemInfo item401 = new ItemInfo(R.drawable.sywg_forward_home_img401, "", 6, 0);
			item401.setRowSpan(2);
			item401.setColumnSpan(1);
			item401.name = positions[3];
			item401.selected = true;
			items.add(item401);

			ItemInfo itemXg = new ItemInfo(0, " 新股日历", 6, 1);
			itemXg.setTextColor(0xFFE87400);
			itemXg.setTextGravity(2);
			itemXg.setIcon(R.drawable.sywg_forward_home_xgrl);
			itemXg.setRowSpan(2);
			itemXg.setColumnSpan(1);
			items.add(itemXg);

			ItemInfo item403 = new ItemInfo(R.drawable.sywg_forward_home_img403, "", 6, 2);
			item403.setRowSpan(2);
			item403.setColumnSpan(1);
			item403.name = positions[4];
			item403.selected = true;
			items.add(item403);

			ItemInfo item404 = new ItemInfo(R.drawable.sywg_forward_home_img404, "", 6, 3);
			item404.setRowSpan(2);
			item404.setColumnSpan(2);
			item404.name = positions[5];
			item404.selected = true;
			items.add(item404);

			// The adapter gets this page and the same items list, and ForwardPageCallback receives
			// this page to handle grid clicks.
			adapter = new ForwardItemAdapter(this, getContext(), items);
			gridLayout.setAdapter(adapter);
			gridLayout.setOnItemClickListener(new ForwardPageCallback(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns true, whether it closes the search dialog or asks CStock to confirm
		// exit; other keys return false so they pass on.
		boolean bool = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ggSearchTextTemp = "";
			if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
				m_SearchDialog.dismiss();
				m_SearchDialog = null;
			} else if (CStock.instance != null) {
				CStock.instance.confirmExit();
			}
			break;

		default:
			bool = false;
			break;
		}
		return bool;
	}
}
