/*
 * Lists sales branches for a chosen city and shows them on an embedded map. requestBranchList
 * appends the matched city name to queryUrl and queues a TimedCacheResponse whose success and
 * failure callbacks are named by string. onStringRequestSuccess parses the JSON array into
 * SalesBranch objects, builds the city spinner, and calls SetContentView. SetContentView fills the
 * list, publishes branches to AppConfig.branchList, and embeds the decor view of an SWmapView
 * activity, centred on a chosen point, into layout_map. Failed requests are requeued after a short
 * pause while retries remain. Resume copying is posted to m_handler rather than done inline.
 */
package com.alnozo.ui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.data.SalesBranch;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;

import com.amap.mapapi.core.GeoPoint;
import com.alnozo.map.SWmapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SwCBlockSalesNetwork extends SWGuiBase implements View.OnClickListener {

	ListView listView = null;
	String city;
	protected Spinner citySpinner;
	protected TextView backView;
	protected String currentCity = "";// 当前所在城市
	public boolean initialized = false;
	/**
	 * Built once at construction from AppConfig.serverUrl; a city or address is appended to it per
	 * request.
	 */
	String queryUrl = new StringBuilder(
			String.valueOf(AppConfig.serverUrl)).append(
			"/hy2/HY_YYTNew.aspx?flag=2&province=").toString();
	/**
	 * A raw list of SalesBranch objects, refilled by each successful response and shared through
	 * AppConfig.branchList.
	 */
	public List branches = new ArrayList();
	List items = new ArrayList();
	String[] cityNames = null;
	private boolean searchPending = false;
	/* 查询状态编号 */
	private int errorState = 0;
	String selectedCity;

	public SwCBlockSalesNetwork(Context context) {
		super(context);
	}

	public SwCBlockSalesNetwork(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void InitBlock() {
	}

	/**
	 * Returns the last entry of cityNames that city contains, or an empty string when no names are
	 * set. For example, city "上海市" with names ["北京","上海"] gives "上海". city must already be set
	 * whenever cityNames is non-null.
	 */
	private String findCity() {
		String sTemp = "";
		if (cityNames == null)
			return sTemp;
		for (int i = 0; i < cityNames.length; i++)
			if (city.contains(cityNames[i]))
				sTemp = cityNames[i];
		return sTemp;
	}

	@Override
	public boolean OnReSume(CBlock copyBack) {// 对象复制回调
		boolean isOK = false;
		if (copyBack instanceof SwCBlockSalesNetwork) {
			isOK = super.OnReSume(copyBack);
			if (isOK) {
				// The copy from the saved block is posted to m_handler and so runs later on the
				// handler's thread, not inside this call.
				m_handler.post(new SalesNetworkCopyRunnable(this, copyBack));
			}
		}

		return isOK;
	}

	public final void setCity(String currentCity) {
		city = currentCity;
	}

	@Override
	public void RequestData() {
	}

	protected final void setupCitySpinner() {

		// Needs both cityNames and city to be set; without names the spinner is left untouched.
		if (cityNames == null)
			return;
		citySpinner = (Spinner) getViewById(R.id.spinner_b);

		citySpinner.setPadding(5, 0, 0, 5);// 调整与滚动条之间的间隙

		// 设置标题.
		citySpinner.setPrompt("请选择城市：");

		// 设置内容.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.simple_spinner, cityNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapter);
		// A non-empty city overrides currentCity, and the first name contained in it becomes the
		// selection.
		if (city.length() > 0)
			currentCity = city;
		// 设置被选中项.

		for (int i = 0; i < cityNames.length; i++) {
			if (currentCity.contains(cityNames[i])) {
				citySpinner.setSelection(i);
				break;
			}
		}
		// The listener is attached only after the initial selection has been made.
		citySpinner
				.setOnItemSelectedListener(new SalesNetworkItemSelectedListener(
						this));
	}

	private LinearLayout mapLayout;

	@Override
	public void SetContentView() {
		TextView titleView = (TextView) getViewById(R.id.tv_tag);

		if (listView == null) {
			listView = (ListView) getViewById(R.id.lv_info);
			listView.setCacheColorHint(Color.TRANSPARENT);// 避免点击时的黑色背景
			listView.setDividerHeight(1);
		}
		GeoPoint point = null;
		// With no branches, the map is skipped and the tag text reports either a connection
		// failure (errorState 1) or an empty result.
		if (branches.size() > 0 && listView != null) {
			if (titleView.getVisibility() == View.VISIBLE) {
				titleView.setVisibility(View.GONE);
				titleView.invalidate();
			}
			// 显示数据并指向要展开的列表
			SalesNetworkAdapter adapter = new SalesNetworkAdapter(this, branches);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			listView.invalidate();
			// Other code can read the same list object through AppConfig.
			AppConfig.branchList = branches;
			listView.setOnItemClickListener(new SalesNetworkItemClickListener(
					this));
			listView.setOnItemLongClickListener(new SalesNetworkItemLongClickListener(
					this));
		} else {
			titleView.setVisibility(View.VISIBLE);
			if (errorState == 1)
				titleView.setText("无法连接服务器!");
			else
				titleView.setText("没有营业厅");
			titleView.invalidate();// 强制刷新俺们的页面
			return;
		}

		LocalActivityManager manager = getActivity()
				.getLocalActivityManager();

		Window window = manager.startActivity("mapView", new Intent().setClass(
				getActivity(), SWmapView.class));

		SWmapView activity = (SWmapView) manager.getActivity("mapView");

		View view = window.getDecorView();

		// 当前有周围营业厅数据
		boolean current = false;
		// Outside the device's located city, the map centres on the first branch, reading unit as
		// latitude and remark as longitude in degrees. For example, "31.2" becomes 31200000 in E6
		// form. If the first branch's values are missing, "null", or empty, the second branch is
		// used, or the device location when there is only one branch.
		if (!currentCity.trim().equals(AppConfig.locationCity.trim())) {
			if (((SalesBranch) branches.get(0)).getUnit() == null
					|| ((SalesBranch) branches.get(0)).getRemark() == null
					|| ((SalesBranch) branches.get(0)).getRemark().equals(
							"null")
					|| ((SalesBranch) branches.get(0)).getUnit().equals("null")
					|| ((SalesBranch) branches.get(0)).getRemark().equals("")
					|| ((SalesBranch) branches.get(0)).getUnit().equals("")) {
				if (branches.size() > 1) {
				String strTemp2 = ((SalesBranch) branches.get(1)).getUnit();
				String strTemp = ((SalesBranch) branches.get(1)).getRemark();
				point = new GeoPoint((int) (Double.valueOf(strTemp2)
						* (double) 1E6), (int) (Double.valueOf(strTemp)
						* (double) 1E6));
				} else {
					point = new GeoPoint(AppConfig.latitudeE6, AppConfig.longitudeE6);
				}
			} else {
				String strTemp2 = ((SalesBranch) branches.get(0)).getUnit();
				String strTemp = ((SalesBranch) branches.get(0)).getRemark();
				point = new GeoPoint(
						(int) (Double.valueOf(strTemp2) * (double) 1E6),
						(int) (Double.valueOf(strTemp) * (double) 1E6));
			}

		} else {
			// In the located city, the map centres on the device position, and current also adds
			// the location overlay below.
			current = true;
			point = new GeoPoint(AppConfig.latitudeE6, AppConfig.longitudeE6);
		}
		// Existing overlays are cleared, the location overlay is added only for the current city,
		// and the marker overlay is always added, at zoom 10.
		if (activity.mapView != null) {
			activity.mapView.getController().setCenter(point);
			activity.mapView.getController().animateTo(point);
			activity.mapView.getController().setZoom(10);// 放大比例

			// 这里我们不想要初始值就Clear一下
			activity.mapView.getOverlays().clear();
			// 把overlay加到mapView里
			if (current)
				activity.mapView.getOverlays().add(activity.locationOverlay);
			activity.mapView.getOverlays().add(activity.markerOverlay);

		}
		// A view can have only one parent, so the decor view is detached from any earlier
		// container before it is added to mapLayout.
		ViewParent parent = view.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		if (mapLayout == null) {
			mapLayout = (LinearLayout) getViewById(R.id.layout_map);
			mapLayout.addView(view);
		} else {
			mapLayout.removeAllViews();
			mapLayout.removeAllViewsInLayout();
			mapLayout.invalidate();
			mapLayout.addView(view);
		}
	}

	/**
	 * Appends msg to the given URL and records msg in SwSystemPage.currentAddress. It uses the
	 * same success and failure callbacks as requestBranchList.
	 */
	public final void requestBranches(String url0, String msg) {
		url0 = new StringBuilder(String.valueOf(url0)).append(msg).toString();
		TimedCacheResponse response = new TimedCacheResponse();
		SwSystemPage.currentAddress = msg;
		response.get(url0);
		response.setSuccessCallback(this, "onStringRequestSuccess");
		response.setFailureCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(response);
	}

	public final void setItems(List list) {
		items = list;
	}

	public final void setCityNames(String[] list) {
		cityNames = list;
	}

	/**
	 * The progress indicator is shown before queuing. findCity is deterministic, so selectedCity
	 * matches the name that was appended to the URL.
	 */
	public final void requestBranchList() {
		showProgress(m_strRequestInfo);
		String url0 = queryUrl;
		TimedCacheResponse response = new TimedCacheResponse();
		String url = new StringBuilder(String.valueOf(url0)).append(findCity()).toString();
		selectedCity = findCity();
		response.get(url);
		response.setSuccessCallback(this, "onStringRequestSuccess");
		response.setFailureCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(response);
	}

	// 这里需要一个地图来展现。
	final void showOnMap(GeoPoint point, String title, String msg) {
		// Works like the map part of SetContentView but zooms to 12 and shows a popup with the
		// title and message. Existing overlays are left untouched.
		LocalActivityManager manager = getActivity()
				.getLocalActivityManager();

		Window window = manager.startActivity("mapView", new Intent().setClass(
				getActivity(), SWmapView.class));

		SWmapView activity = (SWmapView) manager.getActivity("mapView");

		View view = window.getDecorView();

		if (activity.mapView != null) {

			activity.mapView.getController().setCenter(point);
			activity.mapView.getController().animateTo(point);
			activity.mapView.getController().setZoom(12);// 放大比例
			activity.showPopup(point, title, msg);
		}

		ViewParent parent = view.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		if (mapLayout == null) {
			mapLayout = (LinearLayout) getViewById(R.id.layout_map);
			mapLayout.addView(view);
		} else {
			mapLayout.removeAllViews();
			mapLayout.removeAllViewsInLayout();
			mapLayout.invalidate();
			mapLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view reacts, and it leaves the block.
		if (v.equals(backView)) {
			BlockManager.instance.goBack();
		}
	}

	// 网络访问成功
	@Override
	public void onStringRequestSuccess(TimedCacheResponse response) {
		// A null or empty result sets errorState to 1 and posts a refresh to the handler instead
		// of parsing.
		if (!(response != null && response.getResult() != null && ((String) response.getResult())
				.length() != 0)) {
			errorState = 1;
			m_handler.post(new SalesNetworkRefreshRunnable(this));
			return;
		}
		String result = (String) response.getResult();
		// 分析并显示.
		if (result == null || result.length() <= 0) {
			return;
		}
		// Clearing first makes each response replace the previous branch list rather than add to
		// it.
		if (branches.size() > 0)
			branches.clear();
		JSONTokener jsonParser = new JSONTokener(result);
		try {
			JSONArray something = new JSONArray(jsonParser);
			for (int i = 0; i < something.length(); i++) {
				JSONObject obj = something.getJSONObject(i);// 通过里面的项名称提取对应值

				String branch_name = obj.getString("branch_name");// 营业厅名称
				String address = obj.getString("Address");// 地址
				String zPhone = obj.getString("zphone");// 总机号码
				String wphone = obj.getString("wphone");// 服务热线
				String distance = obj.getString("distance");// 距离
				String contactor = obj.getString("contactor");// 坐标
				String seat_num = obj.getString("seat_num");// 座位数

				// The JSON fields go into differently named setters. contactor goes into unit and
				// seat_num into remark, and SetContentView later parses that pair as coordinates.
				SalesBranch quote = new SalesBranch();
				quote.setName(branch_name);// 营业厅名称
				quote.setCode(address);// 地址
				quote.setType(zPhone);// 总机号码
				quote.setDate(wphone);// 服务热线
				quote.setPrice(distance);// 距离
				quote.setUnit(contactor);// 坐标
				quote.setRemark(seat_num);// 座位数
				// Duplicates are dropped according to SalesBranch.equals.
				if (branches.contains(quote) == false)
					branches.add(quote);// 加入显示

			}

		} catch (JSONException e) {
			// On a parse error, branches parsed before the failure are kept and the screen is
			// still updated below.
			e.printStackTrace();
		}
		// The spinner is built before SetContentView, which then shows the list and the map.
		setupCitySpinner();
		SetContentView();
	}

	public void onStringRequestError(TimedCacheResponse msg) {
		if (msg == null || msg.canRetry() == false) {
			msg.hasFlag(0);
		} else {
			// The 500 ms pause blocks whichever thread delivers the failure, after which the same
			// response object is requeued with a raised retry count.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			msg.hasFlag(msg.getRetryCount() + 1);
			RequestQueue.getInstance().add(msg);
		}
	}

}
