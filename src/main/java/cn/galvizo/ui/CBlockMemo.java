/*
 * Shows a titled, scrolling text page and can fetch its text from the server first. setupMemo
 * either displays the text it is given and marks the block as already served, or sets the request
 * type from the kind. In that second case, GetDataLength, GetDataType, GetIOType and WriteData all
 * branch on type (and subType) to build one request. ReadData parses the matching reply, stores
 * the text, stops the network thread and posts the result to the handler. The m_bSocketed flag is
 * what ends the exchange: once set, the data length and data type both drop to zero.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockMemo extends CBlock {

    /**
     * Default heading. setupMemo replaces it from the kind before the title view shows it.
     */
    protected String title = "操 盘 手";
    protected TextView titleView = null;
    protected ScrollView scrollView = null;
    private TextView contentView = null;
    protected TextView footerView = null;
    /**
     * Request selector. It stays 0 until setupMemo copies kind into it, which happens only when no
     * text was supplied.
     */
    int type = 0;
    int kind;
    private int subType = 0;
    private String text = null;

    public CBlockMemo(Context context) {
        super(context);
    }

    public CBlockMemo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int GetDataLength() {
        // A block that already has its text, or has received a reply, sends nothing.
        if (m_bSocketed)
            return 0;
        // Four bytes hold the type int and the rest is the encoded account. Type 1600 with
        // accountType 0 falls through to 8, which matches WriteData writing the type plus subType.
        if (type == 1600 || type == 1601) {
            if (type == 1600 && AppConfig.accountType > 0)
                return 4 + AppConfig.encodedLength(AppConfig.account);
            else if (type == 1601)
                return 4 + AppConfig.encodedLength(AppConfig.secondAccount);
        }
        // Type 102 is written as two shorts and type 0 as the bare type int, so both come to four
        // bytes.
        if (type == 102 || type == 0)
            return 4;
        // Login by account sends only the encoded account string, with no type int in front.
        if (type == -1)
            if (subType == 201)
                return AppConfig.encodedLength(AppConfig.account);
        // Every other case is two ints: type with subType, type with 0 for 207 and 208, or
        // productId with type for 209 to 222.
        return 8;
    }

    @Override
    public short GetDataType() {
        // A zero code means no request, matching the zero length above.
        if (type == 0 || m_bSocketed)
            return 0;
        if (type == 1600 || type == 1601)
            return 1301;
        if (type == 207 || type == 208)
            return 3301;
        if (type >= 209 && type <= 222)
            return 9901;
        if (type == 102)
            return 24001;
        if (type == -1 && subType == 201)
            return 201;
        return 1101;
    }

    @Override
    public short GetIOType() {
        // Types 207 and 208 and the account login (-1 with subType 201) use I/O type 2.
        if (type == 207 || type == 208 || (type == -1 && subType == 201))
            return (short) 2;
        else
            return AppConfig.hasSession ? (short) 0 : (short) 0;
    }

    @Override
    public void InitBlock() {
        super.InitBlock();

        createContentView();
        if (contentView != null)
            contentView.setText(text);
        SetContentView();
    }

    @Override
    public void InitBlock(boolean bSearchChanged) {
        // Only a changed search reruns the base initialisation. Otherwise the content view is
        // rebuilt from the stored text alone.
        if (bSearchChanged)
            InitBlock();
        else {
            createContentView();
            if (contentView != null)
                contentView.setText(text);
            SetContentView();
        }
    }

    @Override
    public boolean MustLogin() {
        // True when no request type is set yet, or when there is no session while either the
        // primary or the second account is non-empty.
        return (type == 0 || (!AppConfig.hasSession &&
                ((AppConfig.secondAccount != null && AppConfig.secondAccount.length() != 0)
                    || (AppConfig.account != null
                    && AppConfig.account.length() != 0))));
    }

    protected void onPrepare() {
    }

    @Override
    protected void OnKeyDown(int skey) {
        // 42 and 35 are the '*' and '#' keys
        if (kind == 102 && (skey == AppConfig.keyRight || skey == 42))
            return;
        // Navigation, confirm, '*' and '#' keys stop here and never reach the base handler.
        if (skey == AppConfig.keyRight
                || skey == AppConfig.keyOk
                || skey == 42
                || skey == 35
                || skey == AppConfig.keyLeft
                || skey == AppConfig.keyUp
                || skey == AppConfig.keyDown
                )
            return;

        super.OnKeyDown(skey);
    }

    @Override
    public boolean OnReSume(CBlock block) {
        boolean resumed = false;
        // The restore takes place only when the other block is also a memo and the base resume
        // accepts it.
        if (block instanceof CBlockMemo && super.OnReSume(block)) {
            CBlockMemo memo = (CBlockMemo) block;
            // Rebuilding through setupMemo reapplies the title, the button labels and either the
            // stored text or the pending request type.
            setupMemo(memo.m_blockBack, memo.kind, memo.subType, memo.text);
            m_strBlockTitle = memo.m_strBlockTitle;
            resumed = true;
        }
        return resumed;
    }

    @Override
    public void WriteData(DataOutputStream out) {
        try {
            // Each branch must write exactly the byte count that GetDataLength returned for the
            // same type and subType.
            if (type == -1 && subType == 201) {
                AppConfig.writeString(out, AppConfig.account);
            } else if (type >= 209 && type <= 222) {
                out.writeInt(AppConfig.productId);
                out.writeInt(type);
            } else if (type == 102) {
                out.writeShort(AppConfig.productId);
                out.writeShort(113);
            } else {

                // The generic layout starts with the type int, and ReadData checks that the reply
                // echoes it back.
                out.writeInt(type);

                if (type == 1600 && AppConfig.accountType > 0)
                    AppConfig.writeString(out, AppConfig.account);
                else if (type == 1601)
                    AppConfig.writeString(out, AppConfig.secondAccount);
                else
                    if (type == 207 || type == 208)
                        out.writeInt(0);
                    else if (type != 0)
                        out.writeInt(subType);
                // Only this generic branch flags a login. ReadData clears the flag once a reply is
                // parsed.
                m_bDoLogin = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean ReadData(DataInputStream in, NetworkThread networkThread) {
        // This local shadows the field and is the text handed to the result runnable. For types
        // 1600 and 1601 only the field is set, so the local stays null.
        String text = null;
        String extra = null;
        short errorcode = 0;
        try {
            if (type == -1 && subType == 201) {
                // A status of 0 marks the session as logged in. The message string is read either
                // way.
                short status = in.readShort();
                if (status == 0) {
                    AppConfig.loggedIn = true;
                }
                String gbstr = AppConfig.readString(in);
                this.text = gbstr;
                text = gbstr;
                m_bDoLogin = false;
                networkThread.stopped = true;
                m_bSocketed = true;
            } else if (type >= 209 && type <= 222) {
                errorcode = in.readShort();
                extra = AppConfig.readString(in);
                text = AppConfig.readString(in);
                m_bDoLogin = false;
                networkThread.stopped = true;
                m_bSocketed = true;
            } else if (type == 102) {
                // A zero flag skips the version block, which leaves newVer at 0 and so takes the
                // "already latest" path below.
                byte text_flag = in.readByte();
                int newVer = 0;
                int minVer = 0;
                if (text_flag != 0) {
                    // server version as major, minor and build, followed by two strings
                    short mainVer = in.readShort();
                    short subVer = in.readShort();
                    short beta = in.readShort();
                    minVer = 30100;
                    // For example, version parts 3, 2 and 5 give 30205. That is greater than
                    // 30100, so an update is flagged, and the message shows the major number as 3
                    // minus 2.
                    newVer = mainVer * 10000 + subVer * 100 + beta;
                    extra = AppConfig.readString(in);
                    text = AppConfig.readString(in);
                    this.text = "目前服务器已有更新版本v" + (mainVer - 2) + "." + subVer + "." + beta + "，" + text;
                    text = this.text;
                }
                // Any reply whose packed version is not above minVer, including a missing one,
                // sets the text to the up-to-date message.
                if (newVer > minVer) {
                    AppConfig.hasNewVersion = true;
                } else {
                    AppConfig.hasNewVersion = false;
                    this.text = "您的版本已是最新版本。";
                    text = this.text;
                }
                networkThread.stopped = true;
                m_bSocketed = true;
            } else {
                // The echoed type is compared with the requested one. On a mismatch the text is
                // left null, but the block is still marked as served.
                int type = in.readInt();
                if (type != this.type)
                    text = null;
                else if (this.type == 1600 || this.type == 1601) {
                    // One int in the reply is skipped before the expiry text.
                    in.readInt();
                    String gbstr = AppConfig.readString(in);
                    if (gbstr != null) {
                        // For example, "a\r\nb" becomes "a\n\nb" and then "a\nb". Each line break
                        // is normalised to a single newline.
                        this.text = gbstr.replace("\r", "\n").replace("\n\n", "\n");
                    }
                } else {
                    // This branch switches on kind, not on type. Because type was copied from
                    // kind, the two hold the same value here.
                    if (kind == 207 || kind == 208) {
                        String account = AppConfig.readString(in);
                        String pwd = AppConfig.readString(in);
                        // If either string is empty, the text is empty. Otherwise it is the
                        // registration notice built around the returned account, which is also
                        // passed on as extra.
                        if (account.length() == 0 || pwd.length() == 0)
                            text = "";
                        else
                            text = "欢迎使用星辰资讯Android平台Pad主力版软件，如果您还未注册，请手动编辑短信内容A发送到" + account + "（不收取服务费,只收取基本通信费，由运营商收取），"
                                    + " 获取密码后，您可用手机号和密码进行登录。";
                        extra = account;
                    } else if (kind == 104) {
                        //风险提示书
                        text = "　　感谢您选择本软件，星辰资讯将通过本软件向您提供证券资讯信息及相关服务。为了使您更好的了解证券软件相关风险，根据有关法律、法规、规章和规则的规定，星辰资讯特向您进行如下风险揭示，请您在正式使用本软件，接受星辰资讯提供的服务前，仔细阅读并确认：\n"
                                + "　　一、软件许可使用\n"
                                + "　　当您完成本软件安装注册手续后，星辰资讯将许可您使用本软件，使本软件与星辰资讯服务器链接，接受星辰资讯提供的基础行情信息服务；此外，您还将被特别许可在一定期限内免费体验Level2信息服务（上述免费体验期您可通过点击软件功能查询），免费体验届满后，您将仍可继续享受本软件基础行情信息服务，但若继续享受Level2信息服务的，请与星辰资讯联系，购买相关产品。\n"
                                + "　　二、您在使用本软件时，应保管好自己的证券账户、资金账户和相应的密码，不要委托任何第三人管理自己的证券账户、资金账户，代理买卖证券，否则由此导致的风险将由您自行承担。\n"
                                + "　　三、您在使用本软件前，必须仔细阅读相关说明书，了解其实际功能、信息来源、固有缺陷和使用风险：\n"
                                + "　　1、本软件必须借助于PC/手机终端、互联网络，接收数据及信息；\n"
                                + "　　2、本软件存在因软硬件故障、互联网接入故障、服务期故障等原因导致软件无法接收数据的可能；\n"
                                + "　　3、本软件使用的数据信息包括：上海证券交易所Level2行情数据、深圳证券交易所网络版增强行情、中国金融期货交易所期货信息、香港交易及结算所有限公司15分钟迟延数据等交易所数据；\n"
                                + "　　4、本软件不能完全准确的预测证券市场走势，本软件提供的证券投资建议能为投资者提供一定的参考，但不能承诺投资收益情况，且具体决策须有投资者自行作出，投资风险须由投资者独立承担。\n"
                                + "　　四、您充分理解本软件信息不能完全等同于交易所即时信息，且鉴于网络传输具有一定的不稳定性，星辰资讯对于以下情形免责：\n"
                                + "　　1、本软件信息属于增值信息，任何情况下均不替代证券交易所的即时行情作为交易服务信息。对于您参考本软件信息作出的任何投资行为所可能引致的风险，星辰资讯免责。\n"
                                + "　　2、星辰资讯不对因您自身原因（包括但不限于电脑病毒、错误操作、网络接连错误等）导致本软件信息无法正常接收的后果承担责任。由于您自身原因导致本软件使用不当或受到病毒入侵、黑客攻击等不良影响的，由此导致的风险将由您自行承担。\n"
                                + "　　3、由于政府禁令、政府管制、现行生效的适用法律或法规的变更、火灾、地震、动乱、战争、停电、通讯线路中断、他人蓄意破坏、黑客攻击、计算机病毒侵入或发作、电信部门技术调整之影响等不可预见、不可避免、不可克服和不可控制的事件，均属于不可抗力事件。由此造成您或任何第三人出现或蒙受任何损失或损害，星辰资讯、证券交易所、证券交易所授权运营证券信息的公司均不承担责任。但星辰资讯、证券交易所、证券交易所授权运营证券信息的公司均应当在不可抗力事件发生后或终止后，立即采取必要的措施，尽可能的降低或消除已经发生的损失或损害。\n"
                                + "　　5、星辰资讯、证券交易所、证券交易所授权运营证券信息的公司将不对所提供信息的完整性、及时性、准确性承担任何责任。\n"
                                + "　　6、星辰资讯不对因任何非星辰资讯过错原因（如因证券交易所、卫星传输线路、电信部门及网络服务提供商等任何原因）造成的本软件信息异常或本软件信息传递异常情况所致后果承担责任，但有义务在能力范围内积极协助相关企业、单位、部门使之恢复正常。\n"
                                + "　　本风险揭示书的揭示事项仅为列举性质，未能详尽列明用户在使用软件、接受服务所面临的全部风险和可能导致用户投资损失的所有因素。";
                    } else {
                        // All remaining kinds read one string from the reply as their text.
                        text = AppConfig.readString(in);
                    }
                    if (text != null) {
                        this.text = text.replace("\r", "\n").replace("\n\n", "\n");
                    }
                }
                // Every branch ends the same way: the login flag is cleared, the network thread is
                // told to stop, and the block is marked as served so it sends nothing more.
                m_bDoLogin = false;
                networkThread.stopped = true;
                m_bSocketed = true;
            }
        } catch (Exception ex) {
        }
        // The result is posted whichever branch ran, with the text, error code and extra string
        // gathered so far.
        m_handler.post(new OperationResultRunnable(this, text, errorcode, extra));
        return true;

    }

    private void createContentView() {
        // The view is created once and reused. SetContentView detaches and re-adds this same
        // instance each time.
        if (contentView == null) {
            contentView = new TextView(getContext());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            contentView.setLayoutParams(p);
            contentView.setTextSize(AppConfig.textSize);
            contentView.setLinksClickable(true);
            // A tap on the body goes to MemoContentClickListener with this block.
            contentView.setOnClickListener(new MemoContentClickListener(this));
        }
    }

    @Override
    public void SetContentView() {
        // Clearing this layout and the scroll view first detaches the title and content views, so
        // they can be added again without still having a parent.
        removeAllViews();
        if (scrollView != null)
            scrollView.removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        if (titleView != null) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleView.setTextColor(AppConfig.titleTextColor);
            titleView.setTextSize(AppConfig.textSize);
            titleView.setLayoutParams(p);
            titleView.setText(title);
            // The title view is added to the layout but hidden.
            titleView.setVisibility(GONE);
            addView(titleView);
        }
        // A scroll view found by id takes the content as it is. Otherwise a new one is created and
        // added below the title.
        scrollView = (ScrollView) getViewById(R.id.e_scrolltextview);
        if (contentView != null) {
            if (scrollView == null) {
                scrollView = new ScrollView(getContext());
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                scrollView.setLayoutParams(p);
                scrollView.addView(contentView);
                addView(scrollView);
            } else {
                scrollView.addView(contentView);
            }
            // The colours and text are reapplied on every layout pass, so they follow the current
            // AppConfig values and the stored text.
            contentView.setTextColor(AppConfig.textColor);
            contentView.setLinkTextColor(AppConfig.linkTextColor);
            contentView.setText(text);
        }
        if (footerView != null) {
            // The footer, when set by a subclass, gets OpenUrlClickListener with this block.
            footerView.setOnClickListener(new OpenUrlClickListener(this));
            addView(footerView);
        }
    }

    /**
     * text must not be null, since its length is read. A non-empty text is shown at once, and an
     * empty one turns kind into the pending request type.
     */
    public final void setupMemo(CBlock last, final int kind, final int subtype, String text) {
        m_blockBack = last;
        m_bShowKBButton = false;
        subType = subtype;
        this.kind = kind;
        if (this.kind == 1 || this.kind == 207)
            title = "软件注册";
        else if (this.kind == 2)
            title = "用户登录";
        else if (this.kind == 3 || this.kind == 208)
            title = "查询密码";
        else if (this.kind == 100)
            title = "警告";
        else if (this.kind == 101)
            title = "温馨提示";
        else if (this.kind == 102)
            title = "软件升级";
        else if (this.kind == 103)
            title = "关于";
        else if (this.kind == 104)
            title = "风险揭示书";
        else if (this.kind == 105) {
            // Kind 105 gives a different heading when subType is 116.
            if (subType == 116)
                title = "快捷键说明";
            else
                title = "软件帮助";
        } else if (this.kind == 200)
            title = "网络错误";
        else if (this.kind >= 201 && this.kind <= 205)
            title = AppConfig.memoTitles[this.kind - 201];
        else if (this.kind == 206)
            title = "积分说明";
        else if (this.kind == 500 || this.kind == 501)
            title = "充值";
        else if (this.kind == 502)
            title = "神州行充值";
        else if (this.kind == 1600 || this.kind == 1601)
            title = "查询到期日";
        else if (this.kind == 700)
            title = "添加券商";
        else if (this.kind == 800)
            title = "自选股";
        else
            title = "温馨提示";
        // Kinds 2, 103 and 200 never get a title view here.
        if (this.kind != 2 && this.kind != 103 && this.kind != 200) {
            titleView = new TextView((getContext()));
        }
        // Kind 200 gets a retry label, and kind 800 with subType 8001 to 8003 gets a save label.
        // All others get a confirm label.
        if (this.kind == 200)
            m_strOK = "重试";
        else if (this.kind == 800 && subType >= 8001 && subType <= 8003)
            m_strOK = "保存";
        else
            m_strOK = "确认";
        // An empty cancel label is used for every kind except 102, 200 and kind 800 with subType
        // 8001 to 8003.
        if (this.kind == 102 || this.kind == 200)
            m_strCancel = "取消";
        else if (this.kind == 800 && subType >= 8001 && subType <= 8003)
            m_strCancel = "取消";
        else
            m_strCancel = "";
        createContentView();
        this.text = text;
        if (text.length() > 0) {
            contentView.setText(this.text);
            SetContentView();
            // Marking the block as served makes GetDataLength and GetDataType return 0, so no
            // request is sent for supplied text.
            m_bSocketed = true;
        } else {
            // With type set, GetDataType no longer returns 0, so the block now issues the request
            // for this kind.
            type = this.kind;
        }
    }
    
    
}
