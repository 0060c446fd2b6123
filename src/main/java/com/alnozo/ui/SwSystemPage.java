/*
 * Runs a system-settings screen: a column of text entries, each of which shows one child of a
 * ViewFlipper, and a sales-network entry that first finds the device location before it shows a
 * branch list. SetContentView binds every entry to onClick. onClick clears the previous selection,
 * picks a flipper index and, for most entries, prepares that page's block around the switch.
 * switchPage stops the blocks on the page being left, shows the new child and can ask its blocks
 * to request data. Location fixes reach onLocationFound through LocationUpdateListener, which
 * queues an HTTP request. onStringRequestSuccess parses the reply into static caches that
 * applyLoadedData hands to the sales-network block.
 */
package com.alnozo.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.data.StockSymbol;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBaseWebPage;

import com.amap.mapapi.location.LocationManagerProxy;
import com.alnozo.map.SWmapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SwSystemPage extends SWGuiBase implements View.OnClickListener {

	protected CBlockBaseWebPage webPage;
	protected TextView userAgreementView; // 用户协议
	protected TextView helpView; // 帮助
	protected TextView siteSelectionView; // 站点选择
	protected TextView stockHomeView; // 股票首页
	protected TextView paramSetView; // 参数设置
	protected TextView refreshView; // 刷新频率
	protected ViewFlipper pageFlipper;
	protected ViewGroup currentPage = null;
	protected String currentUrl = "";

	protected SwSiteSelection siteSelectionPage; // 站点选择
	protected SWParamSetPage paramSetPage; // 参数设置

	protected TextView salesNetworkView; // 营业网点
	protected SwCBlockSalesNetwork salesNetworkBlock; // 营业网点

	protected TextView softwareDevelopView; // 软件研发
	protected TextView aboutView; // 关于
	protected SWSystemAbout aboutPage; // 关于软件
	/**
	 * Static, so it is shared by every instance; it starts at the registration entry and is
	 * rewritten at the end of onClick with the id of the clicked entry, if that entry is one
	 * recorded in clickedViews.
	 */
	public static int selectedTabId = R.id.tv_user_reg;

	protected CBlockBaseWebPage helpWebPage;
	protected TextView deleteRegisterView; // 清除注册信息
	protected ZYSystemDeleteRegisterInfo deleteRegisterPage; // 清除注册信息
	protected TextView userRegView;
	protected HYSystemUserRegister userRegisterPage;
	protected TextView changePasswordView;
	protected HYSystemChangeThePsd changePasswordPage;
	protected TextView recommendFriendsView;
	protected HYSystemRecommendFriends recommendFriendsPage;
	/**
	 * Static; holds the "Value" field of each entry of the last branch-list reply, by reply
	 * position, and stays null until the first reply is parsed.
	 */
	private static String[] cachedValues = null;
	/**
	 * Static list of StockSymbol name/code pairs that grows across replies and is never cleared
	 * here; an item already present by contains is not added again.
	 */
	private static List cachedItems = new ArrayList();
	/**
	 * Entries clicked at least once, except the sales-network entry; the loop at the end of
	 * onClick selects the clicked one among these and deselects the rest.
	 */
	protected List clickedViews = new ArrayList();

	LocationManager locationManager;
	/**
	 * Best fix accepted so far, as judged by isBetterLocation; it is never reset, so each new fix
	 * is compared against it.
	 */
	Location lastLocation;
	protected String homeUrl = "http://www.broker.example";

	public SwSystemPage(Context context) {
		super(context);
	}

	public SwSystemPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With no previous fix, the candidate always wins. Otherwise a candidate more than 30 s newer
	 * wins and one more than 30 s older loses. Inside that window it wins if it is more accurate,
	 * or newer and not less accurate, or newer from the same provider and no more than 200 m
	 * worse. Example: 10 s newer with accuracy 150 against 50 gives a delta of 100, so it wins
	 * only when both fixes share a provider.
	 */
	protected static boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		final int THIRTY_SECONDS = 1000 * 30;
		if (currentBestLocation != null) {
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > THIRTY_SECONDS;
			boolean isSignificantlyOlder = timeDelta < -THIRTY_SECONDS;
			boolean isNewer = timeDelta > 0;

			if (isSignificantlyNewer) {
				return true;

			} else if (isSignificantlyOlder) {
				return false;
			}

			// The cast truncates toward zero, so a difference under one metre, such as 50.6
			// against 50.0, gives 0 and counts as neither more nor less accurate.
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
					.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			String provider1 = location.getProvider();
			String provider2 = currentBestLocation.getProvider();
			// Two fixes with a null provider count as the same provider.
			boolean isSameProvider = provider1 == null ? provider2 == null
					: provider1.equals(provider2);

			if (isMoreAccurate) {
				return true;
			} else if (isNewer && !isLessAccurate) {
				return true;
			} else if (isNewer && !isSignificantlyLessAccurate
					&& isSameProvider) {
				return true;
			}
			return false;
		}
		return true;
	}

	// 定位成功后保存经纬度和城市名，需要时请求营业网点列表
	private void onLocationFound(Location location) {
		String latitudeText = "\u7efe\ue100\u5bb3 Latitude:" + location.getLatitude();
		String longitudeText = "\u7f01\u5fd3\u5bb3 Longitude:" + location.getLongitude();
		String accuracyText = "\u7eee\u5267\u2018\u6434\ufffdAccuracy:" + location.getAccuracy();
		if (location != null) {
			Double latitude = location.getLatitude();
			Double longitude = location.getLongitude();
			// Degrees are scaled to integer microdegrees with truncation, e.g. 31.2304567 becomes
			// 31230456.
			AppConfig.latitudeE6 = (int) (latitude * 1E06);
			AppConfig.longitudeE6 = (int) (longitude * 1E06);
			// Stored in the static currentAddress, which onClick checks to decide whether to
			// locate again and which applyLoadedData passes to the block as its city.
			currentAddress = SWmapView.reverseGeocode(latitude.doubleValue(), longitude.doubleValue(), getContext());
			// Since && binds tighter than ||, the request is sent when branch requests are
			// enabled, or when the branch list text exists but is empty.
			if ((AppConfig.branchRequestEnabled || AppConfig.branchListText != null && AppConfig.branchListText.length() == 0)
					&& latitude != null && longitude != null) {
				currentUrl = new StringBuilder(String.valueOf(AppConfig.serverUrl)).append("/hy2/HY_YYTNew.aspx?flag=1").toString();
				String url = currentUrl;
				TimedCacheResponse request = new TimedCacheResponse();
				request.setUrl(url);
				// The callback is named by a string, so it must keep matching
				// onStringRequestSuccess.
				request.setSuccessCallback(this, "onStringRequestSuccess");
				RequestQueue.getInstance().add(request);
			}
			// Both listeners are removed once a fix has been handled, so no further fixes arrive
			// until the sales-network entry is clicked again.
			stopLocationUpdates();
		}
	}

	/**
	 * Static entry point that forwards to the private onLocationFound.
	 */
	static void updateLocation(SwSystemPage page, Location location) {
		page.onLocationFound(location);
	}

	/**
	 * Each listener is removed only if registered and then nulled; onClick tests for null and
	 * creates a new one, and calling this again does nothing.
	 */
	final void stopLocationUpdates() {
		if (networkLocationListener != null) {
			locationManager.removeUpdates(networkLocationListener);
			networkLocationListener = null;
		}
		if (locationManagerProxy != null && lbsLocationListener != null) {
			locationManagerProxy.removeUpdates(lbsLocationListener);
			lbsLocationListener = null;

		}
	}

	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
	}

	@Override
	public void InitBlock() {
		// Build.VERSION.SDK is parsed as a string; below API 7 the proxy stays null, so
		// getProviders in onClick throws and its catch falls back to the platform network
		// provider.
		if (Integer.valueOf(Build.VERSION.SDK) >= 7) {
			locationManagerProxy = LocationManagerProxy.getInstance(getContext());
		}
		locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		super.InitBlock();
		SetContentView();
	}

	@Override
	protected void InitProgressDialog() {
		// Any showing dialog is dismissed first; the dialog is built only once and reused by later
		// calls.
		dialogDismiss();
		if (this.m_progress == null) {
			m_progress = new ProgressDialog(getContext());
			m_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_progress.setIndeterminate(true);
			m_progress.setCancelable(true);
			m_progress
					.setOnDismissListener(new SystemPageDismissListener(this));
		}
	}

	@Override
	public void OnDestroy() {
		stopLocationUpdates();
		super.OnDestroy();
	}

	@Override
	public boolean OnReSume(CBlock blockObject) {
		if (blockObject instanceof SwSystemPage) {
			if (super.OnReSume(blockObject)) {
				SwSystemPage inst = (SwSystemPage) blockObject;
				m_bSocketed = inst.m_bSocketed;
				SetContentView();
				return true;
			}
		}
		return false;
	}

	@Override
	public void RequestData() {
	}

	/**
	 * Index of the flipper child in view; page 0 is the sales-network page shown by
	 * applyLoadedData.
	 */
	public int currentPageIndex = 0;

	@Override
	public void SetContentView() {
		super.SetContentView();
		if (pageFlipper == null) {
			pageFlipper = (ViewFlipper) getViewById(R.id.e_flipper);
		}
		if (pageFlipper != null) {
			// On page 0 the blocks of the displayed child are only initialised; any other saved
			// index is shown again without a data refresh.
			if (currentPageIndex == 0) {
				currentPage = (ViewGroup) pageFlipper.getCurrentView();
				this.initBlocksRecursive(currentPage);
			} else {
				this.switchPage(currentPageIndex, false);
			}
		}

		// Each lookup is cast and used without a null check, so the layout must contain every one
		// of these ids.
		this.salesNetworkView = (TextView) this.getViewById(R.id.tv_sales_network);
		this.salesNetworkView.setOnClickListener(this);
		this.userAgreementView = (TextView) this.getViewById(R.id.tv_user_agr);
		this.userAgreementView.setOnClickListener(this);
		this.helpView = (TextView) this.getViewById(R.id.tv_system_help);
		this.helpView.setOnClickListener(this);
		this.siteSelectionView = (TextView) this
				.getViewById(R.id.tv_site_sel);
		this.siteSelectionView.setOnClickListener(this);
		this.stockHomeView = (TextView) this.getViewById(R.id.tv_stock_home);
		this.stockHomeView.setOnClickListener(this);
		this.paramSetView = (TextView) this.getViewById(R.id.tv_set_param);
		this.paramSetView.setOnClickListener(this);
		this.refreshView = (TextView) this.getViewById(R.id.tv_ref);
		this.refreshView.setOnClickListener(this);
		deleteRegisterView = (TextView) getViewById(R.id.zy_deleteregisterinfo);
		deleteRegisterView.setOnClickListener(this);
		userRegView = (TextView) getViewById(R.id.tv_user_reg);
		userRegView.setOnClickListener(this);
		changePasswordView = (TextView) getViewById(R.id.tv_change_password);
		changePasswordView.setOnClickListener(this);
		recommendFriendsView = (TextView) getViewById(R.id.recommend_friends);
		recommendFriendsView.setOnClickListener(this);
		this.softwareDevelopView = (TextView) this
				.getViewById(R.id.tv_softdevelo);
		this.softwareDevelopView.setOnClickListener(this);
		this.aboutView = (TextView) this.getViewById(R.id.about);
		this.aboutView.setOnClickListener(this);

		salesNetworkBlock = (SwCBlockSalesNetwork) getViewById(R.id.sales_network);
		this.aboutPage = (SWSystemAbout) this.getViewById(R.id.cstock_about); // 关于
		this.webPage = (CBlockBaseWebPage) this
				.getViewById(R.id.cstock_webview);
		this.webPage.InitBlock(false);
		helpWebPage = (CBlockBaseWebPage) getViewById(R.id.cstock_webview_help);
		helpWebPage.InitBlock(false);
		this.paramSetPage = (SWParamSetPage) this
				.getViewById(R.id.cstock_param_ref_k);
		this.siteSelectionPage = (SwSiteSelection) this
				.getViewById(R.id.cstock_system_site);

		this.deleteRegisterPage = (ZYSystemDeleteRegisterInfo) this
				.getViewById(R.id.zy_deleteregister_blockid);

		this.userRegisterPage = (HYSystemUserRegister) this
				.getViewById(R.id.hy_register_blockid);
		this.changePasswordPage = (HYSystemChangeThePsd) this
				.getViewById(R.id.hy_changepsd_blockid);
		this.recommendFriendsPage = (HYSystemRecommendFriends) this
				.getViewById(R.id.hy_recommendfd_blockid);

		// 设置默认按钮
		if(userRegView != null){
			// The simulated click runs onClick for the registration entry, so every call ends on
			// page 7 with that entry selected, replacing the page restored above.
			userRegView.performClick();
		}
	}

	@Override
	public boolean isNeedShowUpgradeInfo() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// The sales-network entry is left out because its selection is tracked separately through
		// lastSelectedView.
		if (!clickedViews.contains(v)) {
			if (!v.equals(salesNetworkView)) {
				clickedViews.add(v);
			}
		}
		// lastSelectedView is set only by the sales-network branch; clearing it here drops that
		// entry's highlight when any other entry is clicked.
		if(lastSelectedView != null) {
			lastSelectedView.setSelected(false);
			lastSelectedView = null;
		}

		
		if (v.equals(salesNetworkView)) {
			// Location is looked up again when the city codes, the branch items or the address are
			// missing; otherwise the cached data is shown at once.
			if (cachedValues == null || cachedItems.size() == 0 || currentAddress == null) {
				if (lbsLocationListener == null) {
					lbsLocationListener = new LocationUpdateListener();
				}
				try {
					// Only a provider named "lbs" is registered, with a 1000 ms minimum interval
					// and no minimum distance.
					List<String> providers = locationManagerProxy.getProviders(true);
					for (String provider : providers) {
						if ("lbs".equals(provider) && provider != null) {
							locationManagerProxy.requestLocationUpdates(provider, 1000, 0f, lbsLocationListener);
						}
					}
				} catch (Exception e) {
					// Any exception in the proxy path, including a null proxy, falls back to the
					// platform network provider; if that also throws, a short toast is shown.
					try {
						if (networkLocationListener == null) {
							networkLocationListener = new LocationUpdateListener();
						}
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0f, networkLocationListener);
					} catch (Exception e2) {
						Toast.makeText(getContext(), "\u7039\u6c2b\u7d85\u6fb6\u8fab\u89e6", Toast.LENGTH_SHORT).show();
					}
				}
				this.InitProgressDialog();
				if (m_progress != null && !m_progress.isShowing()) {
					m_progress.setMessage("正在定位...");
					m_progress.show();
					// The spinner is handed to delayedClose with 30000 ms while the location
					// lookup runs.
					delayedClose(m_progress, 30000);
				}
			} else {
				applyLoadedData();
			}
			
			lastSelectedView = v;
			v.setSelected(true);
			
		} else if (v.equals(this.aboutView)) {
			// Flipper indices follow the child order in the layout: 1 agreement, 2 help, 3 site
			// selection, 4 parameters, 5 clear registration, 6 about, 7 registration, 8 change
			// password, 9 recommend friends.
			switchPage(6, false);
			this.aboutPage.SetContentView();
			this.aboutPage.setTitleText("关于");
		} else if (v.equals(this.userAgreementView)) {
			currentUrl = UrlConfig.userAgreementUrl;
			this.webPage.setUrl(currentUrl);
			this.switchPage(1, true);
			this.webPage.setTitleText("用户协议");
		} else if (v.equals(this.refreshView)) {
			// Page 4 serves refresh rate, stock home and parameter settings, told apart only by
			// the title passed to setPageTitle.
			this.paramSetPage.setPageTitle("刷新频率");
			this.paramSetPage.SetContentView();
			this.paramSetPage.setTitleText("刷新频率");
			this.switchPage(4, false);
			hideParamSetTip();
		} else if (v.equals(this.helpView)) {
			helpWebPage.setUrl(homeUrl);
			this.switchPage(2, true);
			helpWebPage.setTitleText("证券网站");
			helpWebPage.RequestData();
		} else if (v.equals(this.siteSelectionView)) {
			this.switchPage(3, true);
			siteSelectionPage.SetContentView();
			// The site cache is emptied before RequestData, so the site list is requested from an
			// empty cache.
			AppConfig.siteCache.clear();
			siteSelectionPage.RequestData();
			siteSelectionPage.setTitleText("站点选择");
		} else if (v.equals(this.stockHomeView)) 
		{
			paramSetPage.setPageTitle("股票首页");
			paramSetPage.SetContentView();
			paramSetPage.setTitleText("股票首页");
			this.switchPage(4, false);
			hideParamSetTip();
		} else if (v.equals(this.paramSetView))
		{
			this.switchPage(4, false);
			paramSetPage.setPageTitle("参数设置");
			paramSetPage.SetContentView();
			paramSetPage.setTitleText("参数设置");
			hideParamSetTip();
		} else if (v.equals(this.softwareDevelopView)) {
			if (BlockManager.instance != null) {
				BlockManager controller = BlockManager.instance;
				getActivity();
				controller.requestForcedUpdate();
			}
		} else if ((m_backImg != null) && (v.equals(m_backImg))) {
			// While a progress dialog object exists, back closes it instead of going back to the
			// previous block.
			if (m_progress != null) {
				dialogDismiss();
			} else {
				BlockManager.instance.goBackAndRequest();
			}
		} else if (v.equals(deleteRegisterView)) {
			// An empty phone number means the user has not registered; the three guarded pages
			// then show a dialog that is given the registration entry.
			if (AppConfig.phoneNumber.equals("")) {
				showRegisterDialog(userRegView);
			} else {
				this.switchPage(5, false);
				deleteRegisterPage.SetContentView();
				deleteRegisterPage.setTitleText("清除注册信息");
			}
		} else if (v.equals(userRegView)) {
			this.switchPage(7, false);
			userRegisterPage.SetContentView();
			userRegisterPage.setTitleText("用户注册");
		} else if (v.equals(changePasswordView)) {
			if (AppConfig.phoneNumber.equals("")) {
				showRegisterDialog(userRegView);
			} else {
				this.switchPage(8, false);
				changePasswordPage.SetContentView();
				changePasswordPage.setTitleText("修改注册密码");
			}
		} else if (v.equals(recommendFriendsView)) {
			if (AppConfig.phoneNumber.equals("")) {
				showRegisterDialog(userRegView);
			} else {
				this.switchPage(9, false);
				recommendFriendsPage.SetContentView();
				recommendFriendsPage.setTitleText("推荐好友");
			}
		}
		
		// When the sales-network entry is clicked, it is not in the list, so every recorded entry
		// is deselected and selectedTabId keeps its old value.
		for (Object object : clickedViews) {
			View view = (View) object;
			if (view.equals(v)) {
				view.setSelected(true);
				selectedTabId = view.getId();
			} else {
				view.setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Location updates are removed before the base class handles the back key.
			stopLocationUpdates();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStringRequestSuccess(TimedCacheResponse response) {
		// The reply must be a JSON array of objects with string fields "Key" (name) and "Value"
		// (code).
		if (response != null && response.getResult() != null && ((String) response.getResult()).length() != 0) {
			String jstime = (String) response.getResult();
			if (jstime != null && jstime.length() > 0) {
				JSONTokener jsonParser = new JSONTokener(jstime);
				try {
					JSONArray root = new JSONArray(jsonParser);
					// The array is reallocated for each reply. If an entry has an empty name or
					// code, the method returns after storing that code and does not call
					// applyLoadedData, so later slots stay null and the spinner stays up. Example:
					// [{"Key":"A","Value":"1"},{"Key":"","Value":"2"}] gives ["1","2"], adds only
					// A, and returns.
					cachedValues = new String[root.length()];
					for (int i = 0; i < root.length(); i++) {
						JSONObject info = (JSONObject) root.getJSONObject(i);
						String name = info.getString("Key");
						String code = info.getString("Value");
						StockSymbol item = new StockSymbol();
						item.setName(name);
						item.setCode(code);
						cachedValues[i] = code;
						if (name.equals("") || code.equals("")) {
							return;
						}
						if (!cachedItems.contains(item)) {
							cachedItems.add(item);
						}
					}
				} catch (JSONException e) {
					// On a parse error, such as a missing key, the trace is printed and
					// applyLoadedData still runs with whatever was parsed.
					e.printStackTrace();
				}
				applyLoadedData();
			}
		}
	}
	
	//maps
	private LocationManagerProxy locationManagerProxy = null;
	/**
	 * Registered with the platform LocationManager; null means it is not registered.
	 */
	private LocationListener networkLocationListener = null;
	/**
	 * Registered with the proxy; null means it is not registered.
	 */
	private LocationListener lbsLocationListener = null;
	public static String currentAddress = null;
	private static View lastSelectedView;
	
	/**
	 * Dismisses the spinner and hands the cached items, city codes and address to the block. It
	 * then shows page 0 with a data request on its blocks, initialises the block and asks it for
	 * its branch list.
	 */
	private void applyLoadedData() {
		if (m_progress != null) {
			m_progress.dismiss();
		}
		salesNetworkBlock.setItems(cachedItems);
		salesNetworkBlock.setCityNames(cachedValues);
		salesNetworkBlock.setCity(currentAddress);
		switchPage(0, true);
		salesNetworkBlock.InitBlock();
		salesNetworkBlock.requestBranchList();
	}
	
	private void hideParamSetTip() {
		if (paramSetPage.paramButton != null) {
			if (paramSetPage.paramButton.getVisibility() == View.VISIBLE) {
				paramSetPage.paramButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Also runs when the flipper is null, and then only records the index. An index equal to the
	 * child count passes the check, and ViewAnimator then wraps the display to child 0.
	 */
	private void switchPage(int index, boolean autoRefresh) {
		if (pageFlipper == null || index >= 0 && index <= pageFlipper.getChildCount()) {
			// The page being left has its blocks' sockets stopped before the new child is shown.
			stopBlocksRecursive(currentPage);
			currentPageIndex = index;
			if (pageFlipper != null) {
				pageFlipper.setDisplayedChild(index);
				currentPage = (ViewGroup) pageFlipper.getCurrentView();
				if (autoRefresh) {
					requestBlocksRecursive(currentPage);
				}
			}
		}
	}
	
	/**
	 * Descends through plain ViewGroups and stops at the first CBlock on each branch, so views
	 * nested inside a CBlock are not visited.
	 */
	private void stopBlocksRecursive(ViewGroup root) {
		if (root != null) {
			if (root instanceof CBlock) {
				((CBlock) root).StopSocket();
			} else {
				for (int i = 0, childrenCount = root.getChildCount(); i < childrenCount; i++) {
					View child = root.getChildAt(i);
					if (child instanceof ViewGroup) {
						this.stopBlocksRecursive((ViewGroup) child);
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as stopBlocksRecursive, calling RequestData on each top-level CBlock found.
	 */
	private void requestBlocksRecursive(ViewGroup root) {
		if (root != null) {
			if (root instanceof CBlock) {
				CBlock block = (CBlock) root;
				if (block != null) {
					((CBlock) root).RequestData();
				}
			} else {
				for (int i = 0, childrenCount = root.getChildCount(); i < childrenCount; i++) {
					View child = root.getChildAt(i);
					if (child instanceof ViewGroup) {
						this.requestBlocksRecursive((ViewGroup) child);
					}
				}
			}
		}
	}

	/**
	 * Same walk, calling InitBlock(false) on each top-level CBlock found.
	 */
	private void initBlocksRecursive(ViewGroup root) {
		if (root != null) {
			if (root instanceof CBlock) {
				((CBlock) root).InitBlock(false);
			} else {
				for (int i = 0, childrenCount = root.getChildCount(); i < childrenCount; i++) {
					View child = root.getChildAt(i);
					if (child instanceof ViewGroup) {
						this.initBlocksRecursive((ViewGroup) child);
					}
				}
			}
		}
	}

	/**
	 * Two-button prompt; the positive listener is given the view passed in, and the negative
	 * listener is given this page.
	 */
	private void showRegisterDialog(final View theedittextview) {
		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getContext());
		dialogbuilder.setTitle("温馨提示")
				.setMessage("您还不是注册用户，请先注册。点击确定将自动为您跳转到用户注册页面!")
				.setPositiveButton("确定", new DialogPerformClickListener(this, theedittextview))
				.setNegativeButton("取消", new DialogDismissClickListener(this)).create();
		dialogbuilder.show();
	}
	
	/**
	 * Shared by both providers; it keeps only fixes that beat lastLocation and ignores provider
	 * state changes.
	 */
	private class LocationUpdateListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null && isBetterLocation(location, lastLocation)){
				lastLocation = location;
				onLocationFound(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
	}
}
