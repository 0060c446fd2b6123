/*
 * Carries out one method call written as text, such as name(a,b)==x, against the control tree
 * under CTrade.m_mainCtrl. parseMethod splits the text into a name, trimmed string parameters and
 * an optional compared value. doMethod first finds the page the calling control belongs to, then
 * matches the name through one long if/else chain. The branches send requests, fill or reset
 * controls, compare control values, show or close pages, keep local login rows and work out
 * subscription quantities. Each branch returns EXECUTE_FINISH, EXECUTE_CONTINUE or EXECUTE_SKIP.
 * Static fields hold the speed-test state shared by showNettestDlg, nettest, nettest_2 and
 * updateNettest.
 */
package com.alnozo.trade.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cn.galvizo.BlockManager;
import cn.galvizo.pad.main.R;

import com.alnozo.trade.attr.ConnectionManager;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.DataSource;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.attr.Pair;
import com.alnozo.trade.attr.RequestSender;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassListMenu;
import com.alnozo.trade.ctrls.ui.EmClassPage;
import com.alnozo.trade.ctrls.ui.EmClassStackPage;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.ctrls.ui.EmClassToolbar;
import com.alnozo.trade.ctrls.ui.EmCtrlFactory;
import com.alnozo.trade.ctrls.ui.EmInputCombo;
import com.alnozo.trade.ctrls.ui.EmInputCtrl;
import com.alnozo.trade.ctrls.ui.EmInputLabel;
import com.alnozo.trade.ctrls.ui.EmInputRichLabel;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.info.UserAccount;
import com.alnozo.trade.protocol.buffer.ExtensionBuffer;
import com.alnozo.trade.quote.stock.StockCodeUtil;
import com.alnozo.trade.protocol.info.StockInfo;
import com.alnozo.trade.storage.DataWriter;
import com.alnozo.trade.storage.DataReader;
import com.alnozo.trade.storage.RecordStore;
import com.alnozo.trade.storage.StoreHolder;
import com.alnozo.trade.update.QuickTradeManager;
import com.alnozo.trade.update.UpdateManager;
import com.alnozo.trade.util.ValueParser;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * Each instance is one parsed call whose name, parameters and compared value sit in plain mutable
 * fields set by the constructor or setters. doMethod can run many times on the same instance, and
 * every run that sends or confirms something overwrites m_iPackageId.
 */
public class EmMethod {
    public static GetRequestAccountCallBack RequestAccountCallBack = null;
    /**
     * doMethod matches these names with equals against m_strMethodName, case-sensitively, so
     * script text must spell each one exactly as written here, for example "parameteRequest" or
     * "setAttAtockAccount". They are not final, so reassigning one at runtime changes which text
     * reaches that branch.
     */
    public static String METHOD_REQUEST = "request";
    public static String METHOD_PARAMETER_REQUEST = "parameteRequest";
    public static String METHOD_REQUEST_LOGIN = "requestLogin";
    public static String METHOD_ON_CONFIRM = "onConfirm";
    public static String METHOD_ON_CONFIRM_EXTENSION = "onConfirm_Extension";
    public static String METHOD_ON_CONFIRM_ALERT = "onConfirm_Alert";
    public static String METHOD_CURRENTTIMEMILLIS = "TimeMillisInner";
    public static String METHOD_RESET_CURRENTTIMEMILLIS = "ResetTimeMillisInner";

    public static String METHOD_SET = "set";
    public static String METHOD_SETIF = "setIf";
    //setIfZero：参数值为0时判断下一个参数
    public static String METHOD_SETIFZERO_CTRL = "setIfZeroCtrl";
    public static String METHOD_SETIFZERO = "setIfZero";
    //对数据记录追加信息
    public static String METHOD_ADDINIT = "addInit";
    //用返回结果中的扩展字段设置控件
    public static String METHOD_SET_EXTEND = "set_extend";
    //对公告的显示
    public static String METHOD_GET_AFFICHE = "get_affiche";
    //设置币种类型
    public static String METHOD_SETMONEYTYPE = "setMoneyType";
    public static String METHOD_SETHIDECTRL = "setHideCtrl";
    public static String METHOD_SETMARKETTYPE = "setMarketType";
    public static String METHOD_AVGMONEY_SETIF = "avgMoneySetIf";
    public static String METHOD_AVGSHARE_SETIF = "avgShareSetIf";
    public static String METHOD_CONMONEY_SETIF = "conMoneySetIf";
    public static String METHOD_DIY_SETIF = "DIYSetIf";
    public static String METHOD_SETCONMONEY = "setConMoney";
    public static String METHOD_SETDIYMONEY = "setDIYMoney";
    public static String METHOD_SETATTR = "setAttr";
    public static String METHOD_GETATTR = "getAttr";
    public static String METHOD_SETATTRFROMFLAG = "setAttrFromFlag";
    public static String METHOD_SETATTRWITHEXT = "setAttrWithExt";
    //优先取DataReader上的证券账户，没有时取控件flag上的值
    public static String METHOD_SETATTSTOCKACCOUNT = "setAttAtockAccount";
    public static String METHOD_GOTOPAGE = "gotoPage";
    public static String METHOD_GOTOPAGE_EXTENSION = "gotoPage_Extension";
    public static String METHOD_ERSET = "reset";
    public static String METHOD_RESET_EXCEPT = "resetExcept";
    public static String METHOD_CLEAR = "clear";
    public static String METHOD_CLEAR_EXCEPT = "clearExcept";
    public static String METHOD_SETACCOUNT = "setAccount";
    public static String METHOD_SETENTRUSTTYPE = "setEntrustType";
    public static String METHOD_ON_OK = "onOk";
    public static String METHOD_ON_CHECK = "onCheck";
    public static String METHOD_SHOWALERT = "showAlert";
    public static String METHOD_CHECK = "check";
    public static String METHOD_SHOWPAGE = "showPage";
    public static String METHOD_CLOSEPAGE = "closePage";
    public static String METHOD_CLOSEPAGE_EXTENSION = "closePage_Extension";
    public static String METHOD_ISLOGIN = "isLogin";
    public static String METHOD_LOCKPAGE = "lockPage";
    public static String METHOD_SHOWLIST = "showList";
    public static String METHOD_SELECTALL = "selectAll";
    public static String METHOD_CALL = "call";
    public static String METHOD_CALL_REQUEST = "call_request";
    public static String METHOD_DYNAMICSELECTION = "dynamicSelection";
    public static String METHOD_NEXTSELECTION = "nextSelection";
    public static String METHOD_TOMAINTHREAD = "toMainThread";
    public static String METHOD_CLEARREPEATNNUM = "clearReapetNum";
    public static String METHOD_SETVALUEBYID = "setValueById";
    public static String METHOD_SHOWNEXT = "showNext";
    public static String METHOD_SHOWPREV = "showPrev";
    public static String METHOD_HASNEXT = "hasNext";
    public static String METHOD_HASPREV = "hasPrev";
    public static String METHOD_LOAD = "load";
    public static String METHOD_SAVE = "save";
    public static String METHOD_UNSAVE = "unsave";
    public static String METHOD_GLOBALSET = "globalSet";
    public static String METHOD_SETGLOBAL = "setGlobal";
    public static String METHOD_LOCALSET = "localSet";
    public static String METHOD_LOADSITE = "loadSite";
    public static String METHOD_LOCALACCOUNTSET = "localAccountSet";
    public static String METHOD_CHECKPWD = "checkPwd";
    public static String METHOD_CHECKENTRUST = "checkEntrust";
    public static String METHOD_SETRULES = "setRules";
    public static String METHOD_SETRULES_EXTENSION = "setRules_Extension";
    public static String METHOD_RUN_MODULE = "runModule";
    public static String METHOD_RUN_GRID = "runGrid";
    public static String METHOD_ONEXIT = "onExit";
    public static String METHOD_ONBACK = "onBack";
    public static String METHOD_CANBACK = "canBack";
    public static String METHOD_ONEXITALERT = "onExitAlert";
    public static String METHOD_ONSEARCH = "onSearch";
    public static String METHOD_FINISH = "onfinish";
    public static String METHOD_UPCASE = "upcase";
    public static String METHOD_CONNECT = "connect";
    public static String METHOD_CONNECTTEST = "connectTest";
    public static String METHOD_SHOWPOPMENU = "showPopMenu";
    public static String METHOD_SHOWERROR = "showError";
    public static String METHOD_UPDATELIST = "updateList";
    public static String METHOD_CLOSELIST = "closeList";
    public static String METHOD_STARTLOCKER = "startLocker";
    public static String METHOD_RESTARTLOCKER = "restartLocker";
    public static String METHOD_CANCELLOCKER = "cancelLocker";
    //机会次数锁
    public static String METHOD_ERRORNUMBERLOCKER = "errorNumberLocker";
    //判断相等
    public static String METHOD_EQUALS = "equals";
    //判断不等
    public static String METHOD_NOTEQUALS = "notEquals";
    //判断小于
    public static String METHOD_LESSTHAN = "lessThan";
    //判断大于
    public static String METHOD_GREATERTHAN = "greaterThan";
    //设置股票组合下拉框的数据
    public static String METHOD_SETBUFFINDEX = "setBuffIndex";
    //改变UI
    public static String METHOD_CHANGEUI = "changeUI";
    // 检查Token
    public static String METHOD_CHECKTOKEN = "checkToken";
    // 结束
    public static final int EXECUTE_FINISH = 0;
    // 继续
    public static final int EXECUTE_CONTINUE = 1;
    // 跳过
    public static final int EXECUTE_SKIP = -1;
    /**
     * Speed-test list adapter, created by showNettestDlg only when it builds a dialog.
     * updateNettest returns early while it is null, and both nettest and nettest_2 refresh it
     * after they change rows.
     */
    protected static SimpleAdapter mNettestAdapter = null;
    /**
     * Rows of the speed-test list, each a map with an "address" entry and a "time" entry. Row i
     * belongs to mNettestAddresses[i], because nettest and updateNettest write the "time" of row i
     * for the address at index i.
     */
    protected static List mNettestData = null;
    protected static int mNettestIndex = 0;
    /**
     * Set true when showNettestDlg starts a test; until then updateNettest drops every result it
     * receives.
     */
    public static boolean mIsNettest = false;
    /**
     * Host-and-port codes copied from the server combo. nettest and nettest_2 parse each entry
     * with parseIpAndPort and use its position as the row index.
     */
    protected static String[] mNettestAddresses = null;
    /**
     * Page that hosts the test: its context builds the dialog and adapter, and nettest_2 passes it
     * to sendLoginRequest.
     */
    protected static EmClassCtrl mNettestPage = null;

    public static boolean mIsCloseTest = false;
    /**
     * Reset to null by every call_request dispatch before the load task is posted.
     */
    public static Object ZXGresult = null;
    /**
     * Created when the class is initialised and shared by all instances. toMainThread posts the
     * next action through it, and showNettestDlg schedules NettestEndTask on it one second after a
     * test starts.
     */
    protected static Handler handler = new Handler();
    /**
     * Server combo from the latest showNettestDlg call. setDefaultSite writes the chosen index
     * into it and does nothing before any dialog has been shown.
     */
    private static EmInputCombo combox = null;
    /**
     * Set false each time a "request" call is dispatched and true when nettest_2 starts its login
     * requests.
     */
    public static boolean Resultfirst = false;

    /**
     * Name compared with the METHOD_ constants; a null name makes doMethod return EXECUTE_SKIP at
     * once.
     */
    private String m_strMethodName = null;
    /**
     * Trimmed parameters from parseMethod. "name()" yields a one-element array holding an empty
     * string. A list made only of commas, such as "f(,)", splits to nothing and leaves this null.
     * Many doMethod branches index into it without checking the count.
     */
    String[] m_szParams = null;

    /**
     * Package id of the last request sent or confirmation started through this instance; -1 until
     * then. Callers read it with getPackageId.
     */
    private int m_iPackageId = -1;
    /**
     * Text after "==" in the parsed line, kept untrimmed. In the getAttr branch, null means the
     * attribute must equal "true"; otherwise the attribute must equal this text exactly.
     */
    private String m_strComparedVal = null;

    public EmMethod(String methodName, String[] params, String comparedVal) {
        setMethodName(methodName);
        setParams(params);
        setComparedVal(comparedVal);
    }

    /**
     * Searches the whole tree under the main control. A dialog takes precedence over a popup
     * window, and an unknown id or a control with neither is ignored. The closePage branch calls
     * it, and the error-count lock calls it with id 1111 before exiting.
     */
    private void ClosePage(int ctrlId) {
        EmBaseCtrl closeCtrl = CTrade.m_mainCtrl.findChildById(ctrlId);
        if (closeCtrl != null) {
            if (closeCtrl.getDialog() != null) {
                closeCtrl.getDialog().dismiss();
            } else if (closeCtrl.getPopupWindow() != null) {
                closeCtrl.getPopupWindow().dismiss();
            }
        }
    }

    /**
     * Only the first pushed record is changed. When its field 8107 holds exactly "市价委托" and
     * control 8500 is an EmInputLabel, field 8107 is overwritten with that label's value
     * attribute. Null arguments, an empty vector or a missing main control leave the data
     * untouched.
     */
    public static void SJHTUpdate(EmClassCtrl emPage, Vector vtDatas) {
        if (vtDatas != null && CTrade.m_mainCtrl != null && emPage != null) {
            if (vtDatas.size() > 0 && ((DataRecord) vtDatas.get(0)).has(8107) && ((DataRecord) vtDatas.get(0)).getString(8107).equals("市价委托")) {
                EmBaseCtrl ctrlEntrustType = CTrade.m_mainCtrl.findChildById(8500);
                if (ctrlEntrustType != null && ctrlEntrustType instanceof EmInputLabel) {
                    Object strTransactionType = ((EmInputLabel) ctrlEntrustType).getAttribute(ColorParser.ATTR_VALUE);
                    ((DataRecord) vtDatas.get(0)).put(8107, strTransactionType);
                }
            }
        }
    }


    /**
     * 网络测试填充数据
     */
    private static void TestFillNetWork(String[] strAddrs) {
        // Always builds a new list in place of the old one, so showNettestDlg must call this
        // before it creates an adapter over mNettestData. Each display name becomes a row whose
        // time reads "连接中...". With null or empty names, one placeholder row "没有可用站点" is added
        // instead.
        mNettestData = new ArrayList();
        if (strAddrs != null && strAddrs.length != 0) {
            int i = 0;
            for (i = 0; i < strAddrs.length; i++) {
                Map item = new HashMap();
                item.put("address", strAddrs[i]);
                item.put("time", "连接中...");
                mNettestData.add(item);
            }
        } else {
            Map item = new HashMap();
            item.put("address", "没有可用站点");
            item.put("time", "");
            mNettestData.add(item);
        }
    }

