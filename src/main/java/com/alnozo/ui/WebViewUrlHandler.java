package com.alnozo.ui;

import android.view.View;
import android.webkit.WebView;

import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.ui.WebPageViewClient;

import com.alnozo.trade.update.QuickTradeManager;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class WebViewUrlHandler extends WebPageViewClient
{
  /**
   * Kept with its subclass type, so the handler can reach the page's webView, popup and window
   * methods that the base client's reference does not expose.
   */
  final SWWebViewPage page2;

  protected WebViewUrlHandler(SWWebViewPage paramSWWebViewPage)
  {
    super(paramSWWebViewPage);
    this.page2 = paramSWWebViewPage;
  }

  @Override
  protected final boolean handleSpecialScheme(String paramString)
  {
    boolean bool = false;
    if (paramString == null)
      return bool;
    if (paramString.startsWith("objc://callExt"))
    {
      // Always safe: the prefix check guarantees at least 14 characters, so the last four can be
      // taken.
      String str2 = paramString.substring(-4 + paramString.length(), paramString.length());
      if (paramString.contains("objc://callExt?gotopdf&"))
      {
        String[] arrayOfString = paramString.split("&");
        // Only the text between the first and second '&' is taken as the address.
        String str1 = arrayOfString[1];
        // PDF documents are opened through the Google Docs viewer
        if (str2.equals(".pdf"))
          str1 = new StringBuilder("http://docs.google.com/gview?embedded=true&url=").append(str1).toString();
        this.page2.showMultiStockWin((View)this.page2.getParent(), str1);
        return true;
      }
      if (paramString.contains("objc://callExt?login&"))
      {
        new QuickTradeManager(this.page2.getActivity());
        // The session id is everything after the first '&', including any later '&'.
        String str6 = paramString.substring(1 + paramString.indexOf("&"));
        QuickTradeManager.setSessionId(str6);
        return true;
      }
      if (paramString.startsWith("objc://callExt?getParam"))
      {
        String[] arrayOfString2 = paramString.split("&");
        // the page names its callback, which must be a plain script name; both arguments go in
        // as quoted script strings
        if ((arrayOfString2 != null) && (arrayOfString2.length == 4) && arrayOfString2[1].matches("[\\w$.]+"))
        {
          new QuickTradeManager(this.page2.getActivity());
          String str3 = QuickTradeManager.getCustomerId();
          String str4 = new StringBuilder(String.valueOf(QuickTradeManager.getCurrentUserId())).toString();
          String str5 = QuickTradeManager.getUserCode(this.page2.getContext());
          String str6 = QuickTradeManager.getAccountName();
          String str7 = CStock.instance.getImei();
          // Replacements run in sequence, so a value inserted early that contains a later token
          // such as "khh" is rewritten again.
          String str8 = arrayOfString2[3].replace("zjzh", str3).replace("yyb", str4).replace("khh", str5).replace("version", "310").replace("certno", str6).replace("clientid", str7).replace("platform", "android");
          WebView localWebView = this.page2.webView;
          String str9 = "javascript:" + arrayOfString2[1] + "(" + JSONObject.quote(arrayOfString2[2]) + "," + JSONObject.quote(str8) + ")";
          localWebView.loadUrl(str9);
        }
        // Returns true even when the shape check fails, so a malformed getParam URL is swallowed,
        // not loaded.
        return true;
      }
      if (paramString.equals("objc://callExt?flushmsgnum"))
        return true;
      try
      {
        int i = paramString.indexOf("?");
        // A missing '?' gives -1 and is rejected, so i > 0 means the '?' is present.
        if ((i < paramString.length()) && (i > 0))
        {
          // the parameters are only parsed, their values are not used
          String[] arrayOfString1 = paramString.substring(i + 1).split("&");
          Integer.valueOf(arrayOfString1[0]).intValue();
          Integer.valueOf(arrayOfString1[1]).intValue();
          URLDecoder.decode(arrayOfString1[2], "utf-8");
          URLDecoder.decode(arrayOfString1[3], "utf-8");
          return true;
        }
      }
      catch (UnsupportedEncodingException | IllegalArgumentException | IndexOutOfBoundsException localException)
      {
        localException.printStackTrace();
      }
      return false;
    }
    else
    {
      if (paramString.startsWith("showgoods:"))
      {
          try
          {
            String str = URLDecoder.decode(paramString, "utf-8");
            int i = str.indexOf(":");
            if ((i < str.length()) && (i > 0))
            {
              // For "showgoods:12|abc", this yields ["12", "abc"] and opens a quote with id 12 and
              // name "abc".
              String[] arrayOfString = str.substring(i + 1).trim().split("[|]");
              int j = Integer.valueOf(arrayOfString[0]).intValue();
              String str2 = arrayOfString[1];
              this.page2.OnGoodsPager(this.page2, new StockQuote(j, str2), null, 0);
              // The popup is closed only after the quote page has been requested.
              if ((this.page2.m_popupWindow != null) && (this.page2.m_popupWindow.isShowing()))
                this.page2.m_popupWindow.dismiss();
              return true;
            }
          }
          catch (UnsupportedEncodingException | IllegalArgumentException | IndexOutOfBoundsException localException)
          {
            localException.printStackTrace();
          }
          return false;
      }
    }
    return super.handleSpecialScheme(paramString);
  }
}
