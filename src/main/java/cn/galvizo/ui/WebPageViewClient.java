/*
 * Web view client for the web page block that records each URL, sends tel: and sms: links to
 * system activities and keeps all other links in the same web view. A finished page becomes
 * currentUrl, the loading dialog is dismissed and the progress bar's visibility is changed.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageViewClient extends WebViewClient {
	final CBlockBaseWebPage page;

	protected WebPageViewClient(CBlockBaseWebPage page){
		this.page = page;
	}

	// tel: and sms: links are handed to the system instead of the web view
	protected boolean handleSpecialScheme(String url){
		boolean handled = false;
		if(url.contains(":")){
			String to_split[] = url.split(":");
			if(to_split.length > 1 && (to_split[0].equals("tel") || to_split[0].equals("sms"))){
				// Only a number longer than 7 characters opens an activity; a shorter tel: or sms:
				// link is still reported as handled, so nothing is loaded.
				if(to_split[0].equals("tel") && to_split[1].length() > 7){
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
					page.getContext().startActivity(intent);
				} else
				if(to_split[0].equals("sms") && to_split[1].length() > 7){
					// e.g. sms:1234567890 becomes smsto:1234567890, with a preset message body.
					Uri smsUri = Uri.parse((new StringBuilder("smsto:")).append(to_split[1]).toString());
					Intent intent = new Intent("android.intent.action.SENDTO", smsUri);
					intent.putExtra("sms_body", "A");
					page.getContext().startActivity(intent);
				}
				handled = true;
			}
		}
		return handled;
	}

	public void onPageFinished(WebView view, String url){
		page.currentUrl = url;
		page.dialogDismiss();
		super.onPageFinished(view, url);
		if(page.progressBar != null)
			page.progressBar.setVisibility(8);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon){
		String debugText = (new StringBuilder("onPageStarted ........... url ")).append(url).toString();
		page.recordUrl(url);
		super.onPageStarted(view, url, favicon);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url){
		page.recordUrl(url);
		String t1 = "shouldOverrideUrlLoading ........... url " + url;
		// Ordinary links are loaded here explicitly and false is returned; handled schemes return
		// true.
		if(!handleSpecialScheme(url)){
			view.loadUrl(url);
			return false;
		} else{
			return true;
		}
	}
}
