/*
 * Lets a user recommend the app to friends by phone number. initViews, called from OnReSume,
 * creates the widgets once, and SetContentView lays them out inside a scroll view. The request
 * goes out only through startRecommend, because RequestData is overridden to do nothing. WriteData
 * sends the user key and the numbers in phoneNumbers, and ReadData joins the per-number results
 * into one text that is posted as an alert.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 推荐好友模块
 */
public class CBlockRecommend extends CBlock{
	/**
	 * SetContentView adds nothing until initViews has created this container.
	 */
	protected ScrollView scrollView = null;
	
	/**
	 * 内容布局
	 */
	protected LinearLayout contentLayout = null;
	
	protected TextView hintView = null;
	
	protected TextView tipView = null;
	
	/**
	 * 电话号码输入框
	 */
	protected EditText phoneInput = null;
	
	/**
	 * 按钮布局控件
	 */
	protected LinearLayout buttonLayout = null;
	
	/**
	 * “确定”按钮
	 */
	protected Button okButton = null;
	
	/**
	 * “退出”按钮
	 */
	protected Button exitButton = null;

	/**
	 * 要推荐好友的手机号
	 */
	Vector phoneNumbers = new Vector();
	
	public CBlockRecommend(Context context) {
		super(context);
	}
	public CBlockRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#InitBlock()
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		SetSubTitleBar();
		SetContentView();
	}

	@Override
	/**
	 * 设定副标题栏
	 */
	public boolean SetSubTitleBar()
	{
		// Returns false when the layout has no subtitle bar. Otherwise the existing tabs are
		// cleared first, so repeated calls do not pile up tabs.
		boolean rs = false;
		// 'set title bar
		CSubTitleBar subTB = (CSubTitleBar)this.getViewById(R.id.cstock_subtitle);
		if (subTB == null) {
			return rs;
		}

		subTB.clearTabs();
		TextView tv;
		tv = createOneSubTitle("系统功能");
		tv.setOnClickListener(new RecommendListClickListener(this));
		subTB.addTab(tv);
		
		tv = createOneSubTitle("推荐好友");
		tv.setOnClickListener(new RecommendOpenClickListener(this));
		subTB.addTab(tv);
		
		subTB.setPadding(0, 1, 0, 1);
		subTB.refreshTabs();
		rs = true;
		return rs;
	}
	
	/**
	 * 发起推荐请求
	 */
	public final void startRecommend()
	{
		// Calls the base RequestData directly, past this class's empty override, so the request
		// starts only here.
		super.RequestData();
	}
	
	/**
	 * 初始化界面控件
	 */
	public final void initViews(CBlock openBlock)
	{
		//back block
		m_blockBack = openBlock;
		// Each widget is created only when missing, so repeated calls keep existing widgets and
		// their listeners; only m_blockBack changes on every call.
		if(contentLayout == null){
			contentLayout = new LinearLayout(this.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(lp);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		if (scrollView == null) {
			scrollView = new ScrollView(this.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(lp);
		}

		if(hintView == null){
			hintView = new TextView(this.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			hintView.setLayoutParams(lp);
		}
		
		if(phoneInput == null){
			phoneInput = new EditText(this.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Input is capped at 11 characters. setNoSoftKeyBoard is applied, and touches go to
			// RecommendTouchListener.
			InputFilter.LengthFilter nameFilter = new InputFilter.LengthFilter(11);
			InputFilter allFilters[] = new InputFilter[] {nameFilter};   
			phoneInput.setFilters(allFilters);
			phoneInput.setLayoutParams(lp);
			this.setNoSoftKeyBoard(phoneInput);
		    phoneInput.setOnTouchListener(new RecommendTouchListener(this));
		}

		if(tipView == null){
			tipView = new TextView(this.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tipView.setLayoutParams(lp);
		}
		
		if(okButton == null){
			okButton = new Button(this.getContext());
			okButton.setText("确定");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Equal weights split the button row evenly between the two buttons.
			lp.weight = (float) 1.0;
			okButton.setLayoutParams(lp);
			okButton.setOnClickListener(new RecommendSubmitClickListener(this));
		}
			
		if(exitButton == null){
			exitButton = new Button(this.getContext());
			exitButton.setText("退出");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = (float) 1.0;
			exitButton.setLayoutParams(lp);
			exitButton.setOnClickListener(new RecommendHelpClickListener(this));
		}
			
		if(buttonLayout == null){
			buttonLayout = new LinearLayout(this.getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayout.setLayoutParams(lp);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		
	}
	
	@Override
	public void SetContentView(){
		// Everything is removed first, so a second call rebuilds the hint, input, tip and buttons
		// rather than adding them twice.
		this.removeAllViews();
		//设为竖排
		this.setOrientation(LinearLayout.VERTICAL);
		
		//scrollbox
		if(this.scrollView != null)
		{
			scrollView.removeAllViews();
			if(this.contentLayout != null){
				contentLayout.removeAllViews();
			}
			//提示
			if(this.hintView != null){
				hintView.setTextSize(AppConfig.fontSize);
				hintView.setText("请输入您想推荐好友的手机号码，按确定键推荐。");
				this.contentLayout.addView(hintView);
			}

			//输入框
			if(this.phoneInput != null){
				this.contentLayout.addView(phoneInput);
			}
			
			//说明
			if(this.tipView != null){
				tipView.setTextSize(AppConfig.fontSize);
				tipView.setText("\n输入后请从菜单中选择“推荐用户”，我们将发送一条短信到对方，推荐其使用赢家理财软件。\n");
				this.contentLayout.addView(tipView);
			}
			
			//按钮
			if(this.buttonLayout != null){
				this.buttonLayout.removeAllViews();
				// Either both buttons are added or neither is.
				if(this.okButton != null && this.exitButton != null){
					buttonLayout.addView(okButton);
					buttonLayout.addView(exitButton);
				}
				this.contentLayout.addView(buttonLayout);
			}
			
			scrollView.addView(contentLayout);
			this.addView(scrollView);
		}
	}
	
	  @Override
	  /**
	   * 每当重新启动的时候调用
	   */
	  public boolean OnReSume(CBlock openBlock)
	  {
	    boolean rs = false;
	    // The resumed screen keeps the back target of the block passed in.
	    if ((openBlock instanceof CBlockRecommend) && super.OnReSume(openBlock))
	    {
	      CBlockRecommend pBlock = (CBlockRecommend)openBlock;
	      
	      //初始化界面
	      initViews(pBlock.m_blockBack);
	      
	      rs = true;
	    }
	    return rs;
	  }

	/**
	 * Left empty; the request is sent only by startRecommend.
	 */
	@Override
	public void RequestData() {
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#GetDataType()
	 */
	@Override
	public short GetDataType() {
		if (!m_bSocketed)
			return (short)1903;
		else
			return 0;
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#GetDataLength()
	 */
	@Override
	public int GetDataLength() {
		// Counts the bytes WriteData emits: the user key, 4 for the int holding the number count,
		// then each number. With two numbers that is the key's length + 4 + both numbers' lengths.
		int nLen = AppConfig.byteLength(AppConfig.userKey);
		nLen = nLen + 4;
		for (int i = 0; i < phoneNumbers.size(); i++) {
			nLen = nLen + AppConfig.byteLength((String)this.phoneNumbers.elementAt(i));
		}
		return nLen;
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#ReadData()
	 */
	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread thread) {
		String szMsg = null;
		try	{
			m_bDoLogin = false;
			if (!thread.stopped) {
				// The result code is read but never used; the message is shown whatever it is.
				dis.readInt();
				String strMsg = AppConfig.readString(dis);

				strMsg += "\n推荐结果:\n";
	
				// Three ints are skipped here and one inside each result, leaving only the phone
				// and the user name for each line.
				dis.readInt();
				dis.readInt();
				dis.readInt();
				
				int retRecom = dis.readInt();
				for(int i = 0; i < retRecom; i++)
				{
					String phone = AppConfig.readString(dis);
					dis.readInt();
					String userName = AppConfig.readString(dis);
					strMsg = strMsg + "推荐" + phone + ": " + userName + "\r\n";
				}
				szMsg = strMsg;

				m_bSocketed = true;
				thread.stopped = true;
			}
		} catch (Exception e) 	{
		}
	
		// The alert appears only when parsing reached the end. If an exception was thrown or the
		// thread was already stopped, nothing is shown, though true is returned either way.
		if (szMsg != null)
			m_handler.post(new RecommendAlertRunnable(this, szMsg.replace("\r", "")));
		return true;
	}

	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#WriteData()
	 */
	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			AppConfig.writeString(dos, AppConfig.userKey);
			int nSize = this.phoneNumbers.size();
			// The count goes first, then each number, in the same order GetDataLength sums them.
			dos.writeInt(nSize);
			for (int i = 0; i < nSize; i++) {
				String phoneString = (String)this.phoneNumbers.elementAt(i);
				AppConfig.writeString(dos, phoneString);
			}
			m_bDoLogin = true;
		} catch (Exception ex) {
		}
	}
}
