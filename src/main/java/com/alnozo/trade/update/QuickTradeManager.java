/*
 * Drives a quick buy/sell dialog and an entrust-row query, coordinating them through static fields
 * shared with ManagerDataListener. start stores the ResultCallback and sets state to 3203, then
 * either queries through EntrustDataLoader or sends the user to trade login; loaded rows reach the
 * callback through loadListener. updateFromQuery parses a "key=value&..." string into entrustData,
 * maps state to the margin or plain page id, and opens showTradeDialog. showTradeDialog builds the
 * page control and wraps it in an AlertDialog. state holds the page id in use and returns to -1
 * once a dialog or load finishes.
 */
package com.alnozo.trade.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

import cn.galvizo.pad.CStock;

import com.alnozo.trade.attr.ControlCache;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmCtrlFactory;
import com.alnozo.trade.protocol.info.UserAccount;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;

public final class QuickTradeManager
{
  /**
   * Set by the constructor and again by start; queryData reads its loadListener.
   */
  public static QuickTradeManager instance = null;
  /**
   * Activity given to the constructor; start does nothing while it is null, and savePhoneNumber
   * opens preferences through it.
   */
  public static Activity activity = null;
  public EmCtrlFactory ctrlFactory = null;
  public static EmClassCtrl currentCtrl = null;
  public static AlertDialog dialog = null;
  /**
   * Page id currently in use; -1 when idle.
   */
  public static int state = -1;
  public static int tradeType = -1;
  /**
   * Set by start and invoked by ManagerDataListener when a load ends.
   */
  public static ResultCallback callback;
  /**
   * Parameters parsed by updateFromQuery and handed to the dialog control.
   */
  private DataRecord entrustData = new DataRecord();
  DataLoadedListener loadListener = new ManagerDataListener(this);

  public QuickTradeManager(Activity paramActivity)
  {
    instance = this;
    activity = paramActivity;
    tradeType = 3203;
  }

  /**
   * Opens the "user_info" preferences on first use and returns "" when UserCode is absent.
   */
  public static String getUserCode(Context paramContext)
  {
    String str = "";
    if (CTrade.m_ShareUserLoginInfo == null)
      CTrade.m_ShareUserLoginInfo = paramContext.getSharedPreferences("user_info", 0);
    if (CTrade.m_ShareUserLoginInfo.contains("UserCode"))
      str = CTrade.m_ShareUserLoginInfo.getString("UserCode", "");
    return str;
  }

  /**
   * Acts only when there is no CTrade instance or login has not succeeded. It leaves and re-enters
   * trade, or goes through the current block, and then selects the "zxg" trade type.
   */
  private static void goToTradeLogin()
  {
    if ((CTrade.m_instance == null) || (!CTrade.mLoginSuccess))
    {
      if (CTrade.m_instance != null)
      {
        CTrade.m_instance.ExitTradeApp();
        CTrade.m_instance.goToTrade();
      }
      else
      {
        CStock.pageManager.currentBlock.goToTrade();
      }
      CTrade.m_instance.CtradeType("zxg", null);
    }
  }

  public static void queryData(int paramInt)
  {
    // a new load, whose rows go to this manager's listener (and on to the start() callback)
    EntrustDataLoader.getInstance().reset();
    // The listener must be set before requestData, because publishing reads it when the last page
    // arrives.
    EntrustDataLoader.getInstance().listener = instance.loadListener;
    EntrustDataLoader.getInstance().requestData(paramInt, "");
  }

  // Switches the quick buy/sell page ids to their margin-trading variants when logged in to a margin account
  public static void refreshTradeState()
  {
    // i is 1 for a successful margin login. For example, state 11102 then becomes 11412, while
    // state 11411 without a margin login becomes 11101.
    int i;
    if ((CTrade.mRZRQlogin) && (CTrade.mLoginSuccess))
      i = 1;
    else
      i = 0;
    // States 11101 and 11411 are treated as buy pages; any other state is treated as a sell page.
    if ((state == 11101) || (state == 11411))
      state = i != 0 ? 11411 : 11101;
    else
      state = i != 0 ? 11412 : 11102;
  }

