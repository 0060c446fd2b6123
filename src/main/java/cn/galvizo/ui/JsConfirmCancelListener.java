/*
 * Dialog button listener that cancels the JsResult, so the page's JavaScript confirm() call
 * returns false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
	private final JsResult result;
	final WebPageChromeClient owner;

	JsConfirmCancelListener(WebPageChromeClient w, JsResult r)
	{
		owner = w;
		result = r;
	}

	public final void onClick(DialogInterface arg0, int arg1)
	{
		result.cancel();
	}
}
