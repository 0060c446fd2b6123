/*
 * Dialog button listener that confirms the JsResult, so the page's JavaScript confirm() call
 * returns true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener
{
	private final JsResult result;
	final WebPageChromeClient owner;

	JsConfirmOkListener(WebPageChromeClient w, JsResult r)
	{
		owner = w;
		result = r;
	}

	public final void onClick(DialogInterface arg0, int arg1)
	{
		result.confirm();
	}
}
