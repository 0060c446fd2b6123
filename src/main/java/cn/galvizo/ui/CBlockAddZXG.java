/*
 * Manages the user's favourite-stock list: it shows the shared AppConfig.favoriteStocks in a list
 * and takes a code or pinyin from a six-character field. Valid input opens a search dialog, and
 * add, delete and save-all requests go through the base block's socket cycle of GetDataType,
 * GetDataLength, WriteData and ReadData. Before a request, prepareOperation or saveAllZxg must set
 * operation and selectedIds. ReadData parses the reply, drops rejected ids, posts alerts or toasts
 * to the callback block's handler and queues a list refresh. updateLocalZxg mirrors a result into
 * the shared favourites and saves them, and optional upload and download buttons hand the list to
 * QuickTradeManager.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.BlockManager;
import cn.galvizo.cache.MemoryCacheStore;
import cn.galvizo.ctrl.ScrollPageListener;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import com.alnozo.trade.update.QuickTradeManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockAddZXG extends CBlock {

	// 搜索栏的预置文本
	protected static String presetText = ""; 
	// 搜索栏文本字号偏移
	protected static int fontSizeOffset = 2;
	// 代码前缀
	protected static String[] codePrefixes={"600","000","002","900","500","300","010","020","030","040","050","060","070","080","090"};
	
	/**
	 * Market kind codes that kindOf returns and buildUploadString writes in front of each code.
	 */
	protected static int typeSh=1;
	protected static int typeSz=2;
	protected static int typeHk=3;
	protected static int typeIf=4;
	protected static int typeIndex= 5;
	protected static int typeOther=9;
	/**
	 * The tests run in order: the rights-issue check first, then the gem/fund check, then the
	 * millions digit of the id, where 0 gives typeSh, 1 gives typeSz and anything else gives
	 * typeOther. For example, if neither StockQuote test matches, id 1000001 gives 1000001/1000000
	 * = 1, so typeSz, and 600000 gives 0, so typeSh.
	 */
	private static int kindOf(int code){
		return 	StockQuote.isRightsIssue(code)?typeIf:
				StockQuote.isGemOrFund(code)?typeHk:
				code/1000000==0?typeSh:
				code/1000000==1?typeSz:
				typeOther;
	}
	
	// 选中的自选代码列表
	public Vector selectedIds = new Vector();
	// 目前所有的自选列表
	protected Vector stockItems = new Vector();
	// 与选中代码对应的代码文本，直接使用
	public Vector selectedCodes = new Vector();
	/**
	 * 1 means add and 2 means delete; saveAllZxg sets 0. WriteData sends it as a short, and
	 * updateLocalZxg branches on it.
	 */
	public short operation = 1;
	String lastCode = ""; // 上次执行操作的自选项
	
	protected EditText inputEdit = null;
	protected boolean isSaving = false;
	
	protected TextView addButton = null;
	protected TextView deleteButton = null;
	protected ImageView addImageView = null;	
	
	protected ymListView listView = null;
	protected ZxgListAdapter adapter = null;
	/**
	 * Holds one HashMap per stockItems entry, keyed "zxg_goods", and is the backing list of the
	 * adapter.
	 */
	protected ArrayList listData = new ArrayList();	
	
	protected AlertDialog dialog = null;
	
	protected CBlockSearch searchBlock = null;
	
	private TextView uploadButton;
	private TextView downloadButton;
	
	public CBlockAddZXG(Context context) {
		super(context);
	}

	public CBlockAddZXG(Context c, AttributeSet a) {
		super(c, a);
	}	

	// 按操作类型同步本地自选列表，并保存
	static void updateLocalZxg(CBlockAddZXG block) {
		// Walks selectedIds and selectedCodes in parallel by index; when the code vector is
		// shorter, the missing code becomes an empty string. With operation 1 only absent ids are
		// added, and with operation 2 only present ids are removed, so a duplicate add or
		// operation 0 leaves the favourites unchanged. Afterwards stockItems is rebuilt from the
		// whole favourites vector and the vector is saved under "ZXG".
		if (block.selectedIds != null && AppConfig.favoriteStocks != null) {
			for (int i = 0; i < block.selectedIds.size(); i++) {
				Integer id = (Integer) block.selectedIds.elementAt(i);
				// A negative index means the id is not yet a favourite.
				int index = AppConfig.indexOfId(AppConfig.favoriteStocks, id.intValue());
				String code = "";
				if (block.selectedCodes != null && i < block.selectedCodes.size()) {
					code = (String) block.selectedCodes.elementAt(i);
				}
				if (index < 0 && block.operation == 1) {
					MenuOption option = new MenuOption(id.intValue(), code);
					AppConfig.favoriteStocks.addElement(option);
					if (block.adapter != null) {
						block.adapter.notifyDataSetChanged();
					}
				} else if (index >= 0 && block.operation == 2) {
					AppConfig.favoriteStocks.removeElementAt(index);
				}
			}
			if (block.stockItems != null) {
				block.stockItems.removeAllElements();
				int size = AppConfig.favoriteStocks.size();
				for (int i = 0; i < size; i++) {
					block.stockItems.addElement((MenuOption) AppConfig.favoriteStocks.elementAt(i));
				}
			}
			CStock.instance.saveMenuList("ZXG", AppConfig.favoriteStocks);
		}
	}

	private void requestStockSearch(String input) {
		// The search block and its dialog are built lazily and then reused; both dialog buttons
		// receive this block, and the search block keeps a reference back to it.
		if (dialog==null||searchBlock==null) {
			searchBlock = new CBlockSearch(getContext());
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        searchBlock.setLayoutParams(params);
	        searchBlock.setOrientation(LinearLayout.VERTICAL);
	        searchBlock.addZxgBlock = this;
			dialog = new AlertDialog.Builder(CStock.instance).setTitle("添加自选")
					.setView(searchBlock).setPositiveButton("完成",new ZxgAddClickListener(this))
					.setNegativeButton("取消", new ZxgAddCancelListener(this)).create();
			searchBlock.dialog = dialog;
		}
		searchBlock.fuzzyMatch = true;
		// Clears the flag that this class's ReadData sets once a reply has arrived, so the search
		// counts as unanswered.
		searchBlock.m_bSocketed = false;
		
		// Only non-digit input is upper-cased, so "pa" becomes "PA" while "600000" stays as typed.
		if (!AppConfig.isDigits(input)) 
			input = input.toUpperCase();
		
		// getBytes() with no argument encodes with the platform default charset.
		searchBlock.payload = input.getBytes();
		
		searchBlock.RequestData();
	
	}
	

	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
		HideYmEditInput();
	}

	@Override
	public int GetDataLength() {
		// The 14 bytes are the fixed fields of WriteData: two ints (8), the operation short (2)
		// and the id count (4). The key's byte length and 4 bytes per id are added, so a 10-byte
		// key with 3 ids gives 14 + 10 + 12 = 36.
		return 14 + AppConfig.byteLength(AppConfig.userKey) + selectedIds.size()*4;
	}

	@Override
	public short GetDataType() {
		// Returns type 3003 while the request is pending and 0 once ReadData has set m_bSocketed.
		return m_bSocketed?0:(short)3003;
	}


	@Override
	protected void HideYmEditInput() {

		// Only a popup that is showing is torn down; nulling both references makes
		// OnYmEditInputMethod build a fresh box and window next time.
		if (m_popupWindow != null && m_popupWindow.isShowing()) {
			m_popupWindow.dismiss();
			m_ymEditBox = null;
			m_popupWindow = null;
		}
	}

	@Override
	public void InitBlock() {
		InitBlock(true);
	}
	
	@Override
	public void InitBlock(boolean flag) {
		// Passing false skips the base initialisation; the no-argument InitBlock passes true. Any
		// view may be missing from the layout, so each one is null-checked before use.
		if(flag)
			super.InitBlock();
		
		Activity m_activity = (Activity)getContext();
		if(m_activity==null)
			return;
		
		addButton = (TextView) getViewById(R.id.addzxg_addtextview);
		if (addButton!=null) {
			addButton.setTextSize(AppConfig.baseFontSize + fontSizeOffset);
			addButton.setTextColor(AppConfig.textColor);		
			addButton.setText("添加自选");
		}

			deleteButton = (TextView) getViewById(R.id.delzxg_textview);
			if (deleteButton!=null) {
				deleteButton.setTextSize(AppConfig.baseFontSize + fontSizeOffset);
				deleteButton.setTextColor(AppConfig.textColor);					
				deleteButton.setText("删除自选");

			}

		inputEdit = (EditText) getViewById(R.id.addzxg_inputedt);
		if (inputEdit!=null) {
			inputEdit.setTextSize(16.0F);
			InputFilter[] mEditFilter = new InputFilter[1];
			// Caps input at six characters, which validateAndSearch treats as a complete code.
			mEditFilter[0] = new InputFilter.LengthFilter(6);
			inputEdit.setFilters(mEditFilter);
			inputEdit.setSingleLine();
			inputEdit.setHint("请输入拼音或股票代码");

		}

			// The value "true" clears the field; any other non-empty preset is shown as the text.
			if (presetText != null && presetText.length() > 0 && inputEdit!=null) {
				if (!presetText.equals("true")) {
					inputEdit.setText(presetText);
				} else if (presetText.contains("true")) {
					inputEdit.setText("");
				}
			}
			
			if (inputEdit!=null) {
				inputEdit.requestFocus();

				inputEdit.setOnTouchListener(new EditTouchListener(this));
				
				inputEdit.addTextChangedListener(new CodeInputWatcher(this));
			}

			addImageView = (ImageView) getViewById(R.id.e_addimg);
			if (addImageView!=null) {
				addImageView.setClickable(true);
				addImageView.setFocusable(true);
				addImageView.setOnClickListener(new ZxgActionClickListener(this));	
			}
			
			// The sync buttons are wired only when syncTradeEnabled is set, and only once, because
			// the fields survive repeated InitBlock calls.
			if(AppConfig.syncTradeEnabled){
				if (uploadButton == null) {
					uploadButton = (TextView) findViewById(R.id.sywg_upload_zxg_btn);
					if(null != uploadButton) {
						uploadButton.setOnClickListener(new ConfirmOverwriteClickListener(this));
					}
				}

				if(downloadButton == null) {
					downloadButton = (TextView) findViewById(R.id.sywg_download_zxg_btn);
					if(null != downloadButton) {
						downloadButton.setOnClickListener(new ZxgButtonClickListener(this));
					}
				}
			}
			SetContentView();
		
	}

	@Override
	public void keyPressed(int keyCode) {
	}
	
	@Override
	protected void InitData() {
	}	

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// Unticks every favourite so the next session starts with no selection; the favourites
		// themselves are kept.
		if (AppConfig.favoriteStocks != null) {
			for (int i = 0; i < AppConfig.favoriteStocks.size(); i++) {
				((MenuOption) AppConfig.favoriteStocks.elementAt(i)).selected = false;
			}
		}
		if (dialog!=null) {
			dialog.cancel();
			dialog = null;
		}
		if (searchBlock!=null) {
			searchBlock.OnDestroy();
			searchBlock = null;
		}
		if (stockItems!=null) 
			stockItems.removeAllElements();
	}

	@Override
	protected void OnDraw(Canvas canvas) {
	}

	@Override
	public boolean OnReSume(CBlock nextBlock) {
		// Resumes only from another CBlockAddZXG that the base class accepts, copying its
		// request-done flag.
		if (nextBlock instanceof CBlockAddZXG) {
			if (super.OnReSume(nextBlock)) {
				CBlockAddZXG addZXGBlock = (CBlockAddZXG) nextBlock;
				m_bSocketed = addZXGBlock.m_bSocketed;	
				return true;
			}
		}
		return false;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the block closes the pop-up keypad first.
		HideYmEditInput();
		return super.onTouchEvent(event);
	}	

	@Override
	public void OnYmEditInputMethod(EditText editText, int typeId, int cursorIndex) {
		
		// The keypad is created once per popup lifetime; calling HideYmEditInput first dismisses
		// any stale window.
		if (m_ymEditBox == null) {
			HideYmEditInput();
			m_ymEditBox = ymEditBox.create(getContext(), typeId, false);
			m_ymEditBox.setOnKeyListener(new ZxgYmEditKeyListener(this));
			m_ymEditBox.setOkListener(new HideYmEditClickListener(this));
			m_ymEditBox.setCancelListener(new HideYmEditPressListener(this));
		}
		if (m_ymEditBox != null) {
			m_ymEditBox.setEditText(editText, cursorIndex);
		}

		if (m_popupWindow == null) {
			// Width is 400 in layout mode 1 and 600 otherwise, narrowed to the block width minus
			// 30 when wider. For example, in mode 1 with a block 380 wide, 400 > 380 gives w =
			// 350.
			int width = CStock.instance.getLayoutMode()==1?400:600;
			int w=width;
			if(width>getWidth())
				w=getWidth()-30;
			m_popupWindow = new PopupWindow(m_ymEditBox, w,
					LayoutParams.WRAP_CONTENT, true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape13));
		}
		m_popupWindow.showAsDropDown(inputEdit);
	}
	
	// 重载
	@Override
	public void ReSetTitle() {
		SetTitleView("自选股管理");
	}	

	@Override
	public boolean ReadData(DataInputStream inputStream,NetworkThread thread) {		
		try {
			// The reply holds an int result and an error string. On success it adds three ints
			// (tick, hit and rejected counts), then for each rejected entry an int code, an int
			// type and a message string.
			int result = inputStream.readInt();
			String error = AppConfig.readString(inputStream);
			if(result>=0)
			{
				int tickCount = inputStream.readInt();
				int hitCount = inputStream.readInt();
				int jxCount = inputStream.readInt();
				
				String kCode = "";
				// kCode lists the ids: an id above 1000000 contributes its remainder mod 1000000
				// padded to six places, and any other id is written followed by a space.
				for (int i = 0; i < selectedIds.size(); i++) {
					Integer id = (Integer) selectedIds.elementAt(i);
					System.out.println("[CBlockAddZXG] operation : " + operation + " goods id : " + id + " index : " + i);
					int idValue = id.intValue();
					if (idValue>1000000)
						kCode += AppConfig.padLeft(idValue%1000000, 6);
					else
						kCode += idValue + " ";
				}
				
				if(jxCount > 0) {
					String s = "";
					for (int j = 0; j < jxCount; j++) {
						int code = inputStream.readInt();
						// Removes only the first selected id equal to the rejected code, so that
						// id is not treated as accepted.
						for (int k = 0; k < selectedIds.size(); k++) {
							Integer id = (Integer) selectedIds.elementAt(k);
							int idValue = id.intValue();
							if(idValue == code) {
								selectedIds.removeElementAt(k);
								break;
							}
						}
						int jxType = inputStream.readInt();
						String jxError = AppConfig.readString(inputStream);
						// Type 1 replaces the server message with a fixed mismatch text; each
						// rejected entry becomes one line of the form "code  message".
						if(jxType == 1){
							jxError = "匹配不正确，请重新输入。";
						}
						s += code + "  " + jxError +  "\n";
					}					
					
					// Alerts go to the callback block's handler when one was given, otherwise to
					// the current block's handler.
					if(m_blockBack != null) {
						m_blockBack.m_handler.post(new AlertTitledRunnable(this, s));
					} else if(BlockManager.instance.currentBlock!=null) {
						BlockManager.instance.currentBlock.m_handler.post(new StaticAlertTitledRunnable(this, s)); 
					}
				}					

				// The refresh is queued on every success path, after rejected ids have been
				// dropped.
				m_handler.post(new ClearAndRefreshRunnable(this));
				// Counters are stored only when nothing was rejected; errorCount and tickCount
				// both take tickCount, and skipCount and hitCount both take hitCount.
				if(jxCount == 0) {
					AppConfig.errorCount = tickCount;
					AppConfig.skipCount = hitCount;
					AppConfig.tickCount = tickCount;
					AppConfig.hitCount = hitCount;
					AppConfig.countsUpdated = true;
					if (m_blockBack != null) {
						m_blockBack.m_handler.post(new ResultToastRunnable(this));
					} else if (BlockManager.instance.currentBlock != null) {
						BlockManager.instance.currentBlock.m_handler.post(new StaticResultToastRunnable(this));
					}
				}
			}else{
				if(m_blockBack!=null){
					m_blockBack.m_handler.post(new AlertMessageRunnable(this,error));
				}else if(BlockManager.instance.currentBlock!=null){
					m_handler.post(new StaticAlertRunnable(this,error));
				}
			}
			
			// These flags are set only when parsing reaches this point; an exception skips them,
			// but the progress dismissal below still runs.
			m_bSocketed = true;
			thread.stopped = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		m_handler.post(new DismissProgressRunnable(this));

		return true;
	}

	@Override
	public void RequestData() {
	}

	@Override
	public void SetContentView() {
		// The list view is created and added once; later calls only refresh it.
		if (listView==null)  {
			listView = createOneymListView();
			listView.setScrollPageListener(inputListener);
			addView(listView);
		}
		
		refreshList();
		
		ReSetTitle();
	}

	@Override
	public void Size() {
		super.Size();
	}

	@Override
	public void StartSocket() {
		super.StartSocket();
	}


	protected ScrollPageListener inputListener = new ZxgReorderListener(this);
	/**
	 * -1 means refreshList has no list position to restore.
	 */
	int selectedIndex = -1;

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			// The field order and sizes must match GetDataLength: key, two zero ints, the
			// operation short, the id count, then each id. Write errors are swallowed.
			AppConfig.writeString(out, AppConfig.userKey);
			out.writeInt(0);
			out.writeInt(0);
			out.writeShort(operation);
			out.writeInt(selectedIds.size());
			
			for (int i = 0; i < selectedIds.size(); i++) {
				Integer id = (Integer) selectedIds.elementAt(i);
				out.writeInt(id.intValue());
			}

		} catch (Exception e) {
		}
	}

	
	//************************************  Action
	
	// 自定义提示框，不可以取消，只能按按键触发
	public final AlertDialog showAlertDialog(String title, String message, String positiveButtonTitle, DialogInterface.OnClickListener posClickListener,
			String negativeButtonTitle, DialogInterface.OnClickListener navClickLis) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// Because the dialog is not cancelable, only its two buttons close it; it is returned
		// already showing.
		builder.setMessage(message).setTitle(title).setCancelable(false)
				.setPositiveButton(positiveButtonTitle, posClickListener)
				.setNegativeButton(negativeButtonTitle, navClickLis);
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}	

	/*
	 * 执行添加操作
	 */
	protected final void submitAdd() {
		 validateAndSearch();
		// The input is cleared even when validation refused the request with a toast.
		clearInput();
	}

	/*
	 * 添加指定代码
	 */
	protected final void addWithCode(int callType, String code) {
		// Leaves exactly one code in selectedCodes and starts an add with no callback block, using
		// callType as the target id.
		m_bSocketed = false;
		if (selectedCodes==null) 
			selectedCodes = new Vector();
		else
			selectedCodes.removeAllElements();
		
		selectedCodes.addElement(code);
		lastCode = code;
		
		prepareOperation(null, (short) 1, callType);
	}

	/*
	 * 设置网络请求使用的参数:
	 * @param callBackBlock 回调的block
	 * @param oprType 操作类型
	 * @param tarId 纯代码操作时，为代码对应Id
	 */
	public final void prepareOperation(CBlock callBackBlock, short oprType, int tarId) {
		// A target id of 0 means no single code: m_bSocketed is set and InitData (empty here)
		// runs, leaving selectedIds as they are. Otherwise selectedIds becomes just that id.
		// Operation types other than 1 and 2 keep the previous request text.
		m_blockBack = callBackBlock;
		m_strOK = "确定";
		operation = oprType;
		targetId = tarId;
		m_bShowKBButton = false;
		if (oprType == 1) {
			m_strRequestInfo = "正在添加自选";
		} else if (oprType == 2) {
			m_strRequestInfo = "正在删除自选";
		}
		if (targetId == 0) {
			m_bSocketed = true;
			InitData();
		} else {
			selectedIds.removeAllElements();
			selectedIds.addElement(new Integer(tarId));
		}
	}
	
	private int targetId;

	/*
	 * 供外部调用，设置输入文本
	 */
	public final void setInputText(String codeWithPrefix) {
		// Looks up the field itself when InitBlock has not yet run. replace removes every "HK" or
		// "IF" in the text, not only the prefix, so "HK00700" becomes "00700".
		if (inputEdit==null) {
			inputEdit = (EditText) getViewById(R.id.addzxg_inputedt);
		}
		if (inputEdit!=null) {
			inputEdit.setTextSize(16.0F);
			if(codeWithPrefix.startsWith("HK")){
				codeWithPrefix = codeWithPrefix.replace("HK", "");
			}
			if(codeWithPrefix.startsWith("IF")){
				codeWithPrefix = codeWithPrefix.replace("IF", "");
			}
			inputEdit.setText(codeWithPrefix);
			inputEdit.requestFocus();
		}

	}

	/*
	 * 检测所给代码是否已经添加 
	 */
	protected final boolean checkAlreadyAdded(int code) {
		// When the id is already a favourite, shows a toast with the formatted stock name and
		// returns true; otherwise it returns false with no side effect.
		int index = AppConfig.indexOfId(AppConfig.favoriteStocks, code);
		if (index >= 0) {
			int digitCount = 6;
			String ymCode = "";
			if (code>1000000) {
				ymCode = AppConfig.padLeft(code % 1000000, digitCount);
			} else {
				ymCode = code + "";
			}
			PriceFormatter quote = new PriceFormatter(m_paint);
			quote.marketType = code;
			quote.type = -2;
			quote.value = code;
			String stockName = quote.formatText();
			stockName = stockName + "已是您自选，请重新添加。";
			Toast toast = Toast.makeText(getContext(), stockName, 2000);
			int[] x = new int[2];
			getLocationInWindow(x);
			// Places the toast 50 pixels below the block's top-left corner in the window.
			toast.setGravity(Gravity.TOP, x[0], x[1] + 50);
			toast.show();
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 供外部调用，提交全部自选股
	 */
	public final void saveAllZxg() {
		// Operation 0 sends every favourite id; the progress dialog is shown only when m_bSocketed
		// is still false after StartSocket.
		operation = 0;
		m_blockBack = null;
		selectedIds.removeAllElements();
		for (int i = 0; i < AppConfig.favoriteStocks.size(); i++) {
			MenuOption option = (MenuOption) AppConfig.favoriteStocks.elementAt(i);
			selectedIds.addElement(new Integer(option.id));
		}
		m_bSocketed = false;
		StartSocket();
		if (!m_bSocketed) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}		
	}
	
	/* 
	 * 执行请求，带等待框
	 */
	public final void requestWithProgress() {
		// Unlike saveAllZxg, this sends whatever operation and ids prepareOperation already set.
		StartSocket();
		if(!m_bSocketed) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}
	}
	
	/*
	 * 清空输入框内容
	 */
	protected final void clearInput() {
		if (inputEdit!=null) {			
			inputEdit.setText("");
		}
	}	

	/*
	 * 提取输入，验证后发出请求
	 */
	protected final void validateAndSearch() {
		// Input of six characters is searched, and empty input gets a hint. Shorter input is
		// searched when it has 5 characters, when it is 2 to 4 characters with a non-digit, or
		// when it is 3 to 4 digits not starting with a common prefix. Single characters and
		// 2-digit input are refused, so "PA" and "1234" are searched while "60" and "6001" (prefix
		// "600") get a toast.
		String s = inputEdit.getText().toString();
		if (s.length() >= 6) {
			requestStockSearch(s);
		} else if (s.length() == 0) {
			
			// *** 提示框 ***
			inputEdit.requestFocus();
			Toast toast = Toast.makeText(getContext(), "请点击左边股票输入框，输入拼音或股票代码。", 2000);
			int[] location = new int[2];
			getLocationInWindow(location);
			toast.setGravity(Gravity.TOP, location[0], location[1] + 50);
			toast.show();
		}else {
			
			boolean preMatch = false;
			
			if (s.length() >= 5 || (s.length() > 1 && !AppConfig.isDigits(s))) {
				preMatch = true;
			} else if(s.length() >= 3 && s.length() <= 4) {
				// 以常见前缀开头的短代码匹配过多，不发请求
				preMatch = true;
				for (int i=0;i < codePrefixes.length;i++) {
					if(s.startsWith(codePrefixes[i])) {
						preMatch = false;
						break;
					}
				}
			}
			
			if (preMatch) {
				requestStockSearch(s);
			}else {
				// *** 提示框 ***
				Toast toast = Toast.makeText(getContext(), s + "匹配股票较多，请重新输入。", 2000);
				int[] location = new int[2];
				getLocationInWindow(location);
				toast.setGravity(Gravity.TOP, location[0], location[1] + 50);
				toast.show();
			}
		}
	}

	/*
	 * 自选股管理退出时检查是否自选股发生了改变
	 */
	@Override
	protected boolean checkSaveZXGOperation() {
		// The non-cancelable prompt appears only when m_bNeedToUpdateZXG is set, and true is
		// returned then so the caller knows a save-or-restore choice is pending.
		boolean needSave = false;
		HideYmEditInput();
		if(m_bNeedToUpdateZXG) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("温馨提示").setMessage("您的自选有更新，是否保存？").setCancelable(false)
					.setPositiveButton("保存", new ZxgSaveClickListener(this))
					.setNegativeButton("取消", new ZxgRestoreClickListener(this));
			
			AlertDialog popupdialog = builder.create();
			popupdialog.show();

			needSave = true;
		}
		
		return needSave;
	}	

	/*
	 * 更新自选列表，刷新列表数据
	 */
	protected final void refreshList() {
		// Does nothing before the list view exists. stockItems is refilled from the favourites,
		// and listData is cleared and refilled in place, so the adapter, created once over it,
		// only needs a change notice.
		if (listView==null||stockItems==null) 
			return;
		
		stockItems.removeAllElements();
		
		int mStocks = AppConfig.favoriteStocks.size();	
		if(stockItems.size() == 0) {
			for (int i = 0; i < mStocks; i++) {
				MenuOption option = (MenuOption) AppConfig.favoriteStocks.elementAt(i);
				stockItems.addElement(option);
			}
		}
		
		if (listData==null) 
			listData = new ArrayList();
		
		listData.clear();

		int size = stockItems.size();

		for (int i = 0; i < size; i++) {
			MenuOption field = (MenuOption) stockItems.elementAt(i);
			
			HashMap<String,Object> stockMap = new HashMap<String,Object>();
			stockMap.put("zxg_goods", field);
			listData.add(stockMap);
		}
		
		if (adapter == null) {
			adapter = new ZxgListAdapter(this,getContext(), listData,new String[] { "zxg_name", "zxg_code"},
					new int[] { R.id.zxg_name, R.id.zxg_code });
		}

		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		
		// Restores the last chosen row after the adapter is reset.
		if (selectedIndex != -1) {
			listView.setSelection(selectedIndex);
		}
	}
	
	protected final void syncWithTrade() {
		// Starts a trade-side download, handing this block to the callback.
		QuickTradeManager qtm = new QuickTradeManager(getActivity());
		qtm.start(new ZxgDownloadCallback(this));
	}

	protected final void showGridBlock() {
		// Opens a grid block of type 12 with its preset title, backed by the shared memory cache,
		// and starts its request.
		CBlockGrid grid = new ZxgGridBlock(this, getContext());
		grid.setCache(MemoryCacheStore.getInstance());
		grid.canRefresh();
		grid.setupBlockDefault(this, (short) 12,
				AppConfig.blockTitles[12], (short) 0);
		grid.StartSocket();
	}
	
	/**
	 * Builds comma-separated "1-kind-code" entries, one per list item. Rights issues use the
	 * item's hint and typeOther uses the raw id; other items use formatText, except the last,
	 * which uses formatCode(false) and has no trailing comma. For example, ids 2000001 and 3000002
	 * that match neither StockQuote test give "1-9-2000001,1-9-3000002".
	 */
	protected final void buildUploadString() {
		QuickTradeManager qtm = new QuickTradeManager(getActivity());
		ZxgUploadCallback cb = new ZxgUploadCallback(this);
		int max  = 0;
		if(stockItems == null) {
			max = 0;
		}else {
			max = stockItems.size();
		}
		StringBuffer media_zx_para = new StringBuffer();
		
		PriceFormatter quote = new PriceFormatter(m_paint);
		quote.type = -2;
		for(int i=0; i < max; i++) {			
			media_zx_para.append("1-");
			int marketId = ((MenuOption)stockItems.get(i)).id;
			
			quote.marketType = marketId;
			quote.value = marketId;
			media_zx_para.append(kindOf(marketId)+"-");
			if(i != max -1) {
				if(StockQuote.isRightsIssue(marketId)) {
					media_zx_para.append(((MenuOption)stockItems.get(i)).hint + ",");
				}else if(kindOf(marketId) == typeOther){
					media_zx_para.append((marketId) + ",");
				}else {
					media_zx_para.append(quote.formatText() + ",");
				}
			}else {
				if(StockQuote.isRightsIssue(marketId)) {
					media_zx_para.append(((MenuOption)stockItems.get(i)).hint );
				}else if(kindOf(marketId) == typeOther) {
					media_zx_para.append((marketId)+"");
				}else {				
					media_zx_para.append(quote.formatCode(false));
				}
			}
		}	
		
	}

}