    /**
     * Expects three parameter ids: a combo, then two controls to swap. Selected value "2" shows
     * the third control and hides the second; any other value does the reverse. Nothing changes if
     * any control is missing or the first is not an EmInputCombo.
     */
    private void changeUI(EmClassCtrl emPage) {
        int selectCtrlID = ValueParser.parse(m_szParams[0]);
        int changToCtrlID_buffer = ValueParser.parse(m_szParams[1]);
        int changToCtrlID_buy = ValueParser.parse(m_szParams[2]);
        EmBaseCtrl selectCtrl = emPage.findChildById(selectCtrlID);
        EmBaseCtrl changToCtrl_buffer = emPage.findChildById(changToCtrlID_buffer);
        EmBaseCtrl changToCtrl_buy = emPage.findChildById(changToCtrlID_buy);
        if (selectCtrl != null && changToCtrl_buffer != null && changToCtrl_buy != null && selectCtrl instanceof EmInputCombo) {
            if (((EmInputCombo) selectCtrl).getSelectedValue().equals("2")) {
                changToCtrl_buy.setVisibility(View.VISIBLE);
                changToCtrl_buffer.setVisibility(View.GONE);
            } else {
                changToCtrl_buffer.setVisibility(View.VISIBLE);
                changToCtrl_buy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parameters are the quantity control and the lot-size control. The -1 and 0 results go
     * straight back to doMethod's caller, where they equal EXECUTE_SKIP and EXECUTE_FINISH. A
     * wrong parameter count or a missing control fails without an alert.
     */
    private int checkEntrust(EmClassCtrl emPage, EmBaseCtrl actionCtrl) {
        if (m_szParams.length != 2) {
            return -1;
        }
        int ctrlEntrustCount = ValueParser.parse(m_szParams[0]);
        int ctrlStockbrokerage = ValueParser.parse(m_szParams[1]);
        EmBaseCtrl EntrustCount = emPage.findChildById(ctrlEntrustCount);
        EmBaseCtrl Stockbrokerage = emPage.findChildById(ctrlStockbrokerage);
        if (EntrustCount == null || Stockbrokerage == null) {
            return -1;
        }

        int iEntrustCount = ValueParser.parse((String) EntrustCount.getAttributeString(ColorParser.ATTR_VALUE));
        int iStockbrokerage = ValueParser.parse((String) Stockbrokerage.getAttributeString(ColorParser.ATTR_VALUE));

        // The lot size is tested first, so the modulo below never divides by zero; a zero lot
        // fails with no alert. The dismiss listeners receive the quantity control.
        if (iStockbrokerage == 0) {
            return -1;
        } else if (iEntrustCount == 0) {
            CTrade.m_errorManager.showAlert("系统提示", "委托数量不能为0，请重新输入！", "确定").setOnDismissListener(
                    new EntrustZeroDismissListener(this, EntrustCount));
            return -1;
        } else if (iEntrustCount % iStockbrokerage != 0) {
            CTrade.m_errorManager.showAlert("系统提示", "委托数量必须为" + iStockbrokerage + "的整数倍，请重新输入！", "确定").setOnDismissListener(new EntrustLotDismissListener(this, EntrustCount));
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Expects three ids: old, new and confirmation password controls. It checks in a fixed order:
     * each field non-empty (old, then new, then confirmation), then new differing from old, then
     * confirmation matching new. The first failure alerts and returns -1 (EXECUTE_SKIP); all
     * checks passing returns 0 (EXECUTE_FINISH).
     */
    private int checkPWD(EmClassCtrl emPage, EmBaseCtrl actionCtrl) {
        int ctrlIDOldPWD = ValueParser.parse(m_szParams[0]);
        int ctrlIDNewPWD = ValueParser.parse(m_szParams[1]);
        int ctrlIDEnsurePWD = ValueParser.parse(m_szParams[2]);

        EmBaseCtrl ctrlOldPWD = emPage.findChildById(ctrlIDOldPWD);
        EmBaseCtrl ctrlNewPWD = emPage.findChildById(ctrlIDNewPWD);
        EmBaseCtrl ctrlEnsurePWD = emPage.findChildById(ctrlIDEnsurePWD);
        if (ctrlOldPWD == null || ctrlNewPWD == null || ctrlEnsurePWD == null) {
            return -1;
        }

        String strOldPWD = (String) ctrlOldPWD.getAttributeString(ColorParser.ATTR_VALUE);
        String strNewPWD = (String) ctrlNewPWD.getAttributeString(ColorParser.ATTR_VALUE);
        String strEnsurePWD = (String) ctrlEnsurePWD.getAttributeString(ColorParser.ATTR_VALUE);
        if (strOldPWD == null || strOldPWD.length() == 0) {
            CTrade.m_errorManager.showAlert("系统提示", "旧密码不能为空，请重新输入！", "确定");
            return -1;
        }
        if (strNewPWD == null || strNewPWD.length() == 0) {
            CTrade.m_errorManager.showAlert("系统提示", "新密码不能为空，请重新输入！", "确定");
            return -1;
        }
        if (strEnsurePWD == null || strEnsurePWD.length() == 0) {
            CTrade.m_errorManager.showAlert("系统提示", "密码确认不能为空，请重新输入！", "确定");
            return -1;
        }
        // Example: old "a1", new "a1" stops here even if the confirmation differs. Old "a1", new
        // "b2", confirmation "b3" reaches the mismatch alert. Only the first failing rule is
        // reported.
        if (strOldPWD.equals(strNewPWD)) {
            CTrade.m_errorManager
                    .showAlert("系统提示", "新密码不能与旧密码相同，请重新输入！", "确定")
                    .setOnDismissListener(new SamePasswordDismissListener(this, ctrlNewPWD, ctrlEnsurePWD));
            return -1;
        } else if (!strNewPWD.equals(strEnsurePWD)) {
            CTrade.m_errorManager.showAlert("系统提示", "两次密码输入不一致，请重新输入！", "确定")
                    .setOnDismissListener(new PasswordMismatchDismissListener(this, ctrlEnsurePWD));

            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Reads the combo named by the first parameter. Selected value "2" runs the success branch of
     * the calling control, and any other value runs the failure branch. If the control is not a
     * combo, nothing happens and no branch runs. Any exception, including a null selected value,
     * is printed and swallowed, and doMethod still returns EXECUTE_FINISH.
     */
    private void checkToken(EmClassCtrl emPage, EmBaseCtrl actionCtrl) {
        Log.e("EmMethod", "---checkToken---");
        try {
            int ctrlID1 = ValueParser.parse(m_szParams[0]);
            EmBaseCtrl ctrl1 = emPage.findChildById(ctrlID1);
            if (ctrl1 instanceof EmInputCombo) {
                String str1 = (String) ((EmInputCombo) ctrl1).getSelectedValue();
                // The cursor moves before the branch is chosen, the same order every comparison
                // branch in doMethod uses.
                EmActionManager.getInstance().moveToNextCursor(actionCtrl);
                if (str1.equals("2")) {
                    EmActionManager.getInstance().doSuccessActionByCtrl(actionCtrl);
                } else {
                    EmActionManager.getInstance().doFailedActionByCtrl(actionCtrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the platform field mShowing to true through reflection, the opposite of keepDialog, so
     * a later dismiss treats the dialog as showing and closes it. The field is looked up on the
     * direct superclass of the dialog's runtime class. Any lookup or access failure is printed and
     * ignored.
     */
    static void distoryDialog(DialogInterface dlg) {
        try {
            Field _mField = dlg.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            _mField.setAccessible(true);
            _mField.set(dlg, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: 143015 becomes "14:30:15", and 1430159 becomes "14:30:159" because the tail after
     * four digits is kept whole. 93015 has only five digits and is returned unchanged as "93015".
     */
    public static String getFormatTime(int iTimeSeqNo) {
        String strResult = String.valueOf(iTimeSeqNo);
        if (strResult.length() >= 6) {
            strResult = new StringBuilder(String.valueOf(strResult.substring(
                    0, 2)))
                    .append(":")
                    .append(strResult.substring(2, 4))
                    .append(":")
                    .append(strResult.substring(4)).toString();
        }
        return strResult;
    }

    /**
     * Looks up "package:drawable/name" with no separate type or package. getIdentifier returns 0
     * for an unknown name, and 0 is also returned when the context or name is null.
     */
    public static int getResIdByImageName(Context context, String resName) {
        int iResId = 0;
        if (context != null && resName != null) {
            Resources resources = context.getResources();
            iResId = resources.getIdentifier(new StringBuilder(String
                    .valueOf(context.getPackageName())).append(":drawable/")
                    .append(resName).toString(),
                    null, null);
        }
        return iResId;
    }

    /**
     * Replaces every $V{id} token with the record's string for that field id. Example: "code
     * $V{12}" with field 12 holding "ABC" gives "code ABC". String.replace rewrites all copies of
     * one token at once, so later matches of the same token replace nothing.
     */
    public static String getStringFromExpress(String strMsg, DataRecord dr) {
        // The pattern matches "$V{" up to the first closing brace, so a token cannot contain "}".
        Pattern p = Pattern.compile("\\$V\\{[^}]*\\}");
        Matcher m = p.matcher(strMsg);
        while (m.find()) {
            String strKey = m.group();
            if (strKey != null) {
                int index = strKey.indexOf("{");
                int last = strKey.lastIndexOf("}");
                int ctrlID = ValueParser.parse(strKey
                        .substring(index + 1, last));
                String strValue = dr.getString(ctrlID);
                strMsg = strMsg.replace(strKey, strValue);
            }
        }
        return strMsg;
    }

    /**
     * Fills $V{id} tokens from input controls on the page rather than from a record. Each value is
     * prefixed with a newline, so "确认$V{5}" with control 5 holding "X" becomes "确认" followed by a
     * line break and "X". Ids that are not input controls are left in the text as literal tokens.
     */
    public static String getStringFromExpress(String strMsg, EmClassCtrl emPage) {
        Pattern p = Pattern.compile("\\$V\\{[^}]*\\}");
        Matcher m = p.matcher(strMsg);
        while (m.find()) {
            String strKey = m.group();
            if (strKey != null) {
                int index = strKey.indexOf("{");
                int last = strKey.lastIndexOf("}");
                int ctrlID = ValueParser.parse(strKey
                        .substring(index + 1, last));
                EmBaseCtrl ctrl = emPage.findChildById(ctrlID);
                if (ctrl instanceof EmInputCtrl) {
                    EmInputCtrl selfCtrl = (EmInputCtrl) ctrl;
                    String strValue = "\n" + selfCtrl.getSelectedValue();
                    strMsg = strMsg.replace(strKey, strValue);
                }
            }
        }
        return strMsg;
    }

    /**
     * Clears mShowing after the dialog is shown. The button handlers call dismiss, which returns
     * early for a dialog that is not marked as showing, so clicks leave the speed-test dialog
     * open. The field lookup and failure handling match distoryDialog.
     */
    private static void keepDialog(DialogInterface dlg) {
        try {
            Field _mField = dlg.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            _mField.setAccessible(true);
            _mField.set(dlg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the layout save writes: a row count, then for each row a column count followed by that
     * many pairs of (int id, string value). Each row comes back as a Vector of DataSource. The
     * result is null for a null key or when nothing is stored under it. If reading fails midway,
     * the exception is printed and the rows read so far are returned.
     */
    private Vector load(String key) {
        Vector vtResult = null;
        if (key != null) {
            StoreHolder record = new StoreHolder(CTrade.m_instance.getContext(),
                    "trade_info", "trade_custom_info");
            try {
                byte[] buf = record.get(key);
                if (buf != null) {
                    DataReader dr = new DataReader(key, buf);
                    int iRecordSize = dr.readInt();
                    vtResult = new Vector();
                    for (int i = 0; i < iRecordSize; ++i) {
                        Vector columns = new Vector();
                        int iColumnsSize = dr.readInt();
                        for (int j = 0; j < iColumnsSize; ++j) {
                            int ctrlID = dr.readInt();
                            String strValue = dr.readString();
                            DataSource aDS = new DataSource(ctrlID, strValue);
                            columns.add(aDS);
                        }
                        vtResult.add(columns);
                    }
                    dr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                record.close();
            }
        }
        return vtResult;
    }

    /**
     * Starts one login request per address, passing the address index as the last argument.
     * mNettestAddresses must already be set, as showNettestDlg does. Every registered SessionHub
     * listener is dropped first.
     */
    public static void nettest_2() {
        Resultfirst = true;
        if (mNettestAdapter != null) {
            mNettestAdapter.notifyDataSetChanged();
            mNettestAdapter.notifyDataSetInvalidated();
        }
        SessionHub.getInstance().listeners.clear();

        // CTrade.m_strTradeServer and m_strTradePort are overwritten on each pass, so after the
        // loop they hold the last address. Each request gets its own table whose only entry is
        // keyed 1.
        for (int i = 0; i < mNettestAddresses.length; i++) {
            String[] strHostAndPort = parseIpAndPort(mNettestAddresses[i]);
            CTrade.m_strTradePort = strHostAndPort[1];
            CTrade.m_strTradeServer = strHostAndPort[0];
            Hashtable iplist = new Hashtable();
            iplist.put(new Integer(1), new Pair(strHostAndPort[0], strHostAndPort[1]));
            RequestSender.getInstance().sendLoginRequest(mNettestPage, iplist,
                    i);
        }
    }

    /**
     * Examples: null or blank gives {"", ""}; "host" gives {"host", "80"}; " host : 7708 " gives
     * {"host", "7708"}. Only the first colon splits, so "a:b:c" gives {"a", "b:c"}.
     */
    public static String[] parseIpAndPort(String strTradeServer) {
        String[] szResult = new String[2];
        if (strTradeServer == null || strTradeServer.trim().length() == 0) {
            szResult[0] = "";
            szResult[1] = "";
            return szResult;
        }

        int iIndex = strTradeServer.indexOf(":");
        if (iIndex == -1) {
            szResult[0] = strTradeServer.trim();
            szResult[1] = "80";
            return szResult;
        }

        String strIP = strTradeServer.substring(0, iIndex).trim();
        iIndex++;
        String strPort = strTradeServer.substring(iIndex).trim();
        szResult[0] = strIP;
        szResult[1] = strPort;
        return szResult;
    }

    /**
     * Example: "getAttr(12, hide)==false" gives name "getAttr", parameters {"12", "hide"} and
     * compared value "false". The line must contain "(" and ")"; without them substring throws.
     * Returns null for null or blank text.
     */
    public static EmMethod parseMethod(String strMethodLine) {
        EmMethod mtd = null;

        if (strMethodLine == null || strMethodLine.trim().length() == 0) {
            return mtd;
        }

        // The first "==" splits the line. The left side is parsed again, and the right side
        // becomes the compared value untrimmed, so "x(1)== 1" compares against " 1".
        int iIndex = strMethodLine.indexOf("==");
        if (iIndex != -1) {
            String strLeft = strMethodLine.substring(0, iIndex);
            String strRight = strMethodLine.substring(iIndex + 2);
            mtd = parseMethod(strLeft);
            mtd.setComparedVal(strRight);
            return mtd;
        }

        // The name runs up to the first "(" and is not trimmed. The parameters run up to the last
        // ")", so nested parentheses stay inside the parameter text.
        int iLeaBrcIndex = strMethodLine.indexOf("(");
        int iRigBrcIndex = strMethodLine.lastIndexOf(")");

        String strMethodName = strMethodLine.substring(0, iLeaBrcIndex);
        String strParams = strMethodLine.substring(iLeaBrcIndex + 1,
                iRigBrcIndex);

        // There is no quoting, so no parameter can contain a comma. That is why lists inside a
        // parameter use "*" or "^". Each piece is trimmed below.
        String[] szParams = strParams.split(",");
        if (szParams.length == 0) {
            mtd = new EmMethod(strMethodName, null, null);
            return mtd;
        } else {
            String[] szRealParams = new String[szParams.length];
            for (int i = 0; i < szParams.length; i++) {
                szRealParams[i] = szParams[i].trim();
            }
            mtd = new EmMethod(strMethodName, szRealParams, null);
            return mtd;
        }
    }

    /**
     * Writes the layout load reads, under the same store names. It returns true whenever the key
     * and rows are non-null, and false otherwise. Values are written with String.valueOf, so a
     * null value is stored as the text "null". Rows must hold only DataSource items.
     */
    private boolean save(String key, Vector vtLoginInfos) {
        if (key != null && vtLoginInfos != null) {
            RecordStore record = null;
            try {
                record = RecordStore.open(CTrade.m_instance.getContext(),
                        "trade_info", "trade_custom_info");
                // The old entry is removed before the new bytes are put, so each key keeps exactly
                // one entry.
                record.remove(key);

                int iPageCount = vtLoginInfos.size();
                DataWriter dw = new DataWriter();
                dw.writeInt(iPageCount);
                for (int i = 0; i < iPageCount; ++i) {
                    Vector vtRow = (Vector) vtLoginInfos.get(i);
                    dw.writeInt(vtRow.size());
                    for (int j = 0; j < vtRow.size(); ++j) {
                        DataSource ds = (DataSource) vtRow.get(j);
                        dw.writeInt(ds.id);
                        dw.writeString(String.valueOf(ds.value));
                    }
                }
                byte[] buf = dw.buffer.toByteArray();
                record.put(key, buf);
                dw.close();
                // These flags are set only when writing reached this point without an exception.
                // CTrade.mRZRQlogin becomes true only for the key "RZRQlogin" and false for any
                // other key, and mLoginSuccess is always set true here.
                if (key.equals("RZRQlogin")) {
                    CTrade.mRZRQlogin = true;
                } else {
                    CTrade.mRZRQlogin = false;
                }
                CTrade.mLoginSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (record != null) {
                    record.close();
                }
            }
            // 写入异常时同样返回true
            return true;
        }
        return false;
    }

    /**
     * 网络测试，默认完成后选中的结点
     *
     * @param index 选中的站点序号
     */
    public static void setDefaultSite(int index) {
        if (combox != null) {
            combox.setProperty(ColorParser.ATTR_SELECTED_INDEX, String.valueOf(index), null);
        }
    }

    /**
     * The row is removed from CTrade.m_instance.mVtLoginInfos before the whole list is written
     * again under the key. The in-memory list therefore changes even though saving is attempted
     * afterwards. A null key, an empty list or an out-of-range location returns false and leaves
     * both list and storage untouched.
     */
    private boolean unsave(String key, int location) {
        if (key != null) {
            Vector vtLoginInfos = CTrade.m_instance.mVtLoginInfos;
            if (vtLoginInfos != null && vtLoginInfos.size() > 0
                    && location >= 0 && location < vtLoginInfos.size()) {
                vtLoginInfos.remove(location);
                return save(key, vtLoginInfos);
            }
        }
        return false;
    }

    /**
     * Results are ignored unless a test is running, the addresses and adapter exist and the index
     * is not -1. The index must be a valid row of mNettestData. Both adapter notifications are
     * sent after the "time" column of that row is replaced.
     */
    public static void updateNettest(String strTime, int index) {
        if (!mIsNettest || mNettestAddresses == null || index == -1
                || mNettestAdapter == null) {
            return;
        }

        ((Map) mNettestData.get(index)).put("time", strTime);
        mNettestAdapter.notifyDataSetChanged();
        mNettestAdapter.notifyDataSetInvalidated();

    }

    /**
     * Every row gets the full amount on its own; amounts are not shared across rows. The quantity
     * is the amount divided by the row's field 8107, floored to whole lots. The lot is 500 for a
     * Shenzhen stock and 1000 otherwise, including unknown stocks. Records are changed in place
     * and the same vector is returned; it returns null for null or empty input.
     */
    public Vector DITSetIf(double money, Vector vtDatas) {
        if (vtDatas == null || vtDatas.size() == 0) {
            return null;
        }

        int iSize = vtDatas.size();
        int[] fUnitsNumbers = new int[iSize];
        long[] iQuantity = new long[iSize];

        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            if (si != null) {
                if (si.isShenzhen()) {
                    fUnitsNumbers[i] = 500;
                } else {
                    fUnitsNumbers[i] = 1000;
                }
            } else {
                fUnitsNumbers[i] = 1000;
            }

            String strBuyInPrice = dr.getString(8107);
            float num = Float.parseFloat(strBuyInPrice);
            // Example: amount 10000 and field 8107 of 3.5 give 2857. A 1000 lot floors that to
            // 2000, and a 500 lot floors it to 2500. Float.parseFloat throws if field 8107 is not
            // numeric.
            iQuantity[i] = (long) (money / num);
            iQuantity[i] = iQuantity[i] / fUnitsNumbers[i] * fUnitsNumbers[i];

        }

        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            String strStockCode = dr.getString(8105);
            String strName = dr.getString(8106);
            dr.put(8108, iQuantity[i]);
            String strSafeyID = StockCodeUtil.getSecurityId(strStockCode);
            dr.put(8106, strName + "申购");
            dr.put(8112, strSafeyID);
            int fUnit = 0;
            DataRecord securitiesAccount = null;
            if (si != null) {
                // The lot is worked out again here and stored in field 8501. The account record is
                // looked up by the stock's market, or by market byte 0x30 when the stock is
                // unknown, and then merged into the row.
                fUnit = si.isShenzhen() ? 500 : 1000;
                securitiesAccount = SessionHub.reader.findAccountByMarket(si.market);
            } else {
                fUnit = 1000;
                securitiesAccount = SessionHub.reader.findAccountByMarket((byte) 0x30);
            }
            dr.put(8501, fUnit);
            // 证券账号
            dr.merge(securitiesAccount);
            dr.put(8111, "14");
        }
        return vtDatas;
    }

    /**
     * Appends the remaining-attempts suffix built from CTrade.lockErrorNumber to the label's
     * current value. Text that already carries an earlier suffix keeps it. Only an EmInputLabel
     * found under the main control is changed.
     */
    public void ErrorNumberLock(int Listid) {
        EmBaseCtrl ctrl = CTrade.m_mainCtrl.findChildById(Listid);
        if (ctrl != null && ctrl instanceof EmInputLabel) {
            if (ctrl != null && ctrl instanceof EmInputLabel) {
                EmInputLabel sonVG = (EmInputLabel) ctrl;
                String strTips = sonVG.getAttribute(ColorParser.ATTR_VALUE) + "(还有"
                        + CTrade.lockErrorNumber + "次机会)";
                sonVG.setVisibilityFromAttr(ColorParser.ATTR_VALUE, strTips, null);
            }
        }
    }

    /**
     * Asks the first toolbar-typed child to go back. It returns false when there is no main
     * control or no toolbar.
     */
    public boolean OnBack() {
        boolean isOk = false;
        if (CTrade.m_mainCtrl != null) {
            Vector Ctrl = CTrade.m_mainCtrl
                    .findChildrenByType("toolbar");
            if (Ctrl.size() > 0) {
                isOk = ((EmClassToolbar) Ctrl.get(0)).goBack();
            }
        }
        return isOk;
    }

    /**
     * Null arguments fall back to the default button texts and the default title. The listeners
     * receive this instance and the calling control. The dialog is built on the CTrade context,
     * and cancelling it goes to a separate listener.
     */
    public void OnExitAlert(String title, String Yes, String NO,
                            EmBaseCtrl emBaseCtrl) {
        String OkText = Yes == null ? "确定" : Yes;
        String NoText = NO == null ? "取消" : NO;
        String titleText = title == null ? "您确认要退出在线交易？" : title;
        AlertDialog dialog = new AlertDialog.Builder(CTrade.m_instance.getContext())
                .setTitle(titleText)
                .setPositiveButton(OkText,
                        new ExitConfirmClickListener(this, emBaseCtrl))
                .setNegativeButton(NoText,
                        new ExitDeclineClickListener(this, emBaseCtrl)).create();
        dialog.setOnCancelListener(new ExitCancelListener(this, emBaseCtrl));
        dialog.show();
    }

    /**
     * Returns true only when the toolbar could go back. Otherwise, including when there is no
     * toolbar, the exit dialog is shown and false is returned. The main control must exist;
     * doMethod checks this before it dispatches here.
     */
    public boolean OnExitEvent(String title, String Yes, String NO,
                               EmBaseCtrl emBaseCtrl) {
        boolean isOk = false;
        Vector ListMenu = CTrade.m_mainCtrl
                .findChildrenByType("toolbar");
        if (ListMenu.size() > 0) {
            isOk = ((EmClassToolbar) ListMenu.get(0)).goBack();
            if (!isOk) {
                OnExitAlert(title, Yes, NO, emBaseCtrl);
                isOk = false;
            } else {
                isOk = true;
            }
        } else {
            OnExitAlert(title, Yes, NO, emBaseCtrl);
            isOk = false;
        }

        return isOk;
    }

    /**
     * 根据用户输入的金额进行配股。
     */
    public Vector avgMoneyGet(double money, EmBaseCtrl geizigou,
                              EmBaseCtrl outlademoneysingle, Vector vtDatas) {
        if (vtDatas == null || vtDatas.size() == 0) {
            return null;
        }

        int iSize = vtDatas.size();
        float fAllCJB = 0;
        float[] fCJB = new float[iSize];
        int[] fUnitsNumbers = new int[iSize];
        long[] iallQuantity = new long[iSize];
        long[] ibestQuantity = new long[iSize];
        // 单次申购的金额
        double singlemoney = 0;
        double allMoney = 0;
        // 用来判断配股金额与用户输入的金额一致性
        double temp = 0;
        // 记录上一次可以购买的金额
        double temp1 = 0;
        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            if (si != null) {
                if (si.isShenzhen()) {
                    fUnitsNumbers[i] = 500;
                } else {
                    fUnitsNumbers[i] = 1000;
                }
            } else {
                fUnitsNumbers[i] = 1000;
            }
            String strCJB = dr.getString(8107);
            fCJB[i] = Float.parseFloat(strCJB);
            // This variable is overwritten on each pass and is only used to keep the largest
            // price-times-lot seen so far.
            fAllCJB = fCJB[i] * fUnitsNumbers[i];
            singlemoney = fAllCJB > singlemoney ? fAllCJB : singlemoney;
        }

        // Example: two 1000-share rows at field 8107 values 10 and 5, amount 35000, step 10000.
        // Budget 10000 buys 1000 and 2000, totalling 20000, which is below 35000 and is kept.
        // Budget 20000 would total 40000, so the loop ends with 1000 and 2000, spent 20000, left
        // 15000. A zero step or an amount of 0 or less skips the loop, leaving all quantities 0.
        while (temp < money && singlemoney > 0) {
            // 用来计算可以用完该批股票买光的所有金额。
            temp = 0;
            allMoney = allMoney + singlemoney;
            for (int i = 0; i < iSize; i++) {
                iallQuantity[i] = (int) (allMoney / fCJB[i]);
                iallQuantity[i] = iallQuantity[i] / fUnitsNumbers[i]
                        * fUnitsNumbers[i];
                temp = temp + (fCJB[i] * iallQuantity[i]);
            }
            if (temp < money) {
                for (int i = 0; i < iSize; i++) {
                    ibestQuantity[i] = iallQuantity[i];
                }
                temp1 = temp;
            }
        }
        double temp2 = money - temp1;
        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            String strStockCode = dr.getString(8105);
            String strName = dr.getString(8106);
            String strSafeyID = StockCodeUtil.getSecurityId(strStockCode);
            dr.put(8106, strName + "申购");
            dr.put(8108, ibestQuantity[i]);
            dr.put(8112, strSafeyID);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            DataRecord securitiesAccount = null;
            if (si != null) {
                securitiesAccount = SessionHub.reader.findAccountByMarket(si.market);
            } else {
                securitiesAccount = SessionHub.reader.findAccountByMarket((byte) 0x30);
            }
            // 证券账号
            dr.merge(securitiesAccount);
            dr.put(8111, "14");
        }
        String temp3 = null;

        if (temp1 == 0) {
            temp3 = "0";
        } else {
            // "00.000" keeps at least two integer digits and exactly three decimals: 20000 prints
            // "20000.000" and 5.5 prints "05.500". An exact zero is written as "0" instead.
            temp3 = new DecimalFormat("00.000").format(temp1);
        }
        if (geizigou != null)
            geizigou.setVisibilityFromAttr(ColorParser.ATTR_VALUE, temp3, null);
        String temp4 = null;
        if (temp2 == 0) {
            temp4 = "0";
        } else {
            temp4 = new DecimalFormat("00.000").format(temp2);
        }
        if (outlademoneysingle != null)
            outlademoneysingle
                    .setVisibilityFromAttr(ColorParser.ATTR_VALUE, temp4, null);

        return vtDatas;
    }

    /**
     * 根据用户输入的金额给出建议购买的股数和剩余的资金
     */
    public Vector avgShareGet(double money, EmBaseCtrl geizigou,
                              EmBaseCtrl outladeshare, Vector vtDatas) {
        if (vtDatas == null || vtDatas.size() == 0) {
            return null;
        }

        int iSize = vtDatas.size();
        float[] fCJF = new float[iSize];// 成交价
        float[] meigupeirou = new float[iSize];// 每股配股的资金
        int[] fUnitsNumbers = new int[iSize];
        long[] tempQuantity = new long[iSize];
        // 用来判断购买金额与用户输入的购买金额的一致性
        double temp = 0;
        // 记录最后可以购买的金额
        double temp1 = 0;
        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            if (si != null) {
                if (si.isShenzhen()) {
                    fUnitsNumbers[i] = 500;
                } else {
                    fUnitsNumbers[i] = 1000;
                }
            } else {
                fUnitsNumbers[i] = 1000;
            }
            String strCJB = dr.getString(8107);
            fCJF[i] = Float.parseFloat(strCJB);
            meigupeirou[i] = fCJF[i] * fUnitsNumbers[i];
        }

        // Every pass adds one lot to every row together, so all rows always hold the same number
        // of lots. With two rows costing 1000 and 1500 per lot and an amount of 6000: after two
        // passes the total is 5000; the third pass would reach 7500, so the result is one lot
        // short of that, 2 lots each, with 1000 left. If the lots have no positive total cost, the
        // loop stops at once.
        while (temp < money) {
            temp = 0;
            for (int i = 0; i < iSize; i++) {
                temp = temp + (fCJF[i] * fUnitsNumbers[i]);
            }
            temp = temp + temp1;
            if (temp <= temp1) {
                break;
            }
            if (temp < money) {
                for (int i = 0; i < iSize; i++) {
                    tempQuantity[i] = tempQuantity[i] + fUnitsNumbers[i];
                }
                temp1 = temp;
            }
        }
        // With the example in the loop comment, the remainder is 6000 - 5000 = 1000, shown as
        // "1000.000", and the spent sum is shown as "5000.000".
        double temp2 = money - temp1;
        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            String strStockCode = dr.getString(8105);
            String strName = dr.getString(8106);
            String strSafeyID = StockCodeUtil.getSecurityId(strStockCode);
            dr.put(8106, strName + "申购");
            dr.put(8108, tempQuantity[i]);
            dr.put(8112, strSafeyID);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            DataRecord securitiesAccount = null;
            if (si != null) {
                securitiesAccount = SessionHub.reader.findAccountByMarket(si.market);
            } else {
                securitiesAccount = SessionHub.reader.findAccountByMarket((byte) 0x30);
            }
            // 证券账号
            dr.merge(securitiesAccount);
            dr.put(8111, "14");
        }
        String temp3 = null;

        if (temp1 == 0) {
            temp3 = "0";
        } else {
            temp3 = new DecimalFormat("00.000").format(temp1);
        }
        if (geizigou != null)
            geizigou.setVisibilityFromAttr(ColorParser.ATTR_VALUE, temp3, null);
        String temp4 = null;
        if (temp2 == 0) {
            temp4 = "0";
        } else {
            temp4 = new DecimalFormat("00.000").format(temp2);
        }
        if (outladeshare != null)
            outladeshare.setVisibilityFromAttr(ColorParser.ATTR_VALUE, temp4, null);

        return vtDatas;
    }

    /**
     * Returns true when there is no main control, and false when there is no toolbar-typed child.
     * Otherwise the first such child must also be an EmClassListMenu for the cast, and its
     * isAutoRefresh result is returned.
     */
    public boolean canBack() {
        boolean isOk = false;
        if (CTrade.m_mainCtrl != null) {
            Vector Ctrl = CTrade.m_mainCtrl
                    .findChildrenByType("toolbar");
            if (Ctrl.size() > 0) {
                isOk = ((EmClassListMenu) Ctrl.get(0)).isAutoRefresh();
            }
        } else {
            isOk = true;
        }
        return isOk;
    }

    public void check() {

    }

    /**
     * 停止引用该控件的请求。
     *
     * @param ctrlID 控件索引
     */
    public void clear(int ctrlID) {
        // The id is searched under the whole main control, not just the current page. An unknown
        // id is ignored.
        EmBaseCtrl ctrl = CTrade.m_mainCtrl.findChildById(ctrlID);
        if (ctrl != null) {
            ctrl.clearRequests();
        }
    }

    /**
     * 根据用户输入的金额进行配股。
     */
    public Vector conMoneySetIf(double money, Vector vtDatas) {
        if (vtDatas == null || vtDatas.size() == 0) {
            return null;
        }

        int iSize = vtDatas.size();
        float[] fCJF = new float[iSize];
        int[] fUnitsNumbers = new int[iSize];
        long[] iQuantity = new long[iSize];

        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            if (si != null) {
                if (si.isShenzhen()) {
                    fUnitsNumbers[i] = 500;
                } else {
                    fUnitsNumbers[i] = 1000;
                }
            } else {
                fUnitsNumbers[i] = 1000;
            }
            String strCJB = dr.getString(8107);
            fCJF[i] = Float.parseFloat(strCJB);
            iQuantity[i] = (long) (money / fCJF[i]);
            iQuantity[i] = iQuantity[i] / fUnitsNumbers[i] * fUnitsNumbers[i];
        }

        for (int i = 0; i < iSize; i++) {
            DataRecord dr = (DataRecord) vtDatas.get(i);
            String strStockCode = dr.getString(8105);
            String strName = dr.getString(8106);
            String strSafeyID = StockCodeUtil.getSecurityId(strStockCode);
            dr.put(8106, strName + "申购");
            dr.put(8108, iQuantity[i]);
            dr.put(8112, strSafeyID);
            StockInfo si = SessionHub.streamReader.find(dr.getString(8105));
            DataRecord securitiesAccount = null;
            if (si != null) {
                securitiesAccount = SessionHub.reader.findAccountByMarket(si.market);
            } else {
                securitiesAccount = SessionHub.reader.findAccountByMarket((byte) 0x30);
            }
            // 证券账号
            dr.merge(securitiesAccount);
            dr.put(8111, "14");
        }
        return vtDatas;
    }

    /**
     * 在指定的上下文环境中执行方法。
     *
     * @param who  方法调用者的索引
     * @param ctrl 方法调用者
     * @return 执行结果标识，包括
     * <ul><li> EXECUTE_FINISH 结束执行
     * <li> EXECUTE_CONTINUE 继续执行
     * <li> EXECUTE_SKIP 跳过 </ul>
     */
    public int doMethod(int who, EmBaseCtrl ctrl) {
        // Runs the call with no pushed result and no pushed records.
        return doMethod(who, ctrl, null, null);
    }

    /**
     * 在指定的上下文环境中执行方法。
     *
     * @param who     方法调用者的索引
     * @param ctrl    方法调用者
     * @param result  推送的数据（结果集），没有时该参数为null
     * @param vtDatas 推送的数据缓存，没有时该参数为null
     * @return 执行结果标识，包括
     * <ul><li> EXECUTE_FINISH 结束执行
     * <li> EXECUTE_CONTINUE 继续执行
     * <li> EXECUTE_SKIP 跳过 </ul>
     */
    public int doMethod(int who, EmBaseCtrl ctrl, DataRecord result,
                        Vector vtDatas) {
        // When CTrade.bUiDebug is set, "request" calls are skipped, so nothing is sent. Every
        // other name still runs.
        if (m_strMethodName == null) {
            return EXECUTE_SKIP;
        } else if (CTrade.bUiDebug
                && (EmMethod.METHOD_REQUEST.equals(m_strMethodName))) {
            return EXECUTE_SKIP;
        }

        // Every branch below relies on the main control, so without it nothing runs.
        if (CTrade.m_mainCtrl == null) {
            return EXECUTE_SKIP;
        }

        ctrl.getIndex();
        // Finds the page the call acts on. A class-keyed class control is its own page, and any
        // other class control uses its parent page. For other controls the parent page is used, or
        // its parent when the parent is not class-keyed. With no parent, or when that climb ends
        // at null, the main control is used. At most two levels are climbed.
        EmClassCtrl emPage = null;
        if (ctrl instanceof EmClassCtrl) {
            if (!ctrl.getKey().equals("class")) {
                emPage = ctrl.getParentClassCtrl();
            } else {
                emPage = (EmClassCtrl) ctrl;
            }
        } else {
            emPage = ctrl.getParentClassCtrl();
            if (emPage != null) {
                if (!emPage.getKey().equals("class"))
                    emPage = emPage.getParentClassCtrl();
            } else
                emPage = CTrade.m_mainCtrl;
        }

        if (null == emPage) {
            emPage = CTrade.m_mainCtrl;
        }

        // 发送请求
        if (EmMethod.METHOD_REQUEST.equals(m_strMethodName)) {
            Resultfirst = false;
            if (m_szParams.length == 1) {

                Vector vtRequests = emPage.getHandlerList();
                int iPackageId = ValueParser.parse(m_szParams[0]);
                request(emPage, iPackageId, vtRequests);
                return EXECUTE_CONTINUE;
            } else if (m_szParams.length == 7) {

                // Parameters in order: compare text, minimum length, cut length, test field,
                // source field, target field, package id. Example: compare "A", minimum 10, cut 4,
                // test field holding "A", source "ABCDEFGHIJKL" puts "ABCD" into the target field.
                // The cut length must not exceed the source length. Any failure, such as an empty
                // list, skips without sending.
                try {
                    Vector vtRequests = emPage.getHandlerList();
                    String strCompareCryptStyle = m_szParams[0];// 要进行判断的依据

                    int strResultChildLenth = ValueParser
                            .parse(m_szParams[1]);// 依据检查值的长度

                    int strResultCutLenth = ValueParser
                            .parse(m_szParams[2]);// 截取值的长度

                    int regexID = ValueParser.parse(m_szParams[3]);
                    // 采集本地值ID
                    int ctrlID = ValueParser.parse(m_szParams[4]);
                    // 添加到请求的ID
                    int newID = ValueParser.parse(m_szParams[5]);

                    // 从请求集合中取第一个
                    DataRecord drZX = (DataRecord) vtRequests.get(0);

                    String strZXRequest = drZX.getString(regexID);

                    String strLCRequest = drZX.getString(ctrlID);

                    if (strZXRequest.equals(strCompareCryptStyle)
                            && strLCRequest.length() >= strResultChildLenth) {
                        drZX.put(newID, strLCRequest.substring(0,
                                strResultCutLenth));

                        // 更新请求集合中的数据
                        vtRequests.remove(0);
                        vtRequests.add(drZX);
                    }
                    // The request is sent even when the condition did not match, with the records
                    // unchanged.
                    request(emPage, ValueParser.parse(m_szParams[6]), vtRequests);
                    return EXECUTE_CONTINUE;
                } catch (Exception e) {
                    // 参数或数据不合法时跳过
                }
                return EXECUTE_SKIP;

            } else if (m_szParams.length == 2) {
                // The first parameter lists control ids separated by "*"; unknown ids are ignored.
                // Class controls add their whole request handler. Input controls add their
                // alternate data source when there is one, otherwise their regular one. The second
                // parameter is the package id.
                DataRecord rqhd = new DataRecord();
                // 可以多个申请后用来传递参数对象
                String strCtrlsIDs = m_szParams[0];
                String[] strCtrls = strCtrlsIDs.split("\\*");
                if (strCtrls.length > 0) {
                    for (int i = 0; i < strCtrls.length; i++) {
                        int strInt = ValueParser.parse(strCtrls[i]);
                        EmBaseCtrl emCtrl = CTrade.m_mainCtrl.findChildById(strInt);
                        if (emCtrl != null) {
                            if (emCtrl instanceof EmClassCtrl) {
                                rqhd.merge(((EmClassCtrl) emCtrl)
                                        .createRequestHandler());
                            } else if (emCtrl instanceof EmInputCtrl) {
                                if (((EmInputCtrl) emCtrl)
                                        .createDataSourceAlt() != null) {
                                    rqhd.add(emCtrl.createDataSourceAlt());
                                } else {
                                    rqhd.add(emCtrl.createDataSource());
                                }
                            }
                        }
                    }
                }

                // Both fields 8219 and 8220 are compared with today's date as a yyyyMMdd number.
                // Only when both equal today are both replaced with 0; any other pair is sent as
                // is.
                if (rqhd.has(8219) && rqhd.has(8220)) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    // 当前日期
                    int currentDate = ValueParser.parse(df
                            .format(new Date()));
                    int startDateDefine = rqhd.getInt(8219);
                    int endDateDefine = rqhd.getInt(8220);

                    if (currentDate == startDateDefine
                            && currentDate == endDateDefine) {
                        rqhd.put(8219, 0);
                        rqhd.put(8220, 0);
                    }
                }
                // 设置新的请求处理器
                emPage.setRequestHandler2(rqhd);
                Vector vtRequests = emPage.getHandlerList();
                int numLots = ValueParser.parse(m_szParams[1]);
                request(emPage, numLots, vtRequests);
                return EXECUTE_CONTINUE;
            } else {
                return EXECUTE_SKIP;
            }
            // 发送请求
        } else if (EmMethod.METHOD_PARAMETER_REQUEST.equals(m_strMethodName)) {
            // Sends the package with an empty request list; any parameter count other than one
            // skips.
            if (m_szParams.length == 1) {
                Vector vtRequests = new Vector();
                String strNum = m_szParams[0];
                int numLots = ValueParser.parse(strNum);
                request(emPage, numLots, vtRequests);
                return EXECUTE_CONTINUE;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_SETBUFFINDEX.equals(m_strMethodName)) {
            // 设置交易控件中所要展现的内容
            if (m_szParams.length == 3) {
                String strFirstCtrlID = m_szParams[0];
                String strNameCtrl = m_szParams[1];
                String strCodeCtrl = m_szParams[2];
                int firstLots = ValueParser.parse(strFirstCtrlID);
                int nameLots = ValueParser.parse(strNameCtrl);
                int codeLots = ValueParser.parse(strCodeCtrl);

                EmBaseCtrl emFirstCtrl = CTrade.m_mainCtrl
                        .findChildById(firstLots);
                EmBaseCtrl emNameCtrl = CTrade.m_mainCtrl
                        .findChildById(nameLots);
                EmBaseCtrl emCodeCtrl = CTrade.m_mainCtrl
                        .findChildById(codeLots);
                if (emCodeCtrl instanceof EmInputCombo) {

                    if (emFirstCtrl instanceof EmInputCombo) {
                        if (emNameCtrl instanceof EmInputCombo) {
                            Vector tempRecords = ((EmInputCombo) emCodeCtrl)
                                    .getSelectedRecordsBase();
                            setBuffIndex((EmInputCombo) emFirstCtrl,
                                    (EmInputCombo) emNameCtrl, tempRecords);
                        }
                    }

                }

            }
            return EXECUTE_FINISH;
            // 发送请求
        } else if (EmMethod.METHOD_REQUEST_LOGIN.equals(m_strMethodName)) {

            // Returns requestLogin's result unchanged.
            return requestLogin(emPage);
        }
        // 设置
        else if (EmMethod.METHOD_SET.equals(m_strMethodName)) {

            // setPar handles each parameter in turn and the branch always finishes.
            setPar(who, m_szParams, ctrl, emPage, vtDatas);
            return EXECUTE_FINISH;
            // 用返回结果的扩展字段设置控件
        } else if (EmMethod.METHOD_SET_EXTEND.equals(m_strMethodName)) {
            // Field 9999 of the result holds pairs such as "12*abc|15*x", which become one record
            // {12: "abc", 15: "x"}. Only the first "*" splits a pair, so values may contain "*".
            // Pairs without "*" or with an id of 0 or less are dropped. Each parameter id then
            // receives this one-record vector through set.
            Vector vtLocalvector = new Vector();
            if (result != null) {
                if (result.getString(9999).length() > 0) {
                    String strAllValue = result.getString(9999);
                    String[] strValuesPaire = strAllValue.split("\\|");
                    if (strValuesPaire != null && strValuesPaire.length > 0) {
                        DataRecord dr = new DataRecord();
                        for (int i = 0; i < strValuesPaire.length; i++) {
                            int ctrlIDIndex = strValuesPaire[i].indexOf("*");
                            if (ctrlIDIndex != -1) {
                                int ctrlID = ValueParser.parse(strValuesPaire[i]
                                        .substring(0, ctrlIDIndex));
                                String strValue = strValuesPaire[i]
                                        .substring(ctrlIDIndex + 1);
                                if (ctrlID > 0) {
                                    dr.put(ctrlID, strValue);
                                }
                            }
                        }
                        vtLocalvector.add(dr);
                    }
                    for (int i = 0; i < m_szParams.length; i++) {
                        int ctrlID = ValueParser.parse(m_szParams[i]);
                        set(who, ctrl, ctrlID, vtLocalvector);
                    }
                }
            }
            return EXECUTE_FINISH;
        }
        // 向列表控件追加初始化数据
        else if (EmMethod.METHOD_ADDINIT.equals(m_strMethodName)) {
            // Parameters: list control id, then "id=value" pairs joined by "*". Example "5=a*6=b"
            // adds the handler {5: "a", 6: "b"}. Data with neither "*" nor "=" gives no pairs and
            // adds nothing.
            if (m_szParams.length == 2) {
                int listID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl ctrlList = emPage.findChildById(listID);
                if (ctrlList != null) {
                    String strData = m_szParams[1];
                    Vector Modif = splitParamsBy("*", strData);
                    if (Modif != null) {
                        DataRecord dr = new DataRecord();
                        for (int i = 0; i < Modif.size(); i++) {
                            int id = ValueParser.parse(((BasicNameValuePair) Modif.get(i)).getName());
                            dr.put(id, ((BasicNameValuePair) Modif.get(i)).getValue());
                        }
                        ctrlList.addHandler(dr);
                    }
                }
            }
            return EXECUTE_FINISH;
        }
        // 设置
        else if (EmMethod.METHOD_SETIFZERO.equals(m_strMethodName)) {
            // One parameter behaves like setIf with a single id. With more, the first id is the
            // target, and exactly one pushed record must exist. The remaining ids are field ids
            // tried in order, and the first present field with a non-zero value is written to the
            // target.
            if (m_szParams.length == 1) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                set(who, ctrl, ctrlID, vtDatas);
            } else if (m_szParams.length >= 2) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = emPage.findChildById(ctrlID);
                if (basectrl != null) {
                    if (vtDatas != null && vtDatas.size() == 1) {
                        DataRecord drTemp = (DataRecord) vtDatas.get(0);
                        // Example ids (30, 1, 2, 3): record {1: 0, 2: 5.5} writes field 2's text.
                        // Record {1: 0} skips missing field 2, then writes whatever getString
                        // gives for missing last field 3. Record {1: 0, 2: 0, 3: 0} writes
                        // nothing.
                        for (int i = 1; i < m_szParams.length; i++) {
                            int param = ValueParser.parse(m_szParams[i]);
                            if (drTemp.has(param)) {
                                double p = drTemp.getDouble(param);
                                if (p != 0.0) {
                                    String declare = drTemp.getString(param);
                                    basectrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE, declare, null);
                                    break;
                                }
                            } else if (i == (m_szParams.length - 1)) {
                                String declare = drTemp.getString(param);
                                basectrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE, declare, null);
                            }
                        }
                    }
                }
            }
            return EXECUTE_FINISH;
        }
        // 当参数变成控件的时候需要取控件中的数字的相关数字
        else if (EmMethod.METHOD_SETIFZERO_CTRL.equals(m_strMethodName)) {
            // Source ids after the first must be EmInputRichLabel controls found under the main
            // control; others are skipped. Empty values, "--" and values that parse to 0 are also
            // skipped. The first non-zero value is written with Double.toString, so "12" becomes
            // "12.0". If no source qualifies, the target is unchanged.
            if (m_szParams.length >= 2) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = emPage.findChildById(ctrlID);
                if (basectrl != null) {
                    for (int i = 1; i < m_szParams.length; i++) {
                        int param = ValueParser.parse(m_szParams[i]);
                        EmBaseCtrl childCtrl = CTrade.m_mainCtrl
                                .findChildById(param);
                        if (childCtrl != null && childCtrl instanceof EmInputRichLabel) {
                            String strTIme = ((EmInputRichLabel) childCtrl)
                                    .getSelectedValue();
                            if (strTIme.length() > 0
                                    && !(strTIme.equals("--"))) {
                                double p = ValueParser.toDouble(strTIme);
                                if (p != 0.0) {
                                    String declare = Double.toString(p);
                                    basectrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE, declare, null);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_AVGMONEY_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                int geigupeiID = ValueParser.parse(m_szParams[0]);
                int geizigouID = ValueParser.parse(m_szParams[1]);
                int chuladesingle = ValueParser.parse(m_szParams[2]);
                int ChuMoneySingle = ValueParser.parse(m_szParams[3]);
                EmBaseCtrl geigupeiout = CTrade.m_mainCtrl
                        .findChildById(geigupeiID);
                EmBaseCtrl geizigouout = CTrade.m_mainCtrl
                        .findChildById(geizigouID);
                EmBaseCtrl chuladesingleout = CTrade.m_mainCtrl
                        .findChildById(chuladesingle);
                EmBaseCtrl ChuMoneySingleout = CTrade.m_mainCtrl
                        .findChildById(ChuMoneySingle);
                Vector vtLocalDatas = getDataStoragesByIf(m_szParams[4],
                        vtDatas);
                if (geigupeiout != null && geizigouout != null
                        && vtLocalDatas != null) {
                    String strGetFund = geizigouout
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    double fund = ValueParser.toDouble(strGetFund);
                    vtLocalDatas = avgMoneyGet(fund, chuladesingleout,
                            ChuMoneySingleout, vtLocalDatas);
                    geigupeiout.setHandlers(vtLocalDatas);
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_AVGSHARE_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                int geigupeiID = ValueParser.parse(m_szParams[0]);
                int geizigouID = ValueParser.parse(m_szParams[1]);
                int chuladesingle = ValueParser.parse(m_szParams[2]);
                int ChuMoneySingle = ValueParser.parse(m_szParams[3]);
                EmBaseCtrl geigupeiout = CTrade.m_mainCtrl
                        .findChildById(geigupeiID);
                EmBaseCtrl geizigouout = CTrade.m_mainCtrl
                        .findChildById(geizigouID);
                EmBaseCtrl chuladesingleout = CTrade.m_mainCtrl
                        .findChildById(chuladesingle);
                EmBaseCtrl ChuMoneySingleout = CTrade.m_mainCtrl
                        .findChildById(ChuMoneySingle);
                Vector vtLocalDatas = getDataStoragesByIf(m_szParams[4],
                        vtDatas);
                if (geigupeiout != null && geizigouout != null
                        && vtLocalDatas != null) {
                    String strGetFund = geizigouout
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    double fund = ValueParser.toDouble(strGetFund);
                    vtLocalDatas = avgShareGet(fund, chuladesingleout,
                            ChuMoneySingleout, vtLocalDatas);
                    geigupeiout.setHandlers(vtLocalDatas);
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_DIY_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                int geigupeiID = ValueParser.parse(m_szParams[0]);
                int geizigouID = ValueParser.parse(m_szParams[1]);
                int chuladesingle = ValueParser.parse(m_szParams[2]);
                int ChuMoneySingle = ValueParser.parse(m_szParams[3]);
                EmBaseCtrl geigupeiout = CTrade.m_mainCtrl
                        .findChildById(geigupeiID);
                EmBaseCtrl geizigouout = CTrade.m_mainCtrl
                        .findChildById(geizigouID);
                CTrade.m_mainCtrl.findChildById(chuladesingle);
                CTrade.m_mainCtrl.findChildById(ChuMoneySingle);
                Vector vtLocalDatas = getDataStoragesByIf(m_szParams[4],
                        vtDatas);
                if (geigupeiout != null && geizigouout != null
                        && vtLocalDatas != null) {
                    String strGetFund = geizigouout
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    double fund = ValueParser.toDouble(strGetFund);
                    vtLocalDatas = DITSetIf(fund, vtLocalDatas);
                    geigupeiout.setHandlers(vtLocalDatas);
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_CONMONEY_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 3) {
                int geigupeiID = ValueParser.parse(m_szParams[0]);
                int geizigouID = ValueParser.parse(m_szParams[1]);

                EmBaseCtrl geigupeiout = CTrade.m_mainCtrl
                        .findChildById(geigupeiID);
                EmBaseCtrl geizigouout = CTrade.m_mainCtrl
                        .findChildById(geizigouID);

                Vector vtLocalDatas = getDataStoragesByIf(m_szParams[2],
                        vtDatas);
                if (geigupeiout != null && geizigouout != null) {
                    String strGetFund = geizigouout
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    double fund = ValueParser.toDouble(strGetFund);
                    vtLocalDatas = conMoneySetIf(fund, vtLocalDatas);
                    geigupeiout.setHandlers(vtLocalDatas);
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_DIY_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                int geigupeiID = ValueParser.parse(m_szParams[0]);
                int geizigouID = ValueParser.parse(m_szParams[1]);
                int chuladesingle = ValueParser.parse(m_szParams[2]);
                int ChuMoneySingle = ValueParser.parse(m_szParams[3]);
                EmBaseCtrl geigupeiout = CTrade.m_mainCtrl
                        .findChildById(geigupeiID);
                EmBaseCtrl geizigouout = CTrade.m_mainCtrl
                        .findChildById(geizigouID);
                EmBaseCtrl chuladesingleout = CTrade.m_mainCtrl
                        .findChildById(chuladesingle);
                EmBaseCtrl ChuMoneySingleout = CTrade.m_mainCtrl
                        .findChildById(ChuMoneySingle);
                Vector vtLocalDatas = getDataStoragesByIf(m_szParams[4],
                        vtDatas);
                if (geigupeiout != null && geizigouout != null
                        && vtLocalDatas != null) {
                    String strGetFund = geizigouout
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    double fund = ValueParser.toDouble(strGetFund);
                    vtLocalDatas = avgShareGet(fund, chuladesingleout,
                            ChuMoneySingleout, vtLocalDatas);
                    geigupeiout.setHandlers(vtLocalDatas);
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        }

        else if (EmMethod.METHOD_SETCONMONEY.equals(m_strMethodName)) {
            if (m_szParams.length == 3) {
                int chengjiaozongjinID = ValueParser.parse(m_szParams[0]);
                int geizigouID = ValueParser.parse(m_szParams[1]);
                int chajinID = ValueParser.parse(m_szParams[2]);
                EmBaseCtrl chengjiaozongjinout = CTrade.m_mainCtrl
                        .findChildById(chengjiaozongjinID);
                EmBaseCtrl geizigouout = CTrade.m_mainCtrl
                        .findChildById(geizigouID);
                EmBaseCtrl chajinout = CTrade.m_mainCtrl
                        .findChildById(chajinID);

                if (ctrl instanceof EmClassTable && chengjiaozongjinout != null) {
                    DataRecord drTemp = ((EmClassTable) ctrl)
                            .createRequestHandler();
                    if (drTemp != null) {
                        String strBuyinNumber = chengjiaozongjinout
                                .getAttributeString(ColorParser.ATTR_VALUE);
                        double allbuyinnumber = ValueParser
                                .toDouble(strBuyinNumber);// 购买的总资金
                        double gaizigou = drTemp.getDouble(8107)
                                * drTemp.getLong(8108);// 改资购的资金
                        double chajin = allbuyinnumber - gaizigou;
                        String strGaiZiGou = null;
                        String strChaJinDesc = null;
                        if (gaizigou == 0) {
                            strGaiZiGou = "0";
                        } else {
                            DecimalFormat df = new DecimalFormat("00.000");
                            strGaiZiGou = df.format(gaizigou);
                        }
                        if (geizigouout != null) {
                            geizigouout.setVisibilityFromAttr(
                                    ColorParser.ATTR_VALUE, strGaiZiGou, null);
                        }

                        if (chajin == 0) {
                            strChaJinDesc = "0";
                        } else {
                            DecimalFormat df = new DecimalFormat("00.000");
                            strChaJinDesc = df.format(chajin);
                        }

                        if (chajinout != null) {
                            chajinout.setVisibilityFromAttr(
                                    ColorParser.ATTR_VALUE, strChaJinDesc, null);
                        }
                        return EXECUTE_FINISH;
                    }
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_SETDIYMONEY.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                int chengjiaojiaID = ValueParser.parse(m_szParams[0]);
                int chengjiaoshuliangID = ValueParser.parse(m_szParams[1]);
                int chengjiaozongjinID = ValueParser.parse(m_szParams[2]);
                int geigouID = ValueParser.parse(m_szParams[3]);
                int DwordID = ValueParser.parse(m_szParams[4]);
                EmBaseCtrl chengjiaojiain = CTrade.m_mainCtrl
                        .findChildById(chengjiaojiaID);
                EmBaseCtrl chengjiaoshuliangin = CTrade.m_mainCtrl
                        .findChildById(chengjiaoshuliangID);
                EmBaseCtrl chengjiaozongjinin = CTrade.m_mainCtrl
                        .findChildById(chengjiaozongjinID);
                EmBaseCtrl geigouout = CTrade.m_mainCtrl
                        .findChildById(geigouID);
                EmBaseCtrl Dwordout = CTrade.m_mainCtrl
                        .findChildById(DwordID);
                if (chengjiaojiain != null && chengjiaoshuliangin != null
                        && chengjiaozongjinin != null && geigouout != null
                        && Dwordout != null) {

                    String strchengjiaojia = chengjiaojiain
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    double chengjiaojia = ValueParser.toDouble(strchengjiaojia);
                    String strChengjiaoshuliang = chengjiaoshuliangin
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    long chengjiaoshuliang = ValueParser
                            .parse(strChengjiaoshuliang);
                    String strChengjiaozongjin = chengjiaozongjinin
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    double chengjiaozongjin = ValueParser
                            .toDouble(strChengjiaozongjin);
                    String strGeigou = null;
                    String strDWord = null;
                    // Control 1 goes through ValueParser.parse as a whole number, while the other
                    // two values are read as doubles.
                    double geigou = chengjiaoshuliang * chengjiaojia;
                    double Dword = chengjiaozongjin - geigou;
                    if (Dword < 0) {
                        geigou = 0.0;
                        Dword = chengjiaozongjin;
                    }

                    if (geigouout != null) {

                        if (geigou == 0) {
                            strGeigou = "0";
                        } else {
                            DecimalFormat df = new DecimalFormat("00.000");
                            strGeigou = df.format(geigou);
                        }

                        geigouout.setVisibilityFromAttr(
                                ColorParser.ATTR_VALUE, strGeigou, null);
                    }

                    if (Dwordout != null) {
                        if (Dword == 0) {
                            strDWord = "0";
                        } else {
                            DecimalFormat df = new DecimalFormat("00.000");
                            strDWord = df.format(Dword);
                        }

                        Dwordout.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                strDWord, null);
                    }
                }
                return EXECUTE_FINISH;
            }
            return EXECUTE_SKIP;
        }
        // 设置
        else if (EmMethod.METHOD_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                set(who, ctrl, ctrlID, vtDatas);
                return EXECUTE_FINISH;
            } else if (m_szParams.length == 2) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = CTrade.m_mainCtrl
                        .findChildById(ctrlID);
                Vector vtLocalDatas = getDataStoragesByIf(m_szParams[1],
                        vtDatas);
                if (basectrl != null && vtLocalDatas != null) {
                    basectrl.setHandlers(vtLocalDatas);
                }
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 设置
        else if (EmMethod.METHOD_SETATTR.equals(m_strMethodName)) {
            if (m_szParams.length == 3) {
                setAttr(ValueParser.parse(m_szParams[0]), m_szParams[1],
                        m_szParams[2]);
                return EXECUTE_FINISH;
            } else if (m_szParams.length == 2) {
                setAttr(ValueParser.parse(m_szParams[0]), m_szParams[1],
                        ctrl.getAttributeString(m_szParams[1]));
            } else if (m_szParams.length == 4) {
                setAttr(ValueParser.parse(m_szParams[0]), m_szParams[1],
                        ValueParser.parse(m_szParams[2]), m_szParams[3]);
            } else if (m_szParams.length == 6) {
                setAttr(ValueParser.parse(m_szParams[0]), m_szParams[1],
                        ValueParser.parse(m_szParams[2]), m_szParams[3],
                        ValueParser.parse(m_szParams[4]), m_szParams[5]);
            } else if (m_szParams.length == 5) {
                setAttr(ValueParser.parse(m_szParams[0]),
                        ValueParser.parse(m_szParams[1]), ValueParser
                                .parse(m_szParams[2]), m_szParams[3],
                        m_szParams[4]);
            }
            return EXECUTE_FINISH;
        }
        // 判断不等
        else if (EmMethod.METHOD_NOTEQUALS.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                int ctrlID1 = ValueParser.parse(m_szParams[0]);
                int ctrlID2 = ValueParser.parse(m_szParams[1]);
                EmBaseCtrl basectrl1 = emPage.findChildById(ctrlID1);
                EmBaseCtrl basectrl2 = emPage.findChildById(ctrlID2);
                if (basectrl1 != null && basectrl2 != null) {
                    String text1 = (String) basectrl1
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    String text2 = (String) basectrl2
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    if (text1 != null && text2 != null) {
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (!text1.equals(text2)) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                        return EXECUTE_FINISH;
                    } else {
                        return EXECUTE_SKIP;
                    }
                } else {
                    return EXECUTE_SKIP;
                }
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 判断大于
        else if (EmMethod.METHOD_GREATERTHAN.equals(m_strMethodName)) {
            boolean EqualToZero = false;
            if (m_szParams.length == 2) {

                int ctrlID1 = ValueParser.parse(m_szParams[0]);
                int ctrlID2 = ValueParser.parse(m_szParams[1]);
                EmBaseCtrl basectrl1 = emPage.findChildById(ctrlID1);
                EmBaseCtrl basectrl2 = emPage.findChildById(ctrlID2);
                if (basectrl1 != null && basectrl2 != null) {
                    String text1 = (String) basectrl1
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    String text2 = (String) basectrl2
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    if (text1 != null && text2 != null) {
                        double d1 = ValueParser.toDouble(text1);
                        double d2 = ValueParser.toDouble(text2);
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (EqualToZero) {
                            if (d1 >= d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        } else {
                            if (d1 > d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        }
                        return EXECUTE_FINISH;
                    } else {
                        return EXECUTE_SKIP;
                    }
                } else {
                    return EXECUTE_SKIP;
                }
            } else if (m_szParams.length == 3) {

                if (m_szParams[0].equals("true")) {
                    EqualToZero = true;
                }

                int ctrlID1 = ValueParser.parse(m_szParams[1]);
                int ctrlID2 = ValueParser.parse(m_szParams[2]);
                EmBaseCtrl basectrl1 = emPage.findChildById(ctrlID1);
                EmBaseCtrl basectrl2 = emPage.findChildById(ctrlID2);
                if (basectrl1 != null && basectrl2 != null) {
                    String text1 = (String) basectrl1
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    String text2 = (String) basectrl2
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    if (text1 != null && text2 != null) {
                        double d1 = ValueParser.toDouble(text1);
                        double d2 = ValueParser.toDouble(text2);
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (EqualToZero) {
                            if (d1 >= d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        } else {
                            if (d1 > d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        }
                        return EXECUTE_FINISH;
                    } else {
                        return EXECUTE_SKIP;
                    }
                } else {
                    return EXECUTE_SKIP;
                }
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 判断小于
        else if (EmMethod.METHOD_LESSTHAN.equals(m_strMethodName)) {
            // Mirror of greaterThan: strict < with two parameters, and <= when a leading "true" is
            // given. Missing controls or values skip before the cursor moves.
            boolean EqualToZero = false;
            if (m_szParams.length == 2) {

                int ctrlID1 = ValueParser.parse(m_szParams[0]);
                int ctrlID2 = ValueParser.parse(m_szParams[1]);
                EmBaseCtrl basectrl1 = emPage.findChildById(ctrlID1);
                EmBaseCtrl basectrl2 = emPage.findChildById(ctrlID2);
                if (basectrl1 != null && basectrl2 != null) {
                    String text1 = (String) basectrl1
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    String text2 = (String) basectrl2
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    if (text1 != null && text2 != null) {
                        double d1 = ValueParser.toDouble(text1);
                        double d2 = ValueParser.toDouble(text2);
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (EqualToZero) {
                            if (d1 <= d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        } else {
                            if (d1 < d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        }
                        return EXECUTE_FINISH;
                    } else {
                        return EXECUTE_SKIP;
                    }
                } else {
                    return EXECUTE_SKIP;
                }
            } else if (m_szParams.length == 3) {

                if (m_szParams[0].equals("true")) {
                    EqualToZero = true;
                }

                int ctrlID1 = ValueParser.parse(m_szParams[1]);
                int ctrlID2 = ValueParser.parse(m_szParams[2]);
                EmBaseCtrl basectrl1 = emPage.findChildById(ctrlID1);
                EmBaseCtrl basectrl2 = emPage.findChildById(ctrlID2);
                if (basectrl1 != null && basectrl2 != null) {
                    String text1 = (String) basectrl1
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    String text2 = (String) basectrl2
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    if (text1 != null && text2 != null) {
                        double d1 = ValueParser.toDouble(text1);
                        double d2 = ValueParser.toDouble(text2);
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (EqualToZero) {
                            if (d1 <= d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        } else {
                            if (d1 < d2) {
                                EmActionManager.getInstance()
                                        .doSuccessActionByCtrl(ctrl);
                            } else {
                                EmActionManager.getInstance()
                                        .doFailedActionByCtrl(ctrl);
                            }
                        }
                        return EXECUTE_FINISH;
                    } else {
                        return EXECUTE_SKIP;
                    }
                } else {
                    return EXECUTE_SKIP;
                }
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 判断相等
        else if (EmMethod.METHOD_EQUALS.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                int ctrlID1 = ValueParser.parse(m_szParams[0]);
                int ctrlID2 = ValueParser.parse(m_szParams[1]);
                EmBaseCtrl basectrl1 = emPage.findChildById(ctrlID1);
                EmBaseCtrl basectrl2 = emPage.findChildById(ctrlID2);
                if (basectrl1 != null && basectrl2 != null) {
                    String text1 = (String) basectrl1
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    String text2 = (String) basectrl2
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    if (text1 != null && text2 != null) {
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (text1.equals(text2)) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                        return EXECUTE_FINISH;
                    } else {
                        return EXECUTE_SKIP;
                    }
                } else {
                    return EXECUTE_SKIP;
                }
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_UPCASE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = emPage.findChildById(ctrlID);
                if (basectrl != null && basectrl instanceof EmInputCtrl) {
                    upcase((EmInputCtrl) basectrl);
                    return EXECUTE_FINISH;
                } else {
                    return EXECUTE_SKIP;
                }
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_CHANGEUI.equals(m_strMethodName)) {
            changeUI(emPage);
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CHECKTOKEN.equals(m_strMethodName)) {
            checkToken(emPage, ctrl);
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_GETATTR.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                String strResult = getAttr(ValueParser.parse(m_szParams[0]),
                        m_szParams[1]);
                if (strResult != null) {
                    EmActionManager.getInstance().moveToNextCursor(ctrl);
                    if (m_strComparedVal == null) {
                        // 默认表示采集到的值为true or false
                        if (strResult.equals("true")) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                    } else {
                        if (strResult.equals(m_strComparedVal)) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                    }
                    return EXECUTE_FINISH;
                } else {
                    return EXECUTE_SKIP;
                }
            } else if (m_szParams.length == 3) {
                String strResult = getAttr(ValueParser.parse(m_szParams[0]),
                        ValueParser.parse(m_szParams[1]), m_szParams[2]);
                if (strResult != null) {
                    EmActionManager.getInstance().moveToNextCursor(ctrl);
                    if (m_strComparedVal == null) {
                        // 默认表示采集到的值为true or false
                        if (strResult.equals("true")) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                    } else {
                        if (strResult.equals(m_strComparedVal)) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                    }
                    return EXECUTE_FINISH;
                } else {
                    return EXECUTE_SKIP;
                }
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 设置
        else if (EmMethod.METHOD_SETATTRFROMFLAG.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                String flag = ctrl.getAttributeString(ColorParser.ATTR_FLAG);
                setAttr(ValueParser.parse(m_szParams[0]), m_szParams[1],
                        flag);
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 设置
        else if (EmMethod.METHOD_SETATTSTOCKACCOUNT.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                if (UserAccount.stockAccount.length() > 0) {
                    setAttr(ValueParser.parse(m_szParams[0]), m_szParams[1],
                            UserAccount.stockAccount);
                    UserAccount.stockAccount = "";
                } else {
                    String str = ctrl.getAttributeString(ColorParser.ATTR_FLAG);
                    setAttr(ValueParser.parse(m_szParams[0]), m_szParams[1],
                            str);
                }
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 设置
        else if (EmMethod.METHOD_SETATTRWITHEXT.equals(m_strMethodName)) {
            if (m_szParams.length == 4) {
                String strSource = ctrl.getAttributeString(m_szParams[2]);
                setAttrWithExt(ValueParser.parse(m_szParams[0]), m_szParams[1],
                        strSource, m_szParams[3]);
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        }
        // 跳转
        else if (EmMethod.METHOD_GOTOPAGE.equals(m_strMethodName)) {
            CTrade.m_instance.switchPage(ValueParser
                    .parse(m_szParams[0]));
            return EXECUTE_FINISH;
        }
        // 跳转
        else if (EmMethod.METHOD_GOTOPAGE_EXTENSION.equals(m_strMethodName)) {
            if (QuickTradeManager.state != -1
                    && (3203 == QuickTradeManager.state
                    || 11101 == QuickTradeManager.state
                    || 11102 == QuickTradeManager.state
                    || 11411 == QuickTradeManager.state || 11412 == QuickTradeManager.state)) {
                if (CTrade.mLoginSuccess) {
                    if (3203 == QuickTradeManager.state) {
                        QuickTradeManager.instance.queryData(QuickTradeManager.state);
                    } else if (11101 == QuickTradeManager.state
                            || 11102 == QuickTradeManager.state
                            || 11411 == QuickTradeManager.state
                            || 11412 == QuickTradeManager.state) {
                        QuickTradeManager.instance.refreshTradeState();
                        QuickTradeManager.instance.showTradeDialog(QuickTradeManager.state);

                    }
                    BlockManager.instance.refresh();
                }
            } else {
                if (CTrade.m_instance.iPageId != -1) {
                    CTrade.m_instance.switchPage();
                } else {
                    CTrade.m_instance.switchPage(ValueParser.parse(m_szParams[0]));
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_RUN_GRID.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                if (CTrade.m_instance.iPageId != -1 && CTrade.mLoginSuccess) {
                    CTrade.m_instance.switchPage(ValueParser.parse(m_szParams[0]));
                }
            }
            return EXECUTE_FINISH;
        }
        // 重置
        else if (EmMethod.METHOD_ERSET.equals(m_strMethodName)) {
            for (int i = 0; i < m_szParams.length; i++) {
                int ctrlID = ValueParser.parse(m_szParams[i]);
                reset(ctrlID);
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_RESET_EXCEPT.equals(m_strMethodName)) {
            if (emPage != null) {
                Vector childCtrls = emPage.getChildCtrls();
                for (int j = 0; j < childCtrls.size(); j++) {
                    // The inner loop breaks on a match. A child is only acted on when the last
                    // parameter has been compared without any match.
                    for (int i = 0; i < m_szParams.length; i++) {
                        int param = ValueParser.parse(m_szParams[i]);
                        if (((EmBaseCtrl) childCtrls.get(j)).getIndex() == param) {
                            break;
                        } else if (i == m_szParams.length - 1) {
                            if (((EmBaseCtrl) childCtrls.get(j)).getDialog() == null &&
                                    (((EmBaseCtrl) childCtrls.get(j)).getPopupWindow() == null)) {
                                ((EmBaseCtrl) childCtrls.get(j)).onShow();
                                ((EmBaseCtrl) childCtrls.get(j)).onShown();
                            }
                        }
                    }
                }
            }
            return EXECUTE_FINISH;
        }
        // 清除
        else if (EmMethod.METHOD_CLEAR.equals(m_strMethodName)) {
            for (int i = 0; i < m_szParams.length; i++) {
                int ctrlID = ValueParser.parse(m_szParams[i]);
                clear(ctrlID);
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CLEAR_EXCEPT.equals(m_strMethodName)) {
            if (emPage != null) {
                Vector childCtrls = emPage.getChildCtrls();
                for (int j = 0; j < childCtrls.size(); j++) {
                    for (int i = 0; i < m_szParams.length; i++) {
                        int param = ValueParser.parse(m_szParams[i]);
                        if (((EmBaseCtrl) childCtrls.get(j)).getIndex() == param) {
                            break;
                        } else if (i == m_szParams.length - 1) {
                            if (((EmBaseCtrl) childCtrls.get(j)).getDialog() == null &&
                                    (((EmBaseCtrl) childCtrls.get(j)).getPopupWindow() == null)) {
                                ((EmBaseCtrl) childCtrls.get(j))
                                        .clearRequests();
                            }
                        }
                    }
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_SETACCOUNT.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                String strcode = (String) ctrl
                        .getAttributeString(ColorParser.ATTR_VALUE);
                setAccount(ValueParser.parse(m_szParams[0]), strcode);
            } else if (m_szParams.length == 2) {
                int ctrlId = ValueParser.parse(m_szParams[1]);
                EmBaseCtrl tempctrl = emPage.findChildById(ctrlId);
                if (tempctrl != null) {
                    String para = tempctrl.getAttributeString(ColorParser.ATTR_VALUE);
                    if (para != null && para.length() > 0) {
                        // getBytes uses the platform default charset, and only the first byte is
                        // kept; empty values are skipped.
                        byte c = para.getBytes()[0];
                        setAccountByMarket(ValueParser.parse(m_szParams[0]), c);
                    }
                }
            } else if (m_szParams.length == 3) {

                boolean bool = m_szParams[2] != null
                        && m_szParams[2].trim().toLowerCase().equals("true");
                if (bool) {
                    String strcode = (String) ctrl
                            .getAttributeString(ColorParser.ATTR_VALUE);
                    if (strcode != null && strcode.length() > 0) {
                        byte c = m_szParams[1].getBytes()[0];
                        setAccountBlend(ValueParser.parse(m_szParams[0]),
                                strcode, c);
                    }
                }
            }
            return EXECUTE_FINISH;
        }
        // 设置交易代码的币种类型
        else if (EmMethod.METHOD_SETMONEYTYPE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                // 获取币种控件
                EmBaseCtrl moneyTypeCtrl = CTrade.m_mainCtrl
                        .findChildById(ValueParser.parse(m_szParams[0]));
                // 获取股票代码
                StockInfo stockInfo = null;
                String stockCode = (String) ctrl
                        .getAttributeString(ColorParser.ATTR_VALUE);
                stockInfo = SessionHub.streamReader.find(stockCode);
                if (moneyTypeCtrl != null) {
                    if (stockInfo != null) {
                        if (stockInfo.market == (byte) 0x30
                                || stockInfo.market == 0x31
                                || stockInfo.market == 0x35) {
                            moneyTypeCtrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                    "0", null);
                        } else if (stockInfo.market == 0x37
                                || stockInfo.market == 0x33) {
                            moneyTypeCtrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                    "1", null);
                        } else if (stockInfo.market == 0x32) {
                            moneyTypeCtrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                    "2", null);
                        }
                    } else {
                        moneyTypeCtrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE, "0",
                                null);
                    }
                }
            }
            return EXECUTE_FINISH;
        }
        // 根据股票代码所属市场设置控件的隐藏属性
        else if (EmMethod.METHOD_SETHIDECTRL.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                EmInputCtrl serCodeCtrl = (EmInputCtrl) CTrade.m_mainCtrl
                        .findChildById(ValueParser.parse(m_szParams[0]));
                EmInputCtrl sourceCodeCtrl = (EmInputCtrl) CTrade.m_mainCtrl
                        .findChildById(ValueParser.parse(m_szParams[1]));
                StockInfo si = SessionHub.streamReader
                        .find(serCodeCtrl.getSelectedValue());
                if (si != null) {
                    if (si.isShenzhen()) {
                        sourceCodeCtrl.setVisibilityFromAttr(ColorParser.ATTR_HIDE,
                                "true", null);
                    } else {
                        sourceCodeCtrl.setVisibilityFromAttr(ColorParser.ATTR_HIDE,
                                "false", null);
                    }
                } else {
                    return EXECUTE_SKIP;
                }
            }
            return EXECUTE_FINISH;
        }
        // 设置交易控件中的市场代码，依据股票代码的情况而定
        else if (EmMethod.METHOD_SETMARKETTYPE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {

                EmBaseCtrl moneyTypeCtrl = CTrade.m_mainCtrl
                        .findChildById(ValueParser.parse(m_szParams[0]));
                // 获取股票代码
                StockInfo stockInfo = null;
                String stockCode = (String) ctrl
                        .getAttributeString(ColorParser.ATTR_VALUE);
                stockInfo = SessionHub.streamReader
                        .find(stockCode);
                if (moneyTypeCtrl != null) {
                    if (stockInfo != null) {
                        moneyTypeCtrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                String.valueOf((char) stockInfo.market), null);
                    } else {
                        moneyTypeCtrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE, "0",
                                null);
                    }
                }
            }
            return EXECUTE_FINISH;
        }
        // 根据股票代码的情况设置申报方式
        else if (EmMethod.METHOD_SETENTRUSTTYPE.equals(m_strMethodName)) {
            System.out.println("EmAction.ACTION_FOCUSED--3");
            if (m_szParams.length == 1) {
                String stockCode = (String) ctrl
                        .getAttributeString(ColorParser.ATTR_VALUE);
                setEntrustType(ValueParser.parse(m_szParams[0]), stockCode);
            }
            return EXECUTE_FINISH;
        }
        // 验证是否有有效的值
        else if (EmMethod.METHOD_ON_OK.equals(m_strMethodName)) {
            int ctrlID = ValueParser.parse(m_szParams[0]);
            EmBaseCtrl basectrl = CTrade.m_mainCtrl.findChildById(ctrlID);
            if (basectrl != null && basectrl.isValid()) {
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
            // 验证委托数量
        } else if (EmMethod.METHOD_ON_CHECK.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                try {
                    int ctrlIDOne = ValueParser.parse(m_szParams[0]);
                    int ctrlIDTwo = ValueParser.parse(m_szParams[1]);
                    EmInputCtrl geshuout = (EmInputCtrl) CTrade.m_mainCtrl
                            .findChildById(ctrlIDOne);
                    EmInputCtrl geshuin = (EmInputCtrl) CTrade.m_mainCtrl
                            .findChildById(ctrlIDTwo);
                    if (geshuout != null && geshuin != null) {
                        // 买入委托数量不能为0，并且给出提示
                        if (ValueParser.parse(geshuin.getSelectedValue()) == 0) {
                            CTrade.m_errorManager.showAlert("系统提示", "买入数量不能为0!",
                                    "确定");
                            return EXECUTE_SKIP;
                        }
                        // 判断输入的值为1时，不做交易验证
                        if (ValueParser.parse(geshuout.getSelectedValue()) == 1) {
                            return EXECUTE_FINISH;
                        }
                        if (ValueParser.parse(geshuin.getSelectedValue())
                                % ValueParser.parse(geshuout.getSelectedValue()) == 0) {
                            return EXECUTE_FINISH;
                        } else {
                            String strTIs = "买入数量不是"
                                    + ValueParser.parse(geshuout
                                    .getSelectedValue()) + "的整数倍";
                            CTrade.m_errorManager.showAlert("系统提示", strTIs, "确定");
                            return EXECUTE_SKIP;
                        }

                    } else {
                        return EXECUTE_SKIP;
                    }
                } catch (Exception e) {
                    return EXECUTE_FINISH;
                }
            } else if (m_szParams.length == 1) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                EmInputCtrl basectrl = (EmInputCtrl) CTrade.m_mainCtrl
                        .findChildById(ctrlID);
                if (basectrl == null)
                    return EXECUTE_SKIP;

                if (basectrl.getSelectedValue().length() != 6) {
                    return EXECUTE_SKIP;
                }
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }

            // 当前的选项是否正确有效
        } else if (EmMethod.METHOD_ON_CONFIRM.equals(m_strMethodName)) {
            EmClassCtrl page = null;
            int strPackageId = -1;
            int[] keys = null;
            DataRecord rqhd = null;
            String[] temparr = null;
            if (m_szParams.length == 2) {
                int iPageId = ValueParser.parse(m_szParams[0]);
                page = (EmClassCtrl) CTrade.m_mainCtrl
                        .findChildById(iPageId);
                strPackageId = ValueParser.parse(m_szParams[1]);
            } else if (m_szParams.length == 3) {
                String names = m_szParams[0];
                temparr = names.split("\\*");
                if (temparr.length > 0) {
                    keys = new int[temparr.length];
                    for (int i = 0; i < temparr.length; i++) {
                        keys[i] = ValueParser.parse(temparr[i]);
                    }
                }
                int iPageId = ValueParser.parse(m_szParams[1]);
                page = (EmClassCtrl) CTrade.m_mainCtrl
                        .findChildById(iPageId);
                strPackageId = ValueParser.parse(m_szParams[2]);
            } else if (m_szParams.length == 4) {
                rqhd = new DataRecord();
                int strOneID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.findChildById(strOneID);
                if (emCtrl instanceof EmClassCtrl) {
                    rqhd.merge(((EmClassCtrl) emCtrl)
                            .createRequestHandler());
                } else if (emCtrl instanceof EmInputCtrl) {
                    if (((EmInputCtrl) emCtrl).createDataSourceAlt() != null) {
                        rqhd.add(emCtrl.createDataSourceAlt());
                    } else {
                        rqhd.add(emCtrl.createDataSource());
                    }
                }
                String names = m_szParams[1];
                temparr = names.split("\\*");
                if (temparr.length > 0) {
                    keys = new int[temparr.length];
                    for (int i = 0; i < temparr.length; i++) {
                        keys[i] = ValueParser.parse(temparr[i]);
                    }
                }
                int iPageId = ValueParser.parse(m_szParams[2]);
                page = (EmClassCtrl) CTrade.m_mainCtrl
                        .findChildById(iPageId);
                strPackageId = ValueParser.parse(m_szParams[3]);
            } else {
                return EXECUTE_SKIP;
            }
            if (page != null && page.dialog2 != null && page.dialog2.isShowing()) {
                return EXECUTE_SKIP;
            } else if (page != null && page.isValid()) {
                DataRecord dr = new DataRecord();
                Vector childCtrls = page.getChildCtrls();
                for (int i = 0; i < childCtrls.size(); i++) {
                    EmBaseCtrl emCtrl = (EmBaseCtrl) childCtrls.get(i);
                    if (emCtrl instanceof EmInputCtrl) {
                        EmInputCtrl icf = (EmInputCtrl) emCtrl;
                        if (icf.createDataSource() != null) {
                            dr.add(icf.createDataSource());
                        }
                    }
                }

                String answer = (String) ctrl
                        .getAttributeString(ColorParser.ATTR_VALUE);
                if (rqhd != null) {
                    dr.merge(rqhd);
                }
                // The collected record must be in place before onValueChanged runs, since it
                // receives the keys, the calling control's value and the package id.
                page.setRequestHandler2(dr);
                page.onValueChanged(keys, answer, strPackageId);
                m_iPackageId = strPackageId;
                return EXECUTE_CONTINUE;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_ON_CONFIRM_EXTENSION
                .equals(m_strMethodName)) {
            EmClassCtrl page = null;
            int strPackageId = -1;
            int[] keys = null;
            DataRecord rqhd = null;
            String[] temparr = null;
            if (m_szParams.length == 2) {
                int iPageId = ValueParser.parse(m_szParams[0]);
                page = (EmClassCtrl) CTrade.m_mainCtrl
                        .findChildById(iPageId);
                strPackageId = ValueParser.parse(m_szParams[1]);
            } else if (m_szParams.length == 3) {
                String names = m_szParams[0];
                temparr = names.split("\\*");
                if (temparr.length > 0) {
                    keys = new int[temparr.length];
                    for (int i = 0; i < temparr.length; i++) {
                        keys[i] = ValueParser.parse(temparr[i]);
                    }
                }
                int iPageId = ValueParser.parse(m_szParams[1]);
                page = (EmClassCtrl) CTrade.m_mainCtrl
                        .findChildById(iPageId);
                strPackageId = ValueParser.parse(m_szParams[2]);
            } else if (m_szParams.length == 4) {
                rqhd = new DataRecord();
                int strOneID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.findChildById(strOneID);
                if (emCtrl instanceof EmClassCtrl) {
                    rqhd.merge(((EmClassCtrl) emCtrl)
                            .createRequestHandler());
                } else if (emCtrl instanceof EmInputCtrl) {
                    if (((EmInputCtrl) emCtrl).createDataSourceAlt() != null) {
                        rqhd.add(emCtrl.createDataSourceAlt());
                    } else {
                        rqhd.add(emCtrl.createDataSource());
                    }
                }
                String names = m_szParams[1];
                temparr = names.split("\\*");
                if (temparr.length > 0) {
                    keys = new int[temparr.length];
                    for (int i = 0; i < temparr.length; i++) {
                        keys[i] = ValueParser.parse(temparr[i]);
                    }
                }
                int iPageId = ValueParser.parse(m_szParams[2]);
                page = (EmClassCtrl) CTrade.m_mainCtrl
                        .findChildById(iPageId);
                strPackageId = ValueParser.parse(m_szParams[3]);
            } else {
                return EXECUTE_SKIP;
            }

            if (page != null && page.isValid()) {
                DataRecord dr = new DataRecord();
                Vector childCtrls = page.getChildCtrls();
                for (int i = 0; i < childCtrls.size(); i++) {
                    EmBaseCtrl emCtrl = (EmBaseCtrl) childCtrls.get(i);
                    if (emCtrl instanceof EmInputCtrl) {
                        EmInputCtrl icf = (EmInputCtrl) emCtrl;
                        if (icf.createDataSource() != null) {
                            dr.add(icf.createDataSource());
                        }
                    }
                }

                ctrl.getAttributeString(ColorParser.ATTR_VALUE);
                if (rqhd != null) {
                    dr.merge(rqhd);
                }
                page.setRequestHandler2(dr);
                RequestSender.getInstance().sendCtrlRequest(strPackageId, page,
                        page.getHandlerList());
                m_iPackageId = strPackageId;
                return EXECUTE_CONTINUE;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_ON_CONFIRM_ALERT
                .equals(m_strMethodName)) {
            return onConfirmAlert(ctrl);
        } else if (EmMethod.METHOD_SHOWERROR.equals(m_strMethodName)) {
            if (m_szParams == null) {
                return EXECUTE_SKIP;
            }

            if (m_szParams.length == 2) {
                int accountid = ValueParser.parse(m_szParams[0]);
                String strMessage = m_szParams[1];
                EmBaseCtrl ctrlAccount = emPage.findChildById(accountid);
                if (ctrlAccount instanceof EmInputCtrl) {
                    ((EmInputCtrl) ctrlAccount).showPopup(strMessage);
                }
                return EXECUTE_FINISH;
            }
            return EXECUTE_SKIP;
            // 从服务端获取的公告的信息
        } else if (EmMethod.METHOD_GET_AFFICHE.equals(m_strMethodName)) {
            // 创建alertdialog,显示公告信息
            if (result != null && result.getString(9999).trim().length() > 0) {
                // new Handler() binds to the calling thread's Looper, so this branch must run on a
                // thread that has one. The task receives the text of field 9999, and blank text
                // posts nothing.
                String Affiche = result.getString(9999);
                new Handler()
                        .post(new AfficheAlertTask(this, Affiche));

            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_SHOWALERT.equals(m_strMethodName)) {
            if (m_szParams == null) {
                return EXECUTE_SKIP;
            }

            if (m_szParams.length == 1) {

                String strMsg = m_szParams[0];
                if (vtDatas != null && vtDatas.size() > 0) {
                    DataRecord data = (DataRecord) vtDatas.get(0);
                    strMsg = getStringFromExpress(strMsg, data);
                    ExtensionBuffer buffer = new ExtensionBuffer();
                    buffer.append(strMsg);
                    new Handler().post(
                            new RecordAlertTask(this, strMsg, ctrl, result, vtDatas));

                } else {
                    new Handler().post(
                            new PlainAlertTask(this, strMsg, ctrl, result, vtDatas));

                }
                return EXECUTE_CONTINUE;
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_LOCKPAGE.equals(m_strMethodName)) {
            if (!(BlockManager.instance.currentBlock instanceof CTrade)) {
                return EXECUTE_SKIP;
            }

            if (m_szParams.length == 1) {
                int iPageId = ValueParser.parse(m_szParams[0]);
                showPopupPage(false, emPage, ctrl, iPageId, true);
                return EXECUTE_FINISH;
            }

            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_SHOWPAGE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int iPageId = ValueParser.parse(m_szParams[0]);
                showPopupPage(true, emPage, ctrl, iPageId, false);
                return EXECUTE_FINISH;
            } else if (m_szParams.length == 2) {
                int iPageId = ValueParser.parse(m_szParams[0]);
                String strIsEffective = m_szParams[1];
                boolean isEffective = false;
                if (strIsEffective != null && strIsEffective.equals("true")) {
                    isEffective = true;
                }
                showPopupPage(true, emPage, ctrl, iPageId, isEffective);
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_CLOSEPAGE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                ClosePage(ValueParser.parse(m_szParams[0]));
                return EXECUTE_FINISH;
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_CLOSEPAGE_EXTENSION
                .equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int ctrlid = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl clclose = CTrade.m_mainCtrl.findChildById(ctrlid);
                if (clclose != null) {
                    if (clclose.getDialog() != null) {
                        clclose.getDialog().dismiss();
                    } else if (clclose.getPopupWindow() != null) {
                        clclose.getPopupWindow().dismiss();
                    }
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_SHOWLIST.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int iListId = ValueParser.parse(m_szParams[0]);
                if (ctrl instanceof EmInputCtrl) {
                    if (((EmInputCtrl) ctrl).showList(iListId)) {
                        return EXECUTE_FINISH;
                    }
                }
            }

            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_CHECK.equals(m_strMethodName)) {
            for (int i = 0; i < m_szParams.length; i++) {
                int ctrlID = ValueParser.parse(m_szParams[i]);
                EmBaseCtrl tempCtrl = emPage.findChildById(ctrlID);
                if (tempCtrl instanceof EmInputCtrl) {
                    if (!((EmInputCtrl) tempCtrl).isValueReady()) {
                        return EXECUTE_SKIP;
                    }
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CALL.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl tempCtrl = CTrade.m_mainCtrl.findChildById(ctrlID);
                String tempAction = m_szParams[1];
                if (tempCtrl != null) {
                    tempCtrl.runActionOnCtrl(tempCtrl, tempAction);
                }
                return EXECUTE_FINISH;
            } else
                return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_CALL_REQUEST.equals(m_strMethodName)) {
            ZXGresult = null;
            if (m_szParams.length == 2) {
                if (ctrl instanceof EmClassTable) {
                    EmBaseCtrl tempCtrl = (EmBaseCtrl) ctrl;
                    ((EmClassTable) tempCtrl).showLoading();
                    tempCtrl.getHandler().post(
                            new EntrustLoadTask(this, ctrl));
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_SELECTALL.equals(m_strMethodName)) {
            int editID = ValueParser.parse(m_szParams[0]);
            EmBaseCtrl tempCtrl = CTrade.m_mainCtrl.findChildById(editID);
            if (tempCtrl instanceof EmClassTable) {
                EmClassTable myVerticalMenu = (EmClassTable) tempCtrl;
                if (!myVerticalMenu.isAllSelected()) {
                    myVerticalMenu.selectAll();
                } else {
                    myVerticalMenu.unselectAll();
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_SHOWNEXT.equals(m_strMethodName)) {
            int id = ValueParser.parse(m_szParams[0]);
            EmBaseCtrl endctrl = CTrade.m_mainCtrl.findChildById(id);
            if (endctrl instanceof EmClassStackPage) {
                EmClassStackPage myInherent = (EmClassStackPage) endctrl;
                if (myInherent.showNext()) {
                    return EXECUTE_FINISH;
                } else {
                    return EXECUTE_SKIP;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_HASNEXT.equals(m_strMethodName)) {
            int id = ValueParser.parse(m_szParams[0]);
            EmBaseCtrl endctrl = CTrade.m_mainCtrl.findChildById(id);
            if (endctrl instanceof EmClassStackPage) {
                EmClassStackPage myInherent = (EmClassStackPage) endctrl;
                EmActionManager.getInstance().moveToNextCursor(ctrl);
                if (myInherent.hasNext()) {
                    EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                } else {
                    EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                }
                return EXECUTE_FINISH;
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_SHOWPREV.equals(m_strMethodName)) {
            int id = ValueParser.parse(m_szParams[0]);
            EmBaseCtrl endctrl = CTrade.m_mainCtrl.findChildById(id);
            if (endctrl instanceof EmClassStackPage) {
                EmClassStackPage myInherent = (EmClassStackPage) endctrl;
                if (myInherent.showPrev()) {
                    return EXECUTE_FINISH;
                } else {
                    return EXECUTE_SKIP;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_HASPREV.equals(m_strMethodName)) {
            int id = ValueParser.parse(m_szParams[0]);
            EmBaseCtrl endctrl = CTrade.m_mainCtrl.findChildById(id);
            if (endctrl instanceof EmClassStackPage) {
                EmClassStackPage myInherent = (EmClassStackPage) endctrl;
                EmActionManager.getInstance().moveToNextCursor(ctrl);
                if (myInherent.hasPrev()) {
                    EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                } else {
                    EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                }
                return EXECUTE_FINISH;
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_LOAD.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                String key = m_szParams[0];
                // The loaded rows replace CTrade.m_instance.mVtLoginInfos even when loading
                // returns null. The first row's data sources become the page's request handler.
                CTrade.m_instance.mVtLoginInfos = load(key);
                Vector vtLoginInfos = CTrade.m_instance.mVtLoginInfos;
                if (vtLoginInfos != null && vtLoginInfos.size() > 0) {
                    DataRecord dr = new DataRecord();

                    for (int i = 0; i < ((Vector) vtLoginInfos.get(0))
                            .size(); ++i) {
                        dr.add((DataSource) ((Vector) vtLoginInfos.get(0))
                                .get(i));
                    }
                    emPage.setRequestHandler(dr);
                }
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_ISLOGIN.equals(m_strMethodName)) {
            int id = ValueParser.parse(m_szParams[0]);
            Boolean.parseBoolean(m_szParams[1]);
            EmBaseCtrl ctrl1 = CTrade.m_mainCtrl.findChildById(id);
            if (CTrade.mLoginSuccess && ctrl1 != null) {
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_SAVE.equals(m_strMethodName)) {
            if (m_szParams.length >= 2) {
                if (CTrade.m_instance.mVtLoginInfos == null) {
                    CTrade.m_instance.mVtLoginInfos = new Vector();
                }
                String key = m_szParams[0];
                int ctrlId_use = ValueParser.parse(m_szParams[1]);
                boolean bool = false;
                EmBaseCtrl basectrl = CTrade.m_mainCtrl
                        .findChildById(ctrlId_use);
                int position = -1;
                if (basectrl != null) {
                    DataSource ds = basectrl.createDataSource();
                    for (int i = 0; i < CTrade.m_instance.mVtLoginInfos.size(); ++i) {
                        Vector vtRow = (Vector) CTrade.m_instance.mVtLoginInfos.get(i);
                        for (int j = 0; j < vtRow.size(); ++j) {
                            DataSource ds_temp = (DataSource) vtRow.get(j);
                            if (ds.matches(ds_temp)) {
                                position = i;
                                bool = true;
                                break;
                            }
                        }
                        if (bool) {
                            break;
                        }
                    }
                }
                if (bool) {
                    CTrade.m_instance.mVtLoginInfos.remove(position);
                }
                Vector vtRow = new Vector();
                for (int i = 1; i < m_szParams.length; ++i) {
                    int ctrlID = ValueParser.parse(m_szParams[i]);
                    EmBaseCtrl ctrlTemp = CTrade.m_mainCtrl.findChildById(ctrlID);
                    if (ctrlTemp != null) {
                        vtRow.add(ctrlTemp.createDataSource());
                    }
                }
                // Because new rows go to index 0, the most recent entry is always first;
                // requestLogin and localAccountSet read that first row.
                CTrade.m_instance.mVtLoginInfos.add(0, vtRow);

                if (save(key, CTrade.m_instance.mVtLoginInfos)) {
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_UNSAVE.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                String key = m_szParams[0];
                int iLocationID = ValueParser.parse(m_szParams[1]);
                if (ctrl.getTag() instanceof Integer) {
                    EmBaseCtrl temp = CTrade.m_mainCtrl
                            .findChildById(iLocationID);
                    Integer location = (Integer) ctrl.getTag();
                    if (temp != null && location >= 0
                            && unsave(key, location)) {
                        temp.getHandlers().removeElementAt((int) location);
                        return EXECUTE_FINISH;
                    }
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_SETGLOBAL.equals(m_strMethodName)) {
            if (SessionHub.reader == null) {
                return EXECUTE_SKIP;
            }
            if (m_szParams.length == 2) {
                int globalCtrlId = ValueParser.parse(m_szParams[0]);
                int ctrlId = ValueParser.parse(m_szParams[1]);
                EmBaseCtrl basectrl = emPage.findChildById(ctrlId);
                if (basectrl != null) {
                    if (globalCtrlId == 8103) {
                        SessionHub.reader.token = basectrl
                                .getAttributeString(ColorParser.ATTR_VALUE);
                    } else if (globalCtrlId == 8174) {
                        SessionHub.reader.account = basectrl
                                .getAttributeString(ColorParser.ATTR_VALUE);
                    } else if (globalCtrlId == 8361) {
                        SessionHub.reader.userCode = basectrl
                                .getAttributeString(ColorParser.ATTR_VALUE);
                    }
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_GLOBALSET.equals(m_strMethodName)) {
            if (SessionHub.reader == null) {
                return EXECUTE_SKIP;
            }
            Vector vtGlobaldatas = SessionHub.reader.records;
            if (vtGlobaldatas == null || vtGlobaldatas.size() == 0) {
                return EXECUTE_FINISH;
            }

            if (m_szParams.length == 1) {
                int ctrlId = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = emPage.findChildById(ctrlId);
                if (basectrl != null) {
                    if (ctrlId == 8103) {
                        basectrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                SessionHub.reader.token, null);
                    } else if (ctrlId == 8174) {
                        basectrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                SessionHub.reader.account, null);
                    } else if (ctrlId == 8361) {
                        basectrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE,
                                SessionHub.reader.userCode, null);
                    } else {
                        basectrl.setHandlers(vtGlobaldatas);
                    }
                }
            } else if (m_szParams.length == 2) {
                int ctrlId = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = CTrade.m_mainCtrl
                        .findChildById(ctrlId);
                if (basectrl != null) {
                    vtGlobaldatas = getDataStoragesByIf(m_szParams[1],
                            vtGlobaldatas);
                    if (vtGlobaldatas != null) {
                        // Combos and class controls take the whole filtered list. Other controls
                        // get a copy of the first record's items as row data, and nothing when the
                        // filter matched no record.
                        if (basectrl instanceof EmInputCombo
                                || basectrl instanceof EmClassCtrl) {
                            basectrl.setHandlers(vtGlobaldatas);
                        } else {
                            if (vtGlobaldatas.size() > 0) {
                                basectrl.setRowData(((DataRecord) vtGlobaldatas
                                        .get(0)).copyItems());
                            }
                        }
                    }

                }
            }

            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_LOCALSET.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int ctrlId = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = CTrade.m_mainCtrl
                        .findChildById(ctrlId);
                if (basectrl != null
                        && CTrade.m_instance.mVtLoginInfos != null) {
                    Vector vtRecords = new Vector();
                    for (int i = 0; i < CTrade.m_instance.mVtLoginInfos
                            .size(); ++i) {
                        Vector vtRow = (Vector) CTrade.m_instance.mVtLoginInfos
                                .get(i);
                        DataRecord dr = new DataRecord();
                        for (int j = 0; j < vtRow.size(); ++j) {
                            dr.add((DataSource) vtRow.get(j));
                        }
                        vtRecords.add(dr);
                    }
                    basectrl.setHandlers(vtRecords);
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_LOADSITE.equals(m_strMethodName)) {
            if (m_szParams.length == 3) {
                Vector tempdm = new Vector();
                int codeID = ValueParser.parse(m_szParams[0]);
                int nameID = ValueParser.parse(m_szParams[1]);
                boolean isRequested = Boolean.parseBoolean(m_szParams[2]);
                EmInputCombo basectrl = (EmInputCombo) CTrade.m_mainCtrl
                        .findChildById(codeID);

                if (isRequested) {
                    if (CTrade.m_instance.vtStorages.size() > 0) {
                        CTrade.m_instance.vtStorages.clear();
                    }
                    UpdateManager usUpdateManager = new UpdateManager();
                    String strUrl = cn.galvizo.AppConfig.server("https://wap.trade.example/xml/", "/xml/") + CTrade.m_Version;
                    CTrade.m_instance.getContext();
                    usUpdateManager.fetchUpdateList(strUrl, false);
                }

                if (isRequested && basectrl != null
                        && CTrade.m_instance.vtStorages.size() > 0) {
                    // 清空原有状态
                    basectrl.clearState();
                    for (DataRecord item : (Vector<DataRecord>) CTrade.m_instance.vtStorages) {
                        DataRecord dr = new DataRecord();
                        if (item.size() > 0) {
                            // Entries with one item or fewer are skipped. Item 0 becomes the code
                            // field and item 1 the name field. Old combo state is cleared first,
                            // even when no entry qualifies.
                            if (item.getItems().size() <= 1)
                                continue;
                            dr.put(codeID, item.getString(0));
                            dr.put(nameID, item.getString(1));
                            tempdm.add(dr);
                        }
                    }
                    if (tempdm.size() > 0) {
                        basectrl.loadRecords(tempdm);
                    }
                }

            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_LOCALACCOUNTSET
                .equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int ctrlId = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl basectrl = CTrade.m_mainCtrl
                        .findChildById(ctrlId);
                if (basectrl != null
                        && CTrade.m_instance.mVtLoginInfos != null) {
                    DataRecord dr = new DataRecord();
                    for (int i = 0; i < CTrade.m_instance.mVtLoginInfos
                            .size(); ++i) {
                        Vector vtRow = (Vector) CTrade.m_instance.mVtLoginInfos
                                .get(i);
                        if (vtRow.size() > 0) {
                            DataSource ds = (DataSource) vtRow.get(0);
                            dr.add(ds);
                            break;
                        }
                    }

                    basectrl.setRequestHandler(dr);
                    return EXECUTE_FINISH;
                }

            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_DYNAMICSELECTION.equals(m_strMethodName)) {
            int ctrlId = ValueParser.parse(m_szParams[0]);
            EmInputCombo m_emCtrl = (EmInputCombo) CTrade.m_mainCtrl.findChildById(ctrlId);
            if (CTrade.m_instance.index_info_for_trade >= 0 && CTrade.m_instance.index_info_for_trade <= (m_emCtrl.getCodes().length - 1)) {
                m_emCtrl.setSelectedIndex(CTrade.m_instance.index_info_for_trade);
            } else {
                m_emCtrl.setSelectedIndex((int) (Math.random() * m_emCtrl.getCodes().length));
            }

            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_NEXTSELECTION.equals(m_strMethodName)) {
            int ctrlID = ValueParser.parse(m_szParams[0]);
            EmInputCombo nextCtrl = (EmInputCombo) CTrade.m_mainCtrl.findChildById(ctrlID);
            nextCtrl.postRefresh();
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_TOMAINTHREAD.equals(m_strMethodName)) {
            handler.post(new NextActionTask(this, ctrl, result, vtDatas));
            return EXECUTE_CONTINUE;
        } else if (EmMethod.METHOD_CLEARREPEATNNUM.equals(m_strMethodName)) {
            int ctrlID = ValueParser.parse(m_szParams[0]);
            EmInputCombo nextCtrl = (EmInputCombo) CTrade.m_mainCtrl.findChildById(ctrlID);
            nextCtrl.resetRetry();
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CHECKPWD.equals(m_strMethodName)) {
            return checkPWD(emPage, ctrl);
        } else if (EmMethod.METHOD_CHECKENTRUST.equals(m_strMethodName)) {
            return checkEntrust(emPage, ctrl);
        } else if (EmMethod.METHOD_SETRULES.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                int[] ctrlIDs = null;
                if (m_szParams[0].indexOf("*") != -1) {
                    // 依据*拆分可能有多个数据产生
                    String strCtrls = m_szParams[0];
                    String[] szSplitByRegex = strCtrls.split("\\*");
                    if (szSplitByRegex.length > 0) {
                        ctrlIDs = new int[szSplitByRegex.length];
                        for (int i = 0; i < szSplitByRegex.length; i++) {
                            int strInt = ValueParser.parse(szSplitByRegex[i]);
                            ctrlIDs[i] = strInt;
                        }
                    }
                } else {
                    int ctrlID = ValueParser.parse(m_szParams[0]);
                    ctrlIDs = new int[1];
                    ctrlIDs[0] = ctrlID;
                }

                int ctrlID_Parent = -1;
                if (m_szParams.length == 1) {
                    ctrlID_Parent = emPage.getIndex();
                } else if (m_szParams.length == 2) {
                    ctrlID_Parent = ValueParser.parse(m_szParams[1]);
                }

                if (ctrlIDs != null) {
                    for (int i = 0; i < ctrlIDs.length; i++) {
                        ColorParser.getInstance().addRule(ctrlIDs[i], ctrlID_Parent);
                    }
                    return EXECUTE_FINISH;
                }

            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_SETRULES_EXTENSION
                .equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                int ctrlID = ValueParser.parse(m_szParams[0]);
                int parentCtrlID = ValueParser.parse(m_szParams[1]);
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.findChildById(ctrlID);
                EmBaseCtrl parentCtrl = CTrade.m_mainCtrl
                        .findChildById(parentCtrlID);
                if (emCtrl != null && parentCtrl != null) {
                    EmInputCtrl cemic = (EmInputCtrl) parentCtrl;
                    if (cemic != null)
                        emCtrl.isNonBlank(cemic.getCheckRule());
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_RUN_MODULE.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                // 模块名称
                String strAction = (String) m_szParams[0];
                // 参数组合 约定字符串如：a=xxx*b=yyy 多组参数“*”符号分割表示
                String strValues = m_szParams[1];
                String[] strSplitByRegex = strValues.split("\\*");
                if (strSplitByRegex != null && strSplitByRegex.length > 0) {
                    Intent $intent = new Intent();
                    if (CTrade.m_instance.iClassName == null) {
                        $intent.setAction(strAction);
                    } else {
                        $intent.setClassName(CTrade.m_instance.getContext()
                                .getPackageName(), CTrade.m_instance.iClassName);
                    }
                    // 传递参数包
                    Bundle mBundle = new Bundle();
                    for (int i = 0; i < strSplitByRegex.length; i++) {
                        String strValue = strSplitByRegex[i];
                        int m = strValue.indexOf("=");
                        if (m != -1) {
                            String mKey = strValue.substring(0, m);
                            String mValue = strSplitByRegex[i].substring(m + 1);
                            mBundle.putString(mKey, mValue);
                        }
                    }
                    $intent.putExtras(mBundle);
                    // FLAG_ACTIVITY_CLEAR_TOP is set, and a failed start shows an alert with the
                    // action name and the exception message.
                    $intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        ((CTrade.m_instance.getContext())).startActivity($intent);
                    } catch (Exception e) {
                        String strTip = "未找到[ACTION = " + strAction + "]的应用，" + "请确认是否已经正确安装！";
                        CTrade.m_errorManager.showAlert("系统提示", strTip
                                + "\n" + e.getMessage(), "确定");
                    }
                    return EXECUTE_FINISH;
                }
            }
            return EXECUTE_SKIP;
            // 程序退出
        } else if (EmMethod.METHOD_ONEXIT.equals(m_strMethodName)) {
            CTrade.quitApp();
            return EXECUTE_FINISH;
            // 关闭当前界面
        } else if (EmMethod.METHOD_FINISH.equals(m_strMethodName)) {
            CTrade.m_instance.hideSoftKeyboardAndErrorWin();
            CTrade.m_instance.finish();
            return EXECUTE_FINISH;
            // 返回
        } else if (EmMethod.METHOD_ONBACK.equals(m_strMethodName)) {
            CTrade.m_instance.hideSoftKeyboardAndErrorWin();
            OnBack();
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CANBACK.equals(m_strMethodName)) {
            EmActionManager.getInstance().moveToNextCursor(ctrl);
            if (canBack()) {
                EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
            } else {
                EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
            }

            return EXECUTE_FINISH;
            // 退出提示
        } else if (EmMethod.METHOD_ONEXITALERT.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                OnExitAlert(m_szParams[0], "确定", "取消", ctrl);
                return EXECUTE_CONTINUE;
            } else if (m_szParams.length == 3) {
                OnExitEvent(m_szParams[0], m_szParams[1], m_szParams[2],
                        ctrl);
                return EXECUTE_CONTINUE;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_ONSEARCH.equals(m_strMethodName)) {
            if (m_szParams == null || 3 != m_szParams.length) {
                return EXECUTE_SKIP;
            }

            String strModuleName = m_szParams[2];
            String[] strSplitByRegex = strModuleName.split("\\*");
            if (strSplitByRegex != null && strSplitByRegex.length > 0) {
                // 传递参数包
                Bundle mBundle = new Bundle();
                for (int i = 0; i < strSplitByRegex.length; i++) {
                    String strValue = strSplitByRegex[i];
                    int m = strValue.indexOf("=");
                    if (m != -1) {
                        String mKey = strValue.substring(0, m);
                        String mValue = strSplitByRegex[i].substring(m + 1);
                        mBundle.putString(mKey, mValue);
                    }
                }
            }

            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CONNECT.equals(m_strMethodName)) {
            // 连接指定的交易站点
            DataSource ds = emPage.findChildById(
                    ValueParser.parse(m_szParams[0]))
                    .createDataSource();
            if (ds == null) {
                return EXECUTE_SKIP;
            }
            // The control's data source value is read as "host:port"; without a colon the port
            // becomes "80". The CTrade server globals are set and connect receives a single entry
            // keyed 1.
            String[] strHostInfo = parseIpAndPort(String.valueOf(ds.value));
            ConnectionManager connection = ConnectionManager.getInstance();
            if (connection != null) {
                CTrade.m_strTradePort = strHostInfo[1];
                CTrade.m_strTradeServer = strHostInfo[0];
                Hashtable iplist = new Hashtable();
                iplist.put(new Integer(1), new Pair(strHostInfo[0], strHostInfo[1]));
                connection.connect(iplist);
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CONNECTTEST.equals(m_strMethodName)) {
            String title = "优选主站";
            int ctrlID = -1;
            boolean isTest = false;
            if (m_szParams.length == 1) {
                ctrlID = ValueParser.parse(m_szParams[0]);
            } else if (m_szParams.length == 2) {
                title = m_szParams[0];
                ctrlID = ValueParser.parse(m_szParams[1]);
            } else if (m_szParams.length == 3) {
                title = m_szParams[0];
                ctrlID = ValueParser.parse(m_szParams[1]);
                isTest = Boolean.parseBoolean(m_szParams[2]);
            }

            if (ctrlID == -1) {
                return EXECUTE_SKIP;
            }

            EmBaseCtrl basectrl = (EmBaseCtrl) emPage.findChildById(ctrlID);
            if (basectrl instanceof EmInputCombo) {
                showNettestDlg(title, (EmInputCombo) basectrl, emPage, isTest);
                return EXECUTE_FINISH;
            } else {
                return EXECUTE_SKIP;
            }
        } else if (EmMethod.METHOD_SHOWPOPMENU.equals(m_strMethodName)) {
            if (m_szParams.length == 3) {
                String title = m_szParams[0];
                int columnIndex = ValueParser.parse(m_szParams[1]);
                if (emPage instanceof EmClassTable) {
                    EmClassTable emTable = (EmClassTable) emPage;
                    if (emTable.getDialog() != null
                            || emTable.getPopupWindow() != null) {
                        return EXECUTE_SKIP;
                    }
                    int ctrlID = ValueParser.parse(m_szParams[2]);
                    ElementInfo el = EmCtrlFactory.getInstance().findPage(ctrlID);
                    if (emTable == null || el == null) {
                        return EXECUTE_SKIP;
                    } else {
                        DataRecord row = emTable.getSelectedRow();
                        if (row != null && row.has(columnIndex)) {
                            DataRecord dr = new DataRecord();
                            dr.put(columnIndex, row.get(columnIndex));
                            showPopMenu(title, dr, el);
                            return EXECUTE_FINISH;
                        }
                    }
                }
            } else if (m_szParams.length == 4) {
                String title = m_szParams[0];
                int columnIndex = ValueParser.parse(m_szParams[1]);
                int columnIndex2 = ValueParser.parse(m_szParams[2]);
                if (emPage instanceof EmClassTable) {
                    EmClassTable emTable = (EmClassTable) emPage;
                    if (emTable.getDialog() != null
                            || emTable.getPopupWindow() != null) {
                        return EXECUTE_SKIP;
                    }
                    int ctrlID = ValueParser.parse(m_szParams[3]);
                    ElementInfo el = EmCtrlFactory.getInstance().findPage(ctrlID);
                    if (emTable == null || el == null) {
                        return EXECUTE_SKIP;
                    } else {
                        DataRecord row = emTable.getSelectedRow();
                        if (row != null && row.has(columnIndex)
                                && row.has(columnIndex2)) {
                            DataRecord dr = new DataRecord();
                            dr.put(columnIndex, row.get(columnIndex));
                            dr.put(columnIndex2, row.get(columnIndex2));
                            showPopMenu(title, dr, el);
                            return EXECUTE_FINISH;
                        }
                    }
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_UPDATELIST.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int iListId = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl temp = CTrade.m_mainCtrl.findChildById(iListId);
                if (temp != null && temp.getBinding() != null) {
                    temp.onLoad();
                    return EXECUTE_FINISH;
                }
            }

            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_CLOSELIST.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                int iListId = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl temp = CTrade.m_mainCtrl.findChildById(iListId);
                if (temp instanceof EmInputCtrl) {
                    if (((EmInputCtrl) temp).closeList()) {
                        return EXECUTE_FINISH;
                    }
                }
            }
            return EXECUTE_SKIP;
        } else if (EmMethod.METHOD_STARTLOCKER.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                CTrade.lockErrorNumber = 3;
                int iControlId = ValueParser.parse(m_szParams[0]);
                EmBaseCtrl time = CTrade.m_mainCtrl.findChildById(iControlId);
                if (time != null) {
                    int itime = ValueParser.parse((String) time.getAttributeString(ColorParser.ATTR_VALUE));
                    if (itime == 0) {
                        itime = ValueParser.parse((String) time.getAttributeString(ColorParser.ATTR_DEFAULT_VALUE));
                    }
                    if (itime > 0) {
                        CTrade.m_instance.startLocker(itime);
                    }
                }
            }
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_RESTARTLOCKER.equals(m_strMethodName)) {
            CTrade.lockErrorNumber = 3;
            CTrade.m_instance.restartLocker();
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_CANCELLOCKER.equals(m_strMethodName)) {
            CTrade.lockErrorNumber = 3;
            CTrade.m_instance.cancelLocker();
            return EXECUTE_FINISH;
        } else if (EmMethod.METHOD_ERRORNUMBERLOCKER.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                int iControlId = ValueParser.parse(m_szParams[0]);
                boolean blentsuccess = Boolean.parseBoolean(m_szParams[1]);
                if (blentsuccess) {
                    ErrorNumberLock(iControlId);
                } else {
                    if (CTrade.lockErrorNumber <= 1) {
                        ClosePage(1111);
                        CTrade.m_instance.ExitTradeApp();
                    } else {
                        CTrade.lockErrorNumber--;
                        ErrorNumberLock(iControlId);
                    }
                }
                return EXECUTE_FINISH;
            }
            return EXECUTE_SKIP;
        }
        // Any name not matched above skips.
        return EXECUTE_SKIP;
    }

    /**
     * Reads from the first id, or from the second when the first is not found; returns null when
     * neither exists.
     */
    public String getAttr(int bid, int sid, String attr) {
        EmBaseCtrl baseCtrl_b = CTrade.m_mainCtrl.findChildById(bid);
        if (baseCtrl_b == null) {
            baseCtrl_b = CTrade.m_mainCtrl.findChildById(sid);
        }
        if (baseCtrl_b != null) {
            return (String) baseCtrl_b.getAttributeString(attr);
        }
        return null;
    }

    public String getAttr(int bid, String attr) {
        EmBaseCtrl baseCtrl_b = CTrade.m_mainCtrl.findChildById(bid);
        if (baseCtrl_b != null) {
            return (String) baseCtrl_b.getAttributeString(attr);
        }
        return null;
    }

    public String getComparedVal() {
        return m_strComparedVal;
    }

    /**
     * Three condition forms: "a=x*b=y" keeps records matching every pair, "a=x^b=y" keeps records
     * matching any pair, and plain "a=x" keeps records matching that one pair. Values are compared
     * as strings with getString. Example records {5: "1", 6: "A"} and {5: "2", 6: "A"}: "5=1*6=A"
     * keeps the first, "5=2^6=B" keeps the second, "6=A" keeps both.
     */
    public Vector getDataStoragesByIf(String strConfition, Vector vtDatas) {
        Vector vtResult = null;
        if (strConfition == null || vtDatas == null) {
            return vtResult;
        }

        if (strConfition.indexOf("*") != -1) {
            // 依据*拆分，所有条件都满足才取
            String strCtrls = strConfition;
            String[] szSplitByRegex = strCtrls.split("\\*");
            if (szSplitByRegex.length > 0) {
                Vector conditionDatas = new Vector();
                for (int i = 0; i < szSplitByRegex.length; i++) {
                    String keyvalue = (String) szSplitByRegex[i];
                    if (keyvalue == null || keyvalue.indexOf("=") < 0) {
                        continue;
                    }
                    String key = null;
                    String value = null;

                    // split drops trailing empty pieces, so each condition needs text on both
                    // sides of "="; "12=" leaves one piece and index 1 throws. "a=b=c" yields
                    // value "b".
                    String[] strSplitValues = keyvalue.split("=");
                    key = strSplitValues[0];
                    value = strSplitValues[1];

                    if (key == null || key.length() == 0) {
                        continue;
                    }

                    if (value == null || value.length() == 0) {
                        continue;
                    }

                    BasicNameValuePair nvp = new BasicNameValuePair(key, value);
                    conditionDatas.add(nvp);
                }

                if (conditionDatas.size() == 0) {
                    return null;
                }

                vtResult = new Vector();
                for (int i = 0; i < vtDatas.size(); ++i) {
                    DataRecord dr_temp = (DataRecord) vtDatas.get(i);

                    // Breaks at the first failed condition; a record is added only once its last
                    // condition has also matched.
                    for (int j = 0; j < conditionDatas.size(); ++j) {
                        BasicNameValuePair nvp_j = (BasicNameValuePair) conditionDatas
                                .get(j);
                        int ctrlID = ValueParser.parse(nvp_j.getName());
                        String value = nvp_j.getValue();
                        if (!dr_temp.has(ctrlID) || !value.equals(dr_temp.getString(ctrlID))) {
                            break;
                        }
                        if (j == conditionDatas.size() - 1) {
                            vtResult.add(dr_temp);
                        }
                    }
                }
            }

            // Returns null when no usable condition was found, and an empty vector when conditions
            // exist but no record matches.
            return vtResult;
        } else if (strConfition.indexOf("^") != -1) {
            // 依据^拆分，满足任一条件即取
            String strCtrls = strConfition;
            String[] szSplitByRegex = strCtrls.split("\\^");

            Vector conditionDatas = new Vector();
            for (int i = 0; i < szSplitByRegex.length; i++) {
                String keyvalue = (String) szSplitByRegex[i];
                if (keyvalue == null || keyvalue.indexOf("=") < 0) {
                    continue;
                }
                String key = null;
                String value = null;

                String[] strSplitValues = keyvalue.split("=");
                key = strSplitValues[0];
                value = strSplitValues[1];

                if (key == null || key.length() == 0) {
                    continue;
                }

                if (value == null || value.length() == 0) {
                    continue;
                }

                BasicNameValuePair nvp = new BasicNameValuePair(key, value);
                conditionDatas.add(nvp);
            }

            if (conditionDatas.size() == 0) {
                return null;
            }
            vtResult = new Vector();
            for (int i = 0; i < vtDatas.size(); ++i) {
                DataRecord dr_temp = (DataRecord) vtDatas.get(i);

                // Breaks after adding, so a record matching several conditions is added once.
                for (int j = 0; j < conditionDatas.size(); ++j) {
                    BasicNameValuePair nvp_j = (BasicNameValuePair) conditionDatas
                            .get(j);
                    int ctrlID = ValueParser.parse(nvp_j.getName());
                    String value = nvp_j.getValue();
                    if (dr_temp.has(ctrlID)) {
                        if (value.equals(dr_temp.getString(ctrlID))) {
                            vtResult.add(dr_temp);
                            break;
                        }
                    }
                }
            }

            return vtResult;
        } else {
            // The plain form must contain "=" with text on both sides for index 1 to exist.
            String[] szSplitValues = strConfition.split("=");
            String strCtrlID_left = szSplitValues[0];
            String strCtrlID_right = szSplitValues[1];

            if (strCtrlID_left == null || strCtrlID_left.length() == 0) {
                return null;
            }

            if (strCtrlID_right == null || strCtrlID_right.length() == 0) {
                return null;
            }

            vtResult = new Vector();
            for (int i = 0; i < vtDatas.size(); ++i) {
                DataRecord dr = (DataRecord) vtDatas.get(i);
                int ctrlID = ValueParser.parse(strCtrlID_left);
                if (dr.has(ctrlID)) {
                    if (strCtrlID_right.equals(dr.getString(ctrlID))) {
                        vtResult.add(dr);
                    }
                }
            }

            return vtResult;
        }
    }

    public String getMethodName() {
        return m_strMethodName;
    }

    public int getPackageId() {
        return m_iPackageId;
    }

    public String[] getParams() {
        return m_szParams;
    }

    /**
     * Marks every row as connecting again and starts one SpeedThread per address, passing the
     * address index. mNettestData must hold at least as many rows as there are addresses.
     */
    public int nettest() {
        System.out.println("tst>>>>开始优选主站测速交易站点");
        for (int i = 0; i < mNettestAddresses.length; i++) {
            ((Map) mNettestData.get(i)).put("time", "连接中...");
            String strProtocolHostPort = mNettestAddresses[i];
            String[] strHostAndPort = parseIpAndPort(strProtocolHostPort);
            SpeedThread ipTime = new SpeedThread(this,
                    strHostAndPort[0], strHostAndPort[1], i);
            ipTime.start();
        }
        mNettestAdapter.notifyDataSetChanged();
        mNettestAdapter.notifyDataSetInvalidated();
        return EXECUTE_FINISH;
    }

    /**
     * Parameter layouts: (title, items, message, page, next); (title, items, page, next); (items,
     * page, next); or (page, next). Items are joined by "*". An "id=value" item fixes the value,
     * and a bare id takes that input control's text, or its default text when the text is null.
     * Example "12*30=1" gives keys [12, 30] and values [text of control 12, "1"].
     */
    public int onConfirmAlert(EmBaseCtrl emCtrl) {
        EmClassCtrl page = null;
        int NEXT_ACTION_ID = -1;
        int[] keys = null;
        String title = null;
        String message = null;
        String[] axiomvals = null;
        if (m_szParams.length == 5) {
            title = m_szParams[0];
            String[] temparr = m_szParams[1].split("\\*");
            String[] keyarr = new String[temparr.length];
            String[] valarr = new String[temparr.length];
            axiomvals = valarr;
            int iPageId = ValueParser.parse(m_szParams[3]);
            page = (EmClassCtrl) CTrade.m_mainCtrl.findChildById(iPageId);

            if (page == null) {
                return EXECUTE_SKIP;
            }

            for (int i = 0; i < temparr.length; i++) {
                int index = temparr[i].indexOf("=");
                if (index != -1) {
                    String key = temparr[i].substring(0, index);
                    String val = temparr[i].substring(index + 1);
                    keyarr[i] = key;
                    valarr[i] = val;
                } else {
                    int ctrlID = ValueParser.parse(temparr[i]);
                    EmBaseCtrl ctrl = (EmBaseCtrl) page.findChildById(ctrlID);
                    if (ctrl instanceof EmInputCtrl) {
                        String val = (ctrl.getDataModel()
                                .getText() != null) ? ctrl.getDataModel()
                                .getText() : ctrl.getDataModel()
                                .getDefaultText();
                        keyarr[i] = temparr[i];
                        valarr[i] = val;
                    }
                }
            }

            if (keyarr.length > 0) {
                keys = new int[keyarr.length];
                for (int i = 0; i < keyarr.length; i++) {
                    keys[i] = ValueParser.parse(keyarr[i]);
                }
            } else {
                keys = null;
            }

            message = m_szParams[2];
            // Only the five-parameter form carries a message, and its $V{id} tokens are filled
            // from the page's input controls with a leading newline.
            message = getStringFromExpress(message, page);
            NEXT_ACTION_ID = ValueParser.parse(m_szParams[4]);
        } else if (m_szParams.length == 4) {
            title = m_szParams[0];
            String temparr[] = m_szParams[1].split("\\*");
            String[] keyarr = new String[temparr.length];
            String[] valarr = new String[temparr.length];
            axiomvals = valarr;
            int iPageId = ValueParser.parse(m_szParams[2]);
            page = (EmClassCtrl) CTrade.m_mainCtrl.findChildById(iPageId);

            if (page == null) {
                return EXECUTE_SKIP;
            }

            for (int i = 0; i < temparr.length; i++) {
                int index = temparr[i].indexOf("=");
                if (index != -1) {
                    String key = temparr[i].substring(0, index);
                    String val = temparr[i].substring(index + 1);
                    keyarr[i] = key;
                    valarr[i] = val;
                } else {
                    int ctrlID = ValueParser.parse(temparr[i]);
                    EmBaseCtrl ctrl = (EmBaseCtrl) page.findChildById(ctrlID);
                    if (ctrl instanceof EmInputCtrl) {
                        String val = (ctrl.getDataModel()
                                .getText() != null) ? ctrl.getDataModel()
                                .getText() : ctrl.getDataModel()
                                .getDefaultText();
                        keyarr[i] = temparr[i];
                        valarr[i] = val;
                    }
                }
            }

            if (keyarr.length > 0) {
                keys = new int[keyarr.length];
                for (int i = 0; i < keyarr.length; i++) {
                    keys[i] = ValueParser.parse(keyarr[i]);
                }
            }

            NEXT_ACTION_ID = ValueParser.parse(m_szParams[3]);
        } else if (m_szParams.length == 3) {
            String temparr[] = m_szParams[0].split("\\*");
            String[] keyarr = new String[temparr.length];
            String[] valarr = new String[temparr.length];
            axiomvals = valarr;
            int iPageId = ValueParser.parse(m_szParams[1]);
            page = (EmClassCtrl) CTrade.m_mainCtrl.findChildById(iPageId);

            if (page == null) {
                return EXECUTE_SKIP;
            }

            for (int i = 0; i < temparr.length; i++) {
                int index = temparr[i].indexOf("=");
                if (index != -1) {
                    String key = temparr[i].substring(0, index);
                    String val = temparr[i].substring(index + 1);
                    keyarr[i] = key;
                    valarr[i] = val;
                } else {
                    int ctrlID = ValueParser.parse(temparr[i]);
                    EmBaseCtrl ctrl = (EmBaseCtrl) page.findChildById(ctrlID);
                    if (ctrl instanceof EmInputCtrl) {
                        String val = (ctrl.getDataModel()
                                .getText() != null) ? ctrl.getDataModel()
                                .getText() : ctrl.getDataModel()
                                .getDefaultText();
                        keyarr[i] = temparr[i];
                        valarr[i] = val;
                    }
                }
            }

            if (keyarr.length > 0) {
                keys = new int[keyarr.length];
                for (int i = 0; i < keyarr.length; i++) {
                    keys[i] = ValueParser.parse(keyarr[i]);
                }
            }

            NEXT_ACTION_ID = ValueParser.parse(m_szParams[2]);

        } else if (m_szParams.length == 2) {

            int iPageId = ValueParser.parse(m_szParams[0]);
            page = (EmClassCtrl) CTrade.m_mainCtrl.findChildById(iPageId);

            NEXT_ACTION_ID = ValueParser.parse(m_szParams[1]);

        } else {
            return EXECUTE_SKIP;
        }
        // Skips while the page's dialog2 is showing. A valid page then collects every input
        // child's data source as its handler.
        if (page != null && page.dialog2 != null && page.dialog2.isShowing()) {
            return EXECUTE_SKIP;
        } else if (page != null && page.isValid()) {
            DataRecord dr = new DataRecord();
            Vector childCtrls = page.getChildCtrls();
            for (int i = 0; i < childCtrls.size(); i++) {
                EmBaseCtrl emCtrl_c = (EmBaseCtrl) childCtrls.get(i);

                if (emCtrl_c instanceof EmInputCtrl) {
                    EmInputCtrl icf = (EmInputCtrl) emCtrl_c;
                    if (icf.createDataSource() != null) {
                        dr.add(icf.createDataSource());
                    }
                }
            }
            emCtrl.getAttributeString(ColorParser.ATTR_VALUE);
            page.setRequestHandler2(dr);
            // With keys, onAnswer gets the keys, the next action, the collected values, the title
            // and the message. Without keys, as in the two-parameter form, the page simply moves
            // to the next action.
            if (keys != null && keys.length > 0) {
                page.onAnswer(keys, NEXT_ACTION_ID, axiomvals, title, message);
            } else {
                page.onIndexChanged(NEXT_ACTION_ID);
            }
            m_iPackageId = NEXT_ACTION_ID;
            return EXECUTE_CONTINUE;
        }
        return EXECUTE_SKIP;
    }

    /**
     * The package id is stored before sending, so getPackageId reflects the latest request.
     */
    public void request(EmClassCtrl emPage, int iPackageId,
                        Vector vtRequests) {
        m_iPackageId = iPackageId;
        RequestSender.getInstance().sendCtrlRequest(m_iPackageId, emPage,
                vtRequests);
    }

    /**
     * 用本地保存的第一条登录信息发送登录请求，参数为请求包体id
     */
    public int requestLogin(EmClassCtrl emPage) {
        if (SessionHub.reader == null
                || CTrade.m_instance.mVtLoginInfos == null
                || CTrade.m_instance.mVtLoginInfos.size() == 0) {
            return EXECUTE_SKIP;
        }

        if (m_szParams.length == 1) {
            Vector localSites = (Vector) CTrade.m_instance.mVtLoginInfos
                    .get(0);
            DataRecord drRequests = new DataRecord();
            for (int i = 0; i < localSites.size(); i++) {
                DataSource ds = (DataSource) localSites.get(i);
                drRequests.add(ds);
            }
            Vector requestList = new Vector();
            requestList.add(drRequests);
            int iPackageId = ValueParser.parse(m_szParams[0]);
            request(emPage, iPackageId, requestList);
            return EXECUTE_CONTINUE;
        }
        return EXECUTE_SKIP;

    }

    public void reset(int ctrlID) {
        EmBaseCtrl ctrl = CTrade.m_mainCtrl.findChildById(ctrlID);
        if (ctrl != null) {
            ctrl.onShow();
            ctrl.onShown();
        }
    }

    /**
     * With pushed records, combos and class controls take the whole list, and other input controls
     * take the first record as request handler. With no records, the row at the given index of the
     * calling table or combo is copied as row data into the target. The index must be within that
     * control's handlers.
     */
    public void set(int index, EmBaseCtrl emCtrl, int emCtrlID, Vector vtDatas) {
        EmBaseCtrl basectrl = CTrade.m_mainCtrl.findChildById(emCtrlID);
        if (basectrl != null) {
            if (vtDatas != null && vtDatas.size() > 0) {
                if (basectrl instanceof EmInputCtrl) {
                    if (basectrl instanceof EmInputCombo) {
                        basectrl.setHandlers(vtDatas);
                    } else {
                        DataRecord localResult = (DataRecord) vtDatas.get(0);
                        basectrl.setRequestHandler(localResult);
                    }
                } else if (basectrl instanceof EmClassCtrl) {
                    basectrl.setHandlers(vtDatas);
                }
            } else {
                // A negative index falls back to the first row.
                if (index < 0) {
                    index = 0;
                }
                if (emCtrl instanceof EmClassTable) {
                    Vector sourceDates = ((EmClassTable) emCtrl)
                            .getHandlers();
                    if (sourceDates != null && sourceDates.size() > 0) {
                        Vector rowData = ((DataRecord) sourceDates
                                .get(index))
                                .copyItems();
                        basectrl.setRowData(rowData);
                    }
                } else if (emCtrl instanceof EmInputCombo) {
                    Vector sourceDates = ((EmInputCombo) emCtrl)
                            .getHandlers();
                    if (sourceDates != null && sourceDates.size() > 0) {
                        Vector rowData = ((DataRecord) sourceDates
                                .get(index))
                                .copyItems();
                        basectrl.setRowData(rowData);
                    }
                }
            }
        }
    }

    /**
     * 公用根据交易代码设置交易账号
     *
     * @param accountID 交易账号控件ID
     * @param stockCode 股票代码
     */
    public void setAccount(int accountID, String stockCode) {
        if (stockCode != null) {
            // 获取交易账号控件
            EmBaseCtrl accountCtrl = CTrade.m_mainCtrl
                    .findChildById(accountID);
            if (accountCtrl != null) {
                // 获取用户账号数据
                Vector vtDatas = null;
                if (SessionHub.reader != null) {
                    vtDatas = SessionHub.reader.records;
                }
                if (stockCode != null && vtDatas != null
                        && vtDatas.size() > 0) {
                    StockInfo stockInfo = SessionHub.streamReader
                            .find(stockCode);
                    if (stockInfo != null) {
                        byte market = stockInfo.market;
                        for (int i = 0; i < vtDatas.size(); i++) {
                            DataRecord data = (DataRecord) vtDatas.get(i);
                            if (data.has(8350)) {
                                // 证券账号所属市场
                                if (market == data.getByte(8350)) {
                                    accountCtrl.setVisibilityFromAttr(
                                            ColorParser.ATTR_SELECTED_INDEX, String.valueOf(i),
                                            null);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 按股票代码所属市场设置交易账号，找不到时改用指定的市场
     *
     * @param accountID   交易账号控件ID
     * @param stockCode   股票代码
     * @param blendmarket 找不到时使用的市场
     */
    public void setAccountBlend(int accountID, String stockCode,
                                byte blendmarket) {
        if (stockCode != null) {
            // 获取交易账号控件
            EmBaseCtrl accountCtrl = CTrade.m_mainCtrl
                    .findChildById(accountID);
            if (accountCtrl != null) {
                // 获取用户账号数据
                Vector vtDatas = null;
                if (SessionHub.reader != null) {
                    vtDatas = SessionHub.reader.records;
                }
                if (stockCode != null && vtDatas != null
                        && vtDatas.size() > 0) {
                    StockInfo stockInfo = SessionHub.streamReader
                            .find(stockCode);

                    if (stockInfo != null) {
                        byte market = stockInfo.market;
                        boolean isSet = false;
                        for (int i = 0; i < vtDatas.size(); i++) {
                            DataRecord data = (DataRecord) vtDatas.get(i);
                            if (data.has(8350)) {
                                // 证券账号所属市场
                                System.out.println("市场代码:"
                                        + (int) data.getByte(8350));
                                if (market == data.getByte(8350)) {
                                    accountCtrl.setVisibilityFromAttr(
                                            ColorParser.ATTR_SELECTED_INDEX, String.valueOf(i),
                                            null);
                                    isSet = true;
                                    break;
                                }
                            }
                        }
                        if (!isSet) {
                            market = blendmarket;
                            for (int i = 0; i < vtDatas.size(); i++) {
                                DataRecord data = (DataRecord) vtDatas.get(i);
                                if (data.has(8350)) {
                                    // 证券账号所属市场
                                    if (market == data.getByte(8350)) {
                                        accountCtrl.setVisibilityFromAttr(
                                                ColorParser.ATTR_SELECTED_INDEX, String.valueOf(i),
                                                null);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same selection rule as setAccount but with the market given directly, so no stock lookup
     * happens.
     */
    public void setAccountByMarket(int accountID, byte market) {
        if (SessionHub.reader != null) {
            // 获取交易账号控件
            EmBaseCtrl accountCtrl = CTrade.m_mainCtrl
                    .findChildById(accountID);
            if (accountCtrl != null) {
                // 获取用户账号数据
                Vector vtDatas = SessionHub.reader.records;

                if (vtDatas != null && vtDatas.size() > 0) {
                    for (int i = 0; i < vtDatas.size(); i++) {
                        DataRecord data = (DataRecord) vtDatas.get(i);
                        if (data.has(8350)) {
                            // 证券账号所属市场
                            if (market == data.getByte(8350)) {
                                accountCtrl.setVisibilityFromAttr(
                                        ColorParser.ATTR_SELECTED_INDEX, String.valueOf(i), null);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the raw key from the first id, or from the second when the first is not found. That
     * key is written into the named attribute of the third control.
     */
    public void setAttr(int ctrl1, int ctrl2, int sourceCtrlID,
                        String sourceAttr, String attr) {
        EmBaseCtrl sourceBaseCtrl = CTrade.m_mainCtrl
                .findChildById(ctrl1);
        if (sourceBaseCtrl == null) {
            sourceBaseCtrl = CTrade.m_mainCtrl.findChildById(ctrl2);
        }
        if (sourceBaseCtrl != null) {
            EmBaseCtrl baseCtrl = CTrade.m_mainCtrl
                    .findChildById(sourceCtrlID);
            if (baseCtrl != null) {
                String rawKey = sourceBaseCtrl.getRawKey();
                baseCtrl.setVisibilityFromAttr(sourceAttr, rawKey,
                        null);
            }
        }
    }

    /**
     * The direction is reversed from what the parameter names suggest: the first control is
     * written, using the third control's attribute.
     */
    public void setAttr(int sourceCtrlID, String sourceAttr, int ctrlID,
                        String attr) {
        EmBaseCtrl sourceBaseCtrl = CTrade.m_mainCtrl
                .findChildById(sourceCtrlID);
        EmBaseCtrl baseCtrl = CTrade.m_mainCtrl.findChildById(ctrlID);
        if (baseCtrl != null && sourceBaseCtrl != null) {
            sourceBaseCtrl.setVisibilityFromAttr(sourceAttr,
                    baseCtrl.getAttributeString(attr), null);
        }
    }

    /**
     * Both of the first two controls receive the same attribute read from the third, and nothing
     * happens unless all three exist.
     */
    public void setAttr(int sourceID1, String sourceAttr1, int sourceID2,
                        String sourceAttr2, int ctrlID, String attr) {
        EmBaseCtrl sourceCtrl1 = CTrade.m_mainCtrl
                .findChildById(sourceID1);
        EmBaseCtrl sourceCtrl2 = CTrade.m_mainCtrl
                .findChildById(sourceID2);
        EmBaseCtrl ctrl = CTrade.m_mainCtrl.findChildById(ctrlID);
        if (sourceCtrl1 != null && sourceCtrl2 != null && ctrl != null) {
            sourceCtrl1
                    .setVisibilityFromAttr(sourceAttr1, ctrl
                            .getAttributeString(attr), null);
            sourceCtrl2
                    .setVisibilityFromAttr(sourceAttr2, ctrl
                            .getAttributeString(attr), null);
        }

    }

    /**
     * 用来直接修改页面和控件中的变量值
     *
     * @param ctrlID    控件ID
     * @param attrKey   属性名
     * @param attrValue 属性值
     */
    public void setAttr(int ctrlID, String attrKey, String attrValue) {
        // An unknown id is ignored.
        EmBaseCtrl ctrl = CTrade.m_mainCtrl.findChildById(ctrlID);
        if (ctrl != null) {
            ctrl.setVisibilityFromAttr(attrKey, attrValue, null);
        }
    }

    public void setAttrWithExt(int targetID, String targetAttr,
                               String sourceValue, String flag) {
        setAttr(targetID, targetAttr, sourceValue + flag);
    }

    /**
     * An empty list leaves both combos untouched; otherwise each loads the same records.
     */
    public void setBuffIndex(EmInputCombo EmInputCombo1,
                             EmInputCombo EmInputCombo2, Vector vtDatas) {
        if (vtDatas.size() > 0) {
            EmInputCombo1.loadFilteredRecords(vtDatas);
            EmInputCombo2.loadFilteredRecords(vtDatas);
        }
    }

    public void setComparedVal(String comparedVal) {
        this.m_strComparedVal = comparedVal;
    }

    /**
     * The control's tag remembers the last side applied, "sz" or "sh", so the entrust-type
     * attribute is only rewritten when the side changes. Unknown stocks are treated as "sh".
     */
    public void setEntrustType(int accountID, String stockCode) {
        if (stockCode != null) {
            // 获取交易控件
            EmBaseCtrl emCtrl = CTrade.m_mainCtrl
                    .findChildById(accountID);
            if (emCtrl != null) {
                StockInfo stockInfo = SessionHub.streamReader
                        .find(stockCode);
                Object oResult = emCtrl.getTag();
                String strResult = null;
                if (oResult != null) {
                    strResult = oResult.toString();
                }
                if (stockInfo != null && stockInfo.isShenzhen()) {
                    // 深市
                    if (!"sz".equals(strResult)) {
                        emCtrl.setVisibilityFromAttr(ColorParser.ATTR_ENTRUST_TYPE,
                                null, "sz");
                        emCtrl.setTag("sz");
                    }
                } else {
                    // 沪市
                    if (!"sh".equals(strResult)) {
                        emCtrl.setVisibilityFromAttr(ColorParser.ATTR_ENTRUST_TYPE,
                                null, "sh");
                        emCtrl.setTag("sh");
                    }
                }

            }
        }
    }

    public void setMethodName(String methodName) {
        this.m_strMethodName = methodName;
    }

    /**
     * Example: 1234.5, 1000 and 234.5 give "可用资金：1234.500元 总申购资金：1000.000元 剩余资金：234.500元". Any
     * exact zero prints as "0".
     */
    public String setMoneyInfo(double availableFund, double RequireFund,
                               double RemainFund) {
        String declare = null;
        String Require = null;
        String Remain = null;
        if (availableFund == 0) {
            declare = "0";
        } else {
            DecimalFormat df = new DecimalFormat("00.000");
            declare = df.format(availableFund);
        }
        if (RequireFund == 0) {
            Require = "0";
        } else {
            DecimalFormat df = new DecimalFormat("00.000");
            Require = df.format(RequireFund);
        }
        if (RemainFund == 0) {
            Remain = "0";
        } else {
            DecimalFormat df = new DecimalFormat("00.000");
            Remain = df.format(RemainFund);
        }
        return "可用资金：" + declare + "元" + " " + "总申购资金：" + Require + "元"
                + " " + "剩余资金：" + Remain + "元";
    }

    /**
     * Each parameter goes to set unless there is exactly one parameter and it is 9905 or 9902. For
     * 9905 with an EmClassPage as the calling control, its avatarLoader gets "?token*" plus the
     * control's index. For 9902, when the calling control is not an EmClassPage and the page is an
     * EmClassPage with index 4, the first record's field 9902 goes to CTrade.bToken.
     */
    public void setPar(int index, String[] params, EmBaseCtrl emCtrl,
                       EmClassCtrl emPage, Vector vtDatas) {
        for (int i = 0; i < params.length; i++) {
            int emCtrl_id = ValueParser.parse(params[i]);
            // When the calling control is an EmClassPage and the id is 9902, the else-if below is
            // not reached, so nothing happens.
            if (params.length == 1
                    && (emCtrl_id == 9905 || emCtrl_id == 9902)) {
                if (emCtrl != null && emCtrl instanceof EmClassPage) {
                    if (emCtrl_id == 9905) { // 9905--头像
                        if (((EmClassPage) emCtrl).avatarLoader != null) {
                            // 设置请求头像数据的参数
                            ((EmClassPage) emCtrl).avatarLoader
                                    .setRequestParams("?token*"
                                            + emCtrl.getIndex());
                        }
                    }
                } else if (emPage != null && emPage instanceof EmClassPage) {
                    if (emPage.getIndex() == 4 && emCtrl_id == 9902) {
                        if (vtDatas != null && vtDatas.size() > 0) {
                            CTrade.bToken = ((DataRecord) vtDatas
                                    .get(0)).getString(9902);
                        }
                    }
                }
            } else {
                set(index, emCtrl, emCtrl_id, vtDatas);
            }
        }
    }

    public void setParams(String[] params) {
        this.m_szParams = params;
    }

    /**
     * 显示测速窗口
     *
     * @param strTitle 窗口标题
     */
    public void showNettestDlg(String strTitle, EmInputCombo server,
                               EmClassCtrl emPage, boolean isSynch) {
        if (server != null) {
            combox = server;
            String[] strShowAddresses = server.getDisplayNames();
            mNettestPage = (EmClassCtrl) emPage;
            mNettestAddresses = server.getCodes();
            TestFillNetWork(strShowAddresses);
            if (!isSynch) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mNettestPage.getContext());

                builder.setTitle(strTitle);
                mNettestAdapter = new SimpleAdapter(mNettestPage.getContext(),
                        mNettestData, R.layout.ctrade_nettest_item,
                        new String[]{"address", "time"}, new int[]{R.id.text1,
                        R.id.text2});
                builder.setAdapter(mNettestAdapter,
                        new NettestItemClickListener(this, server, strShowAddresses));

                builder.setNeutralButton("关闭",
                        new NettestFastestClickListener(this, strShowAddresses,
                                server));
                AlertDialog dlg = builder.create();
                dlg.show();
                // Runs after show, because showing the dialog marks it as showing again.
                keepDialog(dlg);// 点击按钮后保持弹窗不关闭
            }
            // The test only starts when codes exist. NettestEndTask is scheduled one second later
            // on the shared handler.
            if (mNettestAddresses != null && mNettestAddresses.length > 0) {
                mNettestIndex = 0;
                mIsNettest = true;
                nettest();
                handler.postDelayed(new NettestEndTask(this),
                        1000);
            }
        }
    }

    /**
     * Nothing is shown when the element has no menu names. The click listener receives the menu
     * pages and the record of selected column values.
     */
    public void showPopMenu(String title, DataRecord drFlags,
                            ElementInfo el) {
        Vector pages = el.getMenuPages();
        String[] names = el.getMenuNames();
        if (names != null) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(
                    CTrade.m_instance.getContext());
            dlg.setTitle(title);
            DialogInterface.OnClickListener event = new PopMenuClickListener(this, pages, drFlags);
            dlg.setItems(names, event);
            dlg.create().show();
        }
    }

    /**
     * 弹出一个带关闭按钮的提示框。
     *
     * @param emCtrl   弹出控件
     * @param strTitle 标题
     * @param mContext 上下文
     */
    public void showPopPage(EmBaseCtrl emCtrl, String strTitle,
                            Context mContext) {
        if (emCtrl != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (strTitle != null) {
                builder.setTitle(strTitle);
            }
            builder.setView(emCtrl);
            builder.setPositiveButton("关闭", new PopPageCloseListener(this));
            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    /**
     * Looks up the page element. The calling control's shown control is reused when its index
     * matches; otherwise a new control is created from the element's type. An unknown element or a
     * failed creation shows nothing.
     */
    public void showPopupPage(boolean visiable, EmClassCtrl emPage,
                              EmBaseCtrl emCtrl, int NEXT_ACTION_ID, boolean locked) {
        ElementInfo el = CTrade.m_ctrlFactory.findPage(NEXT_ACTION_ID);
        if (el != null) {
            EmBaseCtrl child = emCtrl.getShownCtrl();
            if (child == null || child.getIndex() != NEXT_ACTION_ID) {
                child = EmCtrlFactory.createControl(emCtrl.getContext(), el.getCtrlType());
                if (child != null) {
                    child.setData(el);
                    child.setParentIndex(emPage.getIndex());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    child.applyLayoutParams(layoutParams);
                    emPage.addChild(child);
                    // Data is set twice: first from the element, then from the page data model's
                    // child info for the same id after the child has been added to the page.
                    child.setData(emPage.getDataModel()
                            .getChildInfo(NEXT_ACTION_ID));
                    child.applyStyle();
                    child.onShow();
                    // Locked pages skip onShown. When an existing page is reused and locked, its
                    // requests are cleared instead.
                    if (!locked) {
                        child.onShown();
                    }
                }
            } else if (locked) {// 执行锁定页面
                child.clearRequests();
            }
            if (child != null) {
                emCtrl.showCtrl(visiable, locked, el
                        .getShowMode(), child);
            }
        }
    }

    /**
     * Returns name/value pairs. A missing "=" or a trailing "=" gives an empty value. Example with
     * "*": "5=a*6*7=" gives (5, a), (6, ""), (7, ""). Text without the separator but with "="
     * gives one pair, and text with neither gives null.
     */
    public Vector splitParamsBy(String regex, String str) {
        Vector array = null;
        if (str == null || regex == null) {
            return array;
        }

        if (str.indexOf(regex) != -1) {
            array = new Vector();
            // The separator is wrapped in a character class, so "*" becomes "[*]" and is matched
            // literally. With a longer separator, each of its characters splits.
            String[] params = str.split("[" + regex + "]");
            BasicNameValuePair itemStr_temp = null;
            for (int i = 0; i < params.length; i++) {
                if (params[i].indexOf("=") == -1) {
                    itemStr_temp = new BasicNameValuePair(params[i], "");
                } else if (params[i].indexOf("=") == params[i].length() - 1) {
                    int index = params[i].indexOf("=");
                    String strLeft = params[i].substring(0, index);
                    itemStr_temp = new BasicNameValuePair(strLeft, "");
                } else {
                    int index = params[i].indexOf("=");
                    String strLeft = params[i].substring(0, index);
                    String strRight = params[i].substring(index + 1);
                    itemStr_temp = new BasicNameValuePair(strLeft, strRight);
                }
                array.add(itemStr_temp);
            }
            return array;
        } else if (str.indexOf("=") != -1) {
            int index = str.indexOf("=");
            array = new Vector();
            String strLeft = str.substring(0, index);
            String strRight = str.substring(index + 1);
            BasicNameValuePair itemStr_temp = new BasicNameValuePair(strLeft,
                    strRight);
            array.add(itemStr_temp);
        }
        return array;
    }

    /**
     * The value is read as a String. Empty text is left alone, and the value is rewritten only
     * when upper-casing changes it, so "abc" becomes "ABC" while "ABC" causes no update.
     */
    public void upcase(EmInputCtrl ctrl) {
        String temp = (((String) (ctrl
                .getAttribute(ColorParser.ATTR_VALUE))));
        if (temp.length() == 0) {
            return;
        }
        if (!temp.equals(temp.toUpperCase())) {
            ctrl.setVisibilityFromAttr(ColorParser.ATTR_VALUE, temp.toUpperCase(), null);
        }
    }
}
