/*
 * Dialog button listener that confirms the JsResult of a JavaScript alert so that the page script
 * resumes.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener
{
	private final JsResult result;
	final WebPageChromeClient owner;
	JsAlertOkListener(WebPageChromeClient w, JsResult r)
	{
		owner = w;
		result = r;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		result.confirm();
	}
}