  /**
   * Writes PhoneNumber synchronously with commit, opening the preferences through activity when
   * needed.
   */
  public static void savePhoneNumber(String paramString)
  {
    if (CTrade.m_ShareUserLoginInfo == null)
      CTrade.m_ShareUserLoginInfo = activity.getSharedPreferences("user_info", 0);
    CTrade.m_ShareUserLoginInfo.edit().putString("PhoneNumber", paramString).commit();
  }

  /**
   * Blank or null ids are ignored, leaving UserAccount.tempText unchanged.
   */
  public static void setSessionId(String paramString)
  {
    if ((paramString != null) && (paramString.trim().length() > 0))
      UserAccount.tempText = paramString;
  }

  /**
   * Without an activity or a callback nothing happens. Only a successful non-margin login queries
   * at once; otherwise the user is routed to login and no query is made here.
   */
  public final void start(ResultCallback paramResultCallback)
  {
    if ((activity == null) || (paramResultCallback == null))
      return;
    callback = paramResultCallback;
    instance = this;
    state = 3203;
    if ((CTrade.mLoginSuccess) && (!CTrade.mRZRQlogin))
    {
      queryData(state);
      return;
    }
    goToTradeLogin();
  }

  /**
   * Returns -1 when no session reader exists.
   */
  public static int getCurrentUserId() {
	  return SessionHub.reader != null ? SessionHub.reader.userId : -1;
  }
  
  /**
   * Same preference lookup as getUserCode but opened through CStock.instance; returns "" when
   * IdentityCard is absent.
   */
  public static String getIdentityCard()
  {
	  String str = "";
	  if(CTrade.m_ShareUserLoginInfo == null)
		  CTrade.m_ShareUserLoginInfo = CStock.instance.getSharedPreferences("user_info", 0);
	  if(CTrade.m_ShareUserLoginInfo.contains("IdentityCard"))
		  str = CTrade.m_ShareUserLoginInfo.getString("IdentityCard", "");
	  return str;
  }
  /**
   * Empty when no reader exists or its name is empty.
   */
  public static String getAccountName() {
	return SessionHub.reader != null && SessionHub.reader.accountName.length() > 0 ? SessionHub.reader.accountName : "";
  }
  public static String getAccount()
  {
    String str = "";
    if (CTrade.m_ShareUserLoginInfo == null)
      CTrade.m_ShareUserLoginInfo = CStock.instance.getSharedPreferences("user_info", 0);
    if (CTrade.m_ShareUserLoginInfo.contains("Account"))
      str = CTrade.m_ShareUserLoginInfo.getString("Account", "");
    return str;
  }

  public static String getCustomerId() {
	 return SessionHub.reader != null && SessionHub.reader.userCode.length() > 0 ? SessionHub.reader.userCode : "";
  }

  /**
   * Proceeds when the parameter string is non-blank or the id is one of the four quick pages;
   * otherwise nothing changes.
   */
  public final void updateFromQuery(int paramInt, String paramString)
  {
    if ((paramString.trim().length() != 0) || (paramInt == 11101) || (paramInt == 11102) || (paramInt == 11411) || (paramInt == 11412))
    {
      // refreshTradeState then maps the id to the login's variant; for example, 11101 becomes
      // 11411 for a margin login.
      state = paramInt;
      refreshTradeState();
      if ((this.entrustData != null) && (this.entrustData.size() > 0))
        this.entrustData.clear();
      // Parsing follows EntrustDataLoader.requestData: entries without '=', or whose key parses to
      // zero or less, are skipped.
      String[] arrayOfString = paramString.split("\\&");
      DataRecord localDataRecord = new DataRecord();
      if ((arrayOfString != null) && (arrayOfString.length > 0))
      {
        for (int index = 0; index < arrayOfString.length; index++)
        {
          int separator = arrayOfString[index].indexOf("=");
          if (separator != -1)
          {
            int key = ValueParser.parse(arrayOfString[index].substring(0, separator));
            String value = arrayOfString[index].substring(separator + 1);
            if (key > 0)
              localDataRecord.put(key, value);
          }
        }
      }
      this.entrustData = localDataRecord;

      if ((CTrade.m_instance != null) && (CTrade.mLoginSuccess))
      {
        showTradeDialog(state);
      }
      else
      {
        goToTradeLogin();
      }
    }
  }

