/*
 * Hosts a WebView with a horizontal progress bar inside a CBlock. setupView builds both views
 * once, and every loading entry point calls it first, so callers need no separate setup step.
 * Addresses arrive in two ways: loadUrl and setPageUrl set baseUrl and clear currentUrl, while
 * setUrl sets currentUrl. Both then post a WebPageLoadTask to m_handler, so the load runs later
 * rather than inside the call. The view client reports each visited address through recordUrl,
 * which keeps the list and calls the onUrlLoaded hook; resetWebView empties that list along with
 * the history.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Vector;

/**
 * 网页块的基类：在块内放一个 WebView（上方一条加载进度条），
 * 按 currentUrl 或 baseUrl + "?" + urlParams 加载（见 WebPageLoadTask），
 * 记录访问过的地址，子类通过 initWebView/initWebSettings/onUrlLoaded 定制。
 */
public class CBlockBaseWebPage extends CBlock {

	public WebView webView = null;
	public ProgressBar progressBar = null;
	// 地址与参数；currentUrl 优先，否则加载 baseUrl（带 urlParams）
	public String baseUrl = null;
	public String urlParams = null;
	public String currentUrl = null;
	// 第一次加载的地址，以及返回时要回到的地址
	public String firstUrl = null;
	public String backUrl = "";
	// 访问过的地址，按顺序
	protected Vector visitedUrls = new Vector();

	public CBlockBaseWebPage(Context context) {
		super(context);
	}

	public CBlockBaseWebPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the progress bar and the web view once and adds them to the block, then lets the
	 * subclass set up the clients and settings.
	 */
	public void setupView() {
		// A non-null webView marks the views as built, which keeps repeated calls from adding a
		// second bar and view.
		if (webView != null) {
			return;
		}
		setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// 8 is View.GONE, so the bar takes no space until something shows it.
		progressBar.setVisibility(8);
		addView(progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(getContext());
		addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Settings come before the clients; initWebSettings reads isZoomEnabled, which needs
		// webView already assigned.
		initWebSettings();
		initWebView();
	}

	protected void initWebView() {
		setChromeClient(new WebPageChromeClient(this));
		setViewClient(new WebPageViewClient(this));
	}

	protected void initWebSettings() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(isZoomEnabled());
	}

	public final void setChromeClient(WebPageChromeClient client) {
		webView.setWebChromeClient(client);
	}

	public final void setViewClient(WebPageViewClient client) {
		webView.setWebViewClient(client);
	}

	public boolean isZoomEnabled() {
		// False before setupView has run; after that, zoom controls follow whatever supportZoom
		// currently reports.
		return webView != null && webView.getSettings().supportZoom();
	}

	/**
	 * Drops the loaded page, its history and the remembered addresses, so the next load starts
	 * fresh.
	 */
	public void resetWebView() {
		// Makes sure webView exists, so the calls below never run on a null view.
		setupView();
		webView.stopLoading();
		webView.clearHistory();
		currentUrl = null;
		firstUrl = null;
		backUrl = "";
		visitedUrls.removeAllElements();
	}

	/** Called by the view client for every address the page goes to. */
	final void recordUrl(String url) {
		visitedUrls.addElement(url);
		onUrlLoaded(url);
	}

	public void onUrlLoaded(String url) {
	}

	public void setPageUrl(String url) {
		baseUrl = url;
		currentUrl = null;
	}

	public void loadPage() {
		setupView();
		m_handler.post(new WebPageLoadTask(this));
	}

	/** Loads url as the base address; parameters set by setExtra are appended. */
	public void loadUrl(String url) {
		// urlParams is left as it was, so parameters from an earlier setExtra still apply.
		setPageUrl(url);
		loadPage();
	}

	public void setExtra(String params) {
		urlParams = params;
	}

	/** Loads url as it is and remembers it as the current address. */
	public void setUrl(String url) {
		currentUrl = url;
		loadPage();
	}

	/** Shows an HTML text (already escaped for a data URL) instead of an address. */
	public void loadHtml(String content) {
		setupView();
		// Loads at once rather than through the handler, and leaves the address fields and
		// visitedUrls unchanged.
		webView.loadData(content, "text/html", "utf-8");
	}

	public void setTitleText(String title) {
		m_strBlockTitle = title;
		SetTitleView(title);
	}

	@Override
	public void InitBlock(boolean init) {
		super.InitBlock(init);
		setupView();
	}

	@Override
	public void RequestData() {
		loadPage();
	}
}
