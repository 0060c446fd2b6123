/*
 * A web page block that configures its WebView with JavaScript, DOM storage, and zoom as
 * isZoomEnabled allows. It also exposes a BlockView object to page scripts. The block title lives
 * in m_strBlockTitle, which is copied on resume, reapplied by ReSetTitle, and restored on back
 * navigation. When CStock.instance asks for it, InitBlock reloads the configured home page. At
 * navigation level 0, the back key either returns to backUrl or leaves the block.
 */
package com.alnozo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.WebPageChromeClient;

import java.net.URLDecoder;

public class SWWebViewPage extends CBlockBaseWebPage {

	protected int navigationLevel = 0;

	protected int urlMode = -1;

	public boolean loaded = false;

	public SWWebViewPage(Context context) {
		super(context);
	}

	public SWWebViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean OnReSume(CBlock copyBack) {
		boolean isOk = false;
		// Title and navigation level are copied only when the saved block is of this same type and
		// the base class accepted the resume; otherwise false is returned.
		if (copyBack instanceof SWWebViewPage) {
			isOk = super.OnReSume(copyBack);
			if (isOk) {
				m_strBlockTitle = ((SWWebViewPage) copyBack).m_strBlockTitle;
				navigationLevel = ((SWWebViewPage) copyBack).navigationLevel;
			}
		}
		return isOk;
	}

	@Override
	public void InitBlock() {
		if (CStock.instance != null) {
			// The WebView is reset before the home page loads, so the reload starts from a fresh
			// state.
			if (CStock.instance.reloadHomePage) {
				resetWebView();
				webView.loadUrl(AppConfig.homePageUrl);
			}
		}
		super.InitBlock();
	}

	@Override
	public void ReSetTitle() {
		// While a home page reload is pending, the stored title is not reapplied.
		if (!(CStock.instance != null && CStock.instance.reloadHomePage))
		{
			SetBlockTitle(m_strBlockTitle);
		}
	}

	@Override
	public void SetBlockTitle(String blockTitle) {
		m_strBlockTitle = blockTitle;
		SetTitleView(blockTitle);
	}

	public final void setPopupWindow(PopupWindow popupWindow) {
		m_popupWindow = popupWindow;
	}

	@Override
	protected final void initWebView() {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setChromeClient(new WebPageChromeClient(this));
		setViewClient(new WebViewUrlHandler(this));
		webView.requestFocus();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void initWebSettings() {
		webView.getSettings().setCacheMode(AppConfig.chartMode);
		webView.getSettings().setJavaScriptEnabled(true);
		if (isZoomEnabled())
			webView.getSettings().setBuiltInZoomControls(true);
		else
			webView.getSettings().setBuiltInZoomControls(false);
		// setDomStorageEnabled is guarded to API level 7 and later.
		if (Build.VERSION.SDK_INT >= 7) {
			webView.getSettings().setDomStorageEnabled(true);
		}

		// Page scripts reach the BlockView object under the name "goods".
		webView.addJavascriptInterface(new BlockView(this), "goods");
	}

	@Override
	public final void onUrlLoaded(String url) {
		// Only urlMode 0 does anything here; the default of -1 skips all URL handling.
		if (urlMode == 0) {
			String tempstr = URLDecoder.decode(url);
			if (tempstr != null && tempstr.contains("fin_productName")) {
				// Reads the value after '=' in the first query parameter that contains
				// fin_productName. For example, "a?id=1&fin_productName=X" yields "X".
				int index = tempstr.indexOf("?");
				if (index >= 0) {
					String par = tempstr.substring(index + 1);
					if (par.contains("fin_productName")) {
						String reStr = "";
						String[] param = par.split("&");
						for (int i = 0; i < param.length; i++) {
							if (param[i].contains("fin_productName")) {
								reStr = param[i].substring(
										param[i].indexOf("=") + 1, param[i]
												.length());
								break;
							}
						}
					}
				}
			} else {
				// Reaching a URL that contains backUrl restores the block title.
				if (tempstr.contains(backUrl))
					SetTitleView(m_strBlockTitle);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled here only at navigation level 0 with both URLs known; every other key press goes
		// to the base class.
		if (KeyEvent.KEYCODE_BACK == keyCode && navigationLevel == 0
				&& currentUrl != null && backUrl != null) {
			// If the page is already at backUrl, or no back URL is set, the search text is
			// cleared. An open search dialog is then closed; otherwise the block is left.
			if (currentUrl.equals(backUrl) || backUrl.length() <= 0) {
				ggSearchTextTemp = "";
				if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
					m_SearchDialog.dismiss();
					m_SearchDialog = null;
				} else
					BlockManager.instance.goBack();
			} else {
				// backUrl is emptied after loading it, so the next back press takes the branch
				// above and leaves or closes the dialog.
				webView.loadUrl(backUrl);
				SetTitleView(m_strBlockTitle);
				backUrl = "";
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
