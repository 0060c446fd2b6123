/*
 * Runnable that loads the page's currentUrl when one is set, otherwise baseUrl with any params
 * appended after '?', and keeps the first URL it loads as firstUrl.
 */
package cn.galvizo.ui;

final class WebPageLoadTask implements Runnable {
	final CBlockBaseWebPage page;

	WebPageLoadTask(CBlockBaseWebPage page){
		this.page = page;
	}

	public final void run(){
		String debugText = (new StringBuilder("RequestData ........... width ")).append(page.getWidth()).append(" ").append(page).toString();
		if(page.currentUrl != null){
			page.webView.loadUrl(page.currentUrl);
			if(page.firstUrl == null || page.firstUrl.length() == 0)
				page.firstUrl = page.currentUrl;
		}
		else
		if(page.webView != null && page.baseUrl != null){
			String url = page.baseUrl;
			// e.g. a base B with params a=1 loads B?a=1; empty params load B alone.
			if(page.urlParams != null && page.urlParams.length() != 0)
				url = (new StringBuilder(String.valueOf(url))).append("?").append(page.urlParams).toString();
			page.webView.loadUrl(url);
			if(page.firstUrl == null || page.firstUrl.length() == 0)
				page.firstUrl = url;
		}
	}
}