  /**
   * Runs only after a successful login. The control and action caches are cleared before the page
   * control is built, so earlier controls and actions do not linger.
   */
  public final void showTradeDialog(int paramInt)
  {
    if (CTrade.mLoginSuccess)
    {
      ControlCache.getInstance().clearAll();
      this.ctrlFactory = EmCtrlFactory.getInstance();
      EmActionManager.getInstance().clearAll();
      ElementInfo localElementInfo = this.ctrlFactory.findPage(paramInt);
      if (localElementInfo != null)
      {
        EmBaseCtrl localEmBaseCtrl = EmCtrlFactory.createControl(CTrade.m_instance.getContext(), localElementInfo.getCtrlName());
        if (localEmBaseCtrl == null)
          return;
          
        localEmBaseCtrl.setData(localElementInfo);
        localEmBaseCtrl.registerCtrl();
        CTrade.m_instance.isOther = true;
        CTrade.m_mainCtrl = (EmClassCtrl)localEmBaseCtrl;
        localEmBaseCtrl.applyStyle();
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        localLayoutParams.weight = 1.0F;
        localEmBaseCtrl.applyLayoutParams(localLayoutParams);
        localEmBaseCtrl.onShow();
        // Quick pages are shown before the parameters are handed over; other pages get the
        // parameters first.
        if ((state == 11101) || (state == 11102) || (state == 11411) || (state == 11412))
        {
          localEmBaseCtrl.onShown();
          if (this.entrustData.size() > 0)
            localEmBaseCtrl.setRequestHandler(this.entrustData);
        }
        else
        {
          if (this.entrustData.size() > 0)
            localEmBaseCtrl.setRequestHandler(this.entrustData);
          localEmBaseCtrl.onShown();
        }
        if ((state == 11101) || (state == 11102) || (state != 11411) || (state != 11412))
        {
          String str;
          // The title reads quick buy for 11101 and 11411, and quick sell for every other state.
          if ((state == 11101) || (state == 11411))
            str = "快速买入";
          else
            str = "快速卖出";
          AlertDialog.Builder localBuilder = new AlertDialog.Builder(CTrade.m_instance.getContext());
          localBuilder.setTitle(str);
          AlertDialog localAlertDialog = localBuilder.create();
          localAlertDialog.setView(localEmBaseCtrl, 0, 0, 0, 0);
          localAlertDialog.show();
          localEmBaseCtrl.measure(0, 0);
          // Sizing pads the measured control. With SCREENSIZE under 6.5, width gains 300 at
          // SCREEN_WIDTH 720 or more and 200 at 480 or more; narrower screens keep the default.
          // Otherwise width gains 100 for quick pages and 200 for others, and height always gains
          // 300. Example: a 400 by 500 control at width 720 on a small screen gives 700 by 800.
          if (CTrade.SCREENSIZE < 6.500000D)
          {
            if (CTrade.SCREEN_WIDTH >= 720)
              localAlertDialog.getWindow().setLayout(localEmBaseCtrl.getMeasuredWidth() + 300, 300 + localEmBaseCtrl.getMeasuredHeight());
            else if (CTrade.SCREEN_WIDTH >= 480)
              localAlertDialog.getWindow().setLayout(localEmBaseCtrl.getMeasuredWidth() + 200, 300 + localEmBaseCtrl.getMeasuredHeight());
          }
          else if ((state != 11101) && (state != 11102) && (state != 11411) && (state != 11412))
          {
            localAlertDialog.getWindow().setLayout(localEmBaseCtrl.getMeasuredWidth() + 200, 300 + localEmBaseCtrl.getMeasuredHeight());
          }
          else
            localAlertDialog.getWindow().setLayout(localEmBaseCtrl.getMeasuredWidth() + 100, 300 + localEmBaseCtrl.getMeasuredHeight());
          state = -1;
          localEmBaseCtrl.setDialog(localAlertDialog);
        }
      }
      // Returns state to idle once the page has been shown or was not found.
      state = -1;
    }
  }
}
