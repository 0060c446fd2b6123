/*
 * Chrome client for the web page block that replaces JavaScript alert and confirm prompts with
 * native dialogs, drives the block's progress bar and copies each page title to the activity. Each
 * dialog button resolves the JsResult through one of the Js listeners. Returning true tells the
 * web view that the prompt is handled here.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebPageChromeClient extends WebChromeClient {
	final CBlockBaseWebPage page;

	public WebPageChromeClient(CBlockBaseWebPage page){
		this.page = page;
	}

	public final boolean onJsAlert(WebView view, String url, String message, JsResult result){
		String debugText = (new StringBuilder("onJsAlert ........... url ")).append(url).toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(page.getActivity());
		builder.setTitle("\u63D0\u793A\u5BF9\u8BDD\u6846");
		builder.setMessage(message);
		builder.setPositiveButton(17039370, new JsAlertOkListener(this, result));
		// The dialog is not cancelable, so it closes only through its buttons, each of which
		// resolves the JsResult.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result){
		String debugText = (new StringBuilder("onJsConfirm ........... url ")).append(url).toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(page.getActivity());
		builder.setTitle("\u5E26\u9009\u62E9\u7684\u5BF9\u8BDD\u6846");
		builder.setMessage(message);
		builder.setPositiveButton(17039370, new JsConfirmOkListener(this, result));
		// Cancel is placed on the neutral button, not the negative one.
		builder.setNeutralButton(17039360, new JsConfirmCancelListener(this, result));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	public final void onProgressChanged(WebView view, int newProgress){
		// The bar's visibility is changed before the superclass call while progress is below 100,
		// and after that call once progress reaches 100 or more.
		if(page.progressBar != null){
			if(newProgress < 100)
				page.progressBar.setVisibility(0);
			page.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
		if(page.progressBar != null && newProgress >= 100)
			page.progressBar.setVisibility(8);
	}

	public final void onReceivedTitle(WebView view, String title){
		page.getActivity().setTitle(title);
		super.onReceivedTitle(view, title);
	}
}
