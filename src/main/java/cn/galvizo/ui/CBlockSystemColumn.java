/*
 * Shows a two-pane screen: an expandable menu on the left and, on the right, a content block or a
 * dialog chosen by a numeric item code. OnReSume takes the selection and back link from an earlier
 * instance of the same class, rebuilds the menu groups from AppConfig flags and resolves the
 * current code. InitBlock then sets the list's adapter and click listeners, expands the saved
 * group, and either re-attaches the carried-over right block or calls loadContent. loadContent
 * splits the code into a group and an item, inflates the matching layout into the right panel or
 * opens a settings dialog, and configures the new block. rightBlock holds whatever block
 * loadContent last placed in the panel.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Menu and selection state live in fields so that a later instance can copy them in OnReSume.
 */
public class CBlockSystemColumn extends CBlock {
	
	/**
	 * Group titles, index-aligned with groupItems: entry i of groupItems is the list of MenuItem
	 * objects shown under title i. Both stay null until OnReSume creates them.
	 */
	protected List groupNames = null;
	protected List groupItems = null;
	protected ExpandableListView expandList = null;
	protected LinearLayout rightPanel = null;
	protected CBlock rightBlock = null;
	protected String selectedItemName = "";
	/**
	 * Selected group and item within groupItems. OnReSume copies them from the previous block and
	 * resets either one to 0 if it falls outside the rebuilt menu.
	 */
	protected int groupIndex = 0;
	protected int childIndex = 0;
	/**
	 * Code of the item shown in the right panel. The default 4096 is 0x1000, so loadContent reads
	 * group 1, item 0 and inflates the login layout.
	 */
	protected int currentCode = 4096;
	
	public CBlockSystemColumn(Context c) {
		super(c);
	}
	
	public CBlockSystemColumn(Context c, AttributeSet attrs) {
		super(c, attrs);
	}
	
	private RadioGroup createRadioGroup() {
		RadioGroup rg = new RadioGroup(getContext());
		rg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return rg;
	}
	
	/**
	 * Appends one menu group: the title goes to groupNames, and a list of MenuItem pairing
	 * arr_child[i] with arr_data[i] goes to groupItems at the same index. arr_data must be at
	 * least as long as arr_child, or the loop throws ArrayIndexOutOfBoundsException; extra codes
	 * are ignored. Both lists must already exist, which OnReSume ensures before each call.
	 */
	private void add_Children_Group(String str, String arr_child[], short arr_data[]) {
		groupNames.add(str);
		List child_group = new ArrayList();
		for (int i = 0; i < arr_child.length; i++) {
			child_group.add(new MenuItem(this, arr_child[i], arr_data[i]));
		}
		groupItems.add(child_group);
	}

	public void ConnectError()
	{
		// Queues the task on m_handler instead of running it inline, so the call returns at once.
		// loadContent reaches this for code 12300 (0x300C, group 3, item 12).
		m_handler.post(new ConnectErrorTask(this));
	}

	public void InitBlock() {
		super.InitBlock();
		// The list view is looked up only while the field is null; OnDestroy clears it, so the
		// next InitBlock finds it again.
		if (expandList == null) {
			expandList = (ExpandableListView) getViewById(R.id.cexpand_list);
		}
		if (expandList != null) {
			expandList.setAdapter(new MenuAdapter(this, CStock.instance));
			expandList.setOnGroupClickListener(new GroupClickListener(this));
			expandList.setOnChildClickListener(new ChildClickListener(this));
			int nCount = expandList.getCount();
			// Expanding groupIndex needs the list to report at least groupIndex + 1 entries; with
			// an empty list or a stale index, no group is expanded.
			if (nCount > 0 && groupIndex < nCount) {
				expandList.expandGroup(groupIndex);
			}
		}
		if (rightPanel == null) {
			rightPanel = (LinearLayout) getViewById(R.id.cexpand_right);
		}
		if (rightPanel != null) {
			// The panel is emptied first, so a re-attached block or a fresh layout never sits
			// beside an old one. A block carried over by OnReSume is reused as it is; otherwise
			// the content is built again from currentCode.
			rightPanel.removeAllViews();
			if (rightBlock != null) {
				rightPanel.addView(rightBlock);
			} else {
				loadContent((short) currentCode);
			}
		}
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		// Only the list reference is dropped. rightPanel and rightBlock are kept, and removing the
		// panel's children leaves rightBlock without a parent, as Android requires before a later
		// InitBlock can add it to a panel again.
		if(expandList!=null)
		{
			expandList = null;
		}
		if(rightPanel != null)
		{
			rightPanel.removeAllViews();
		}
	}

	public boolean OnReSume(CBlock ablockBack)
	{
		// Resumes only from another CBlockSystemColumn. For any other block, or when the base
		// class declines, nothing is copied and false is returned.
		if(!(ablockBack instanceof CBlockSystemColumn))
		{
			return false;
		}
		else
		{
			if(super.OnReSume(ablockBack))
			{
				childIndex = ((CBlockSystemColumn)ablockBack).childIndex;
				CBlock aBlockBack_Inner = ablockBack.m_blockBack;
				int nGroupIndex = ((CBlockSystemColumn)ablockBack).groupIndex;
				// The back block's own back link becomes this block's back link, so this instance
				// takes the place of the one it resumes from in the back chain.
				m_blockBack = aBlockBack_Inner;
				// The menu is rebuilt on every resume because its contents depend on
				// AppConfig.showRegister, userLevel and productId.
				if(groupNames == null) {
					groupNames = new ArrayList();
				}else {
					groupNames.clear();
				}
				
				if(groupItems == null) {
					groupItems = new ArrayList();
				}else {
					groupItems.clear();
				}
				// Every branch adds the system group first, with four to six items depending on
				// showRegister and the product id. The first item's label depends on whether
				// userLevel is above 0, but its code is 4096 either way.
				if(AppConfig.showRegister)
				{
					if(Arrays.asList(new Integer[] {
							Integer.valueOf(267)
						}).contains(Integer.valueOf(AppConfig.productId)))
						{
							add_Children_Group("\u7cfb\u7edf\u529f\u80fd", new String[] {
								(AppConfig.userLevel > 0 ? "\u5207\u6362\u8d26\u53f7" : "\u7528\u6237\u767b\u5f55"), 
								"\u7528\u6237\u6ce8\u518c", 
								"\u4fee\u6539\u5bc6\u7801", 
								"\u8f6f\u4ef6\u5347\u7ea7", 
								"\u5173\u4e8e\u8f6f\u4ef6"
							}, new short[] {
								4096, 4097, 4109, 4100, 4105
							});
						}else
							if(Arrays.asList(new Integer[] {
								Integer.valueOf(553), Integer.valueOf(370), Integer.valueOf(537)
							}).contains(Integer.valueOf(AppConfig.productId)))
							{
								add_Children_Group("\u7cfb\u7edf\u529f\u80fd", new String[] {
									(AppConfig.userLevel > 0 ? "\u5207\u6362\u8d26\u53f7" : "\u7528\u6237\u767b\u5f55"), 
									"\u7528\u6237\u6ce8\u518c", 
									"\u4fee\u6539\u5bc6\u7801", 
									"\u5173\u4e8e\u8f6f\u4ef6"
								}, new short[] {
									4096, 4097, 4109, 4105
								});
							}else
								{
								add_Children_Group("\u7cfb\u7edf\u529f\u80fd", new String[] {
									(AppConfig.userLevel > 0 ? "\u5207\u6362\u8d26\u53f7" : "\u7528\u6237\u767b\u5f55"), 
									"\u7528\u6237\u6ce8\u518c", 
									"\u4fee\u6539\u5bc6\u7801", 
									"\u8f6f\u4ef6\u5347\u7ea7", "\u8f6f\u4ef6\u7f34\u8d39", "\u5173\u4e8e\u8f6f\u4ef6"
								}, new short[] {
									4096, 4097, 4109, 4100, 20481, 
									4105
								});
							}
						}else
							if(Arrays.asList(new Integer[] {
								Integer.valueOf(267)
							}).contains(Integer.valueOf(AppConfig.productId)))
							{
								add_Children_Group("\u7cfb\u7edf\u529f\u80fd", new String[] {
									(AppConfig.userLevel > 0 ? "\u5207\u6362\u8d26\u53f7" : "\u7528\u6237\u767b\u5f55"), 
									"\u4fee\u6539\u5bc6\u7801", 
									"\u8f6f\u4ef6\u5347\u7ea7", 
									"\u5173\u4e8e\u8f6f\u4ef6"
								}, new short[] {
									4096, 4109, 4100, 4105
								});
							}else
								if(Arrays.asList(new Integer[] {
									Integer.valueOf(553), Integer.valueOf(370), Integer.valueOf(537)
								}).contains(Integer.valueOf(AppConfig.productId)))
								{
									add_Children_Group("\u7cfb\u7edf\u529f\u80fd", new String[] {
										(AppConfig.userLevel > 0 ? "\u5207\u6362\u8d26\u53f7" : "\u7528\u6237\u767b\u5f55"), 
										"\u7528\u6237\u6ce8\u518c", 
										"\u4fee\u6539\u5bc6\u7801", 
										"\u5173\u4e8e\u8f6f\u4ef6"
									}, new short[] {
										4096, 4097, 4109, 4105
									});
								}else
									{
									add_Children_Group("\u7cfb\u7edf\u529f\u80fd", new String[] {
										(AppConfig.userLevel > 0 ? "\u5207\u6362\u8d26\u53f7" : "\u7528\u6237\u767b\u5f55"), 
										"\u4fee\u6539\u5bc6\u7801", 
										"\u8f6f\u4ef6\u5347\u7ea7", 
										"\u8f6f\u4ef6\u7f34\u8d39", 
										"\u5173\u4e8e\u8f6f\u4ef6"
									}, new short[] {
										4096, 4109, 4100, 20481, 4105
									});
								}
								// This check sits outside the showRegister if/else, so products
								// 308 and 267 get the payment group whatever showRegister is. Its
								// codes 20682 to 20685 are 0x5000 plus 202 to 205, which
								// loadContent turns into memo templates 202 to 205.
								if(Arrays.asList(new Integer[] {
									Integer.valueOf(308), Integer.valueOf(267)
								}).contains(Integer.valueOf(AppConfig.productId)))
								{
									add_Children_Group("\u8f6f\u4ef6\u7f34\u8d39", new String[] {
									"\u8d2d\u4e70\u5e74\u5361", 
									"\u90ae\u5c40\u6c47\u6b3e", 
									"\u94f6\u884c\u4ed8\u6b3e", 
									"\u7f51\u4e0a\u94f6\u884c"
									}, new short[] {
									20682, 20683, 20684, 20685
									});
								}
							// The remaining groups follow in a fixed order: the recommend group
							// only when userLevel is above 0, then the information group and the
							// settings group, which are always added. Group order decides what a
							// saved groupIndex points to, so a change in userLevel can shift which
							// group that index selects.
							if(AppConfig.userLevel > 0)
							{
								add_Children_Group("\u63a8\u8350\u597d\u53cb", new String[] {
									"\u63a8\u8350\u7528\u6237", "\u79ef\u5206\u89c4\u5219", "\u79ef\u5206\u67e5\u8be2"
								}, new short[] {
									16385, 16590, 16387
								});
							}
							// The information group leaves out code 8194 only when userLevel is 0
							// and showRegister is false.
							if(AppConfig.userLevel == 0 && !AppConfig.showRegister)
							{
								add_Children_Group("\u4fe1\u606f\u67e5\u8be2", new String[] {
									"\u67e5\u8be2\u5230\u671f\u65e5", 
									"\u98ce\u9669\u63ed\u793a\u4e66", "\u8f6f\u4ef6\u5e2e\u52a9"
								}, new short[] {
									8195, 8198, 8203
								});
							}else
								{
								add_Children_Group("\u4fe1\u606f\u67e5\u8be2", new String[] {
									"\u67e5\u8be2\u5bc6\u7801", "\u67e5\u8be2\u5230\u671f\u65e5", 
									"\u98ce\u9669\u63ed\u793a\u4e66", "\u8f6f\u4ef6\u5e2e\u52a9"
								}, new short[] {
									8194, 8195, 8198, 8203
								});
							}
							// Products 399 and 520 get the settings group without code 12300, the
							// item that loadContent sends to ConnectError.
							if(Arrays.asList(new Integer[] {
								Integer.valueOf(399), Integer.valueOf(520)
							}).contains(Integer.valueOf(AppConfig.productId)))
							{
								add_Children_Group("\u7cfb\u7edf\u8bbe\u7f6e", new String[] {
									"\u5b57\u4f53\u8bbe\u7f6e", "\u5237\u65b0\u9891\u7387"
								}, new short[] {
									12296, 12301
								});
							}else
								{
								add_Children_Group("\u7cfb\u7edf\u8bbe\u7f6e", new String[] {
									"\u5b57\u4f53\u8bbe\u7f6e", "\u7f51\u7edc\u8bbe\u7f6e", 
									"\u5237\u65b0\u9891\u7387"
								}, new short[] {
									12296, 12300, 12301
								});
							}
							groupIndex = nGroupIndex;
							if (groupIndex >= groupItems.size()) {
								groupIndex = 0;
							}
							if (childIndex >= ((List)groupItems.get(groupIndex)).size()) {
								childIndex = 0;
							}
							// The saved groupIndex and childIndex are used against the menu that
							// was just rebuilt. If the earlier menu had more groups or items, for
							// example after userLevel or showRegister changed, an index past the
							// end falls back to 0. The system group is always added first,
							// so index 0 always exists.
							currentCode = ((MenuItem)((List)groupItems.get(groupIndex)).get(childIndex)).code;
							selectedItemName = ((MenuItem)((List)groupItems.get(groupIndex)).get(childIndex)).name;
							selectedItemName = ((CBlockSystemColumn)ablockBack).selectedItemName;
							// rightBlock is taken over from the previous instance. When it is not
							// null, InitBlock re-attaches it instead of inflating a new block for
							// currentCode.
							rightBlock = ((CBlockSystemColumn)ablockBack).rightBlock;
							return true;
						} else
						{
							return false;
						}
		}
	}

	/**
	 * Intentionally empty. The content blocks placed by loadContent make their own RequestData
	 * calls.
	 */
	public void RequestData()
	{
	}

	public boolean SetMenuBar()
	{
		boolean bResult = super.SetMenuBar();
		// Highlights the system entry of the menu bar after the base class has set the bar up; the
		// base result is returned unchanged.
		if(m_rlSystem != null)
		{
			m_rlSystem.setSelected(true);
		}
		return bResult;
	}
	
	// The high part of the code (code / 0x1000) selects the menu group, the rest the item
	protected final void loadContent(short code) {
		ViewGroup view;
		LayoutInflater aFactory = CStock.instance.getLayoutInflater();
		// Groups 1 and 2 share one item space. For example, 4096 (0x1000) and 8192 (0x2000) both
		// give aCode 0, 4109 gives 13 and 8195 gives 3. Item 0 loads login; items 1 to 4, 6, 7 and
		// 11 load the memo layout; item 9 shows the about screen; item 13 loads the password
		// block.
		if (code / 0x1000 == 2 || code / 0x1000 == 1) {
			int aCode = code % 0x1000;
			if (aCode == 0) {
				if (rightPanel != null) {
					ViewGroup viewgroup;
					viewgroup = (LinearLayout) rightPanel;
					if (viewgroup != null)
						viewgroup.removeAllViews();
					view = (ViewGroup) aFactory.inflate(R.layout.cstock_loginsys, viewgroup, true);
					// The found view is cast to CBlockLogin below, so the login layout must hold a
					// block of that type under c_blocklogin.
					rightBlock = (CBlock) view.findViewById(R.id.c_blocklogin);
				}
				if (rightBlock != null) {
					CBlockLogin acblocklogin = (CBlockLogin) rightBlock;
					acblocklogin.setBackBlock(null);
					acblocklogin.InitBlock(false);
				}
			} else if (aCode == 1 || aCode == 2 || aCode == 3 || aCode == 4 || aCode == 6 || aCode == 7
					|| aCode == 11) {
				if (rightPanel != null) {
					ViewGroup viewgroup1;
					viewgroup1 = (LinearLayout) rightPanel;
					if (viewgroup1 != null)
						viewgroup1.removeAllViews();
					view = (ViewGroup) aFactory.inflate(R.layout.ccontent_memo, viewgroup1, true);
					rightBlock = (CBlock) view.findViewById(R.id.c_memoblock);
				}
				// The memo block receives a template id, a mode and a text. For most items only
				// the template id is set, and the text stays empty.
				String szStockCode = "";
				int mode = 0;
				int iTemplateID = 0;
				if (aCode == 1)
				{
					iTemplateID = 207;
					szStockCode = "";
				} else if (aCode == 2)
				{
					iTemplateID = 208;
					szStockCode = "";
				} else if (aCode == 3) {
					// For item 3, the template depends on the user level: 1601 when it is 0, and
					// 1600 otherwise.
					if (AppConfig.userLevel == 0)
					{
						iTemplateID = 1601;
						szStockCode = "";
					} else if (AppConfig.userLevel != 0 || AppConfig.expireDays < 0)
					{
						iTemplateID = 1600;
						szStockCode = "";
					} else
					{
						iTemplateID = 0;
						szStockCode = "";
					}
				} else if (aCode == 4)
				{
					szStockCode = "";
					iTemplateID = 102;
				} else if (aCode == 6)
				{
					szStockCode = "";
					iTemplateID = 104;
				} else if (aCode == 7)// 快捷键菜单
				{
					// Item 7 passes fixed text with mode 116 and template 105. Item 11 passes the
					// text from GetHelpString with mode 0 and the same template.
					szStockCode = "\u5FEB\u6377\u952E\uFF1A\u663E\u793A\u8F6F\u4EF6\u5FEB\u6377\u952E\u64CD\u4F5C\u65B9\u5F0F\n"
							+ "0   \u56DE\u4E3B\u83DC\u5355\n"
							+ "06  \u81EA\u9009\u80A1\n"
							+ "60  \u6caa\u6DF1A\u80A1\u6DA8\u5E45\n"
							+ "61  \u4E0A\u8BC1A\u80A1\u6DA8\u5E45\n"
							+ "62  \u4E0A\u8BC1B\u80A1\u6DA8\u5E45\n"
							+ "63  \u6DF1\u8BC1A\u80A1\u6DA8\u5E45\n"
							+ "64  \u6DF1\u8BC1B\u80A1\u6DA8\u5E45\n"
							+ "65  \u4E0A\u8BC1\u57FA\u91D1\u6DA8\u5E45\n"
							+ "66  \u6DF1\u8BC1\u57FA\u91D1\u6DA8\u5E45\n"
							+ "67  \u4E0A\u8BC1\u503A\u5238\n"
							+ "68  \u6DF1\u5733\u503A\u5238\n"
							+ "69  \u4E2D\u5C0F\u677F\n"
							+ "610 \u6743\u8BC1\u6392\u540D\n"
							+ "\u767B\u5F55\u540E\u5728\u4EFB\u4F55\u9875\u9762\u70B9\u51FB\"\u641C\u7D22\u80A1\u7968\"\u8F93\u5165\u5FEB\u6377\u952E\uFF0C\u90FD\u53EF\u4EE5\u8FDB\u5165\u76F8\u5BF9\u5E94\u7684\u64CD\u4F5C\u9875\u9762\u3002";
					mode = 116;
					iTemplateID = 105;
				} else if (aCode == 11)
				{
					szStockCode = GetHelpString();
					mode = 0;
					iTemplateID = 105;
				}
				if (rightBlock != null) {
					CBlockMemo acbMemo = (CBlockMemo) rightBlock;
					// Each content block here is configured first, then initialised with
					// InitBlock(false), then asked for data.
					acbMemo.setupMemo(null, iTemplateID, mode, szStockCode);
					acbMemo.InitBlock(false);
					acbMemo.RequestData();
				}
			} else if (aCode == 9)// 关于软件
			{
				ShowAbout();
			}
			// This is a separate if, not part of the chain above, so item 13 passes the earlier
			// checks untouched and is handled here; 4109 (0x100D) reaches it.
			if (aCode == 13) {
				if (rightPanel != null) {
					ViewGroup cguy2;
					ViewGroup viewgroup2;
					cguy2 = (LinearLayout) rightPanel;
					if (cguy2 != null)
						cguy2.removeAllViews();
					viewgroup2 = (ViewGroup) aFactory.inflate(R.layout.cstock_changpwd, cguy2, true);
					rightBlock = (CBlock) viewgroup2.findViewById(R.id.c_blockpwd);
				}
				if (rightBlock != null) {
					((CBlockChangePwd) rightBlock).InitBlock(false);
				}
			}
		} else if (code / 0x1000 == 4) {
			// For codes 0x4000 to 0x4FFF, code % 0x4000 equals code - 0x4000. So 16385 gives 1
			// (recommend block), 16590 gives 206 (memo template 206) and 16387 gives 3 (award
			// query). Any other item leaves the panel unchanged.
			int bCode = code % 0x4000;
			if (bCode == 1) {
				if (rightPanel != null) {
					ViewGroup cguy3;
					ViewGroup viewgroup3;
					cguy3 = (LinearLayout) rightPanel;
					if (cguy3 != null)
						cguy3.removeAllViews();
					viewgroup3 = (ViewGroup) aFactory.inflate(R.layout.cstock_recommend, cguy3, true);
					rightBlock = (CBlock) viewgroup3.findViewById(R.id.c_blockrecommend);
				}
				if (rightBlock != null) {
					CBlockRecommend accblockrecommend = (CBlockRecommend) rightBlock;
					accblockrecommend.initViews(null);
					accblockrecommend.InitBlock(false);
					accblockrecommend.SetContentView();
				}
			} else if (bCode == 206) {
				if (rightPanel != null) {
					ViewGroup cguy6;
					ViewGroup viewgroup6;
					cguy6 = (LinearLayout) rightPanel;
					if (cguy6 != null)
						cguy6.removeAllViews();
					viewgroup6 = (ViewGroup) aFactory.inflate(R.layout.ccontent_memo, cguy6, true);
					rightBlock = (CBlock) viewgroup6.findViewById(R.id.c_memoblock);
				}
				if (rightBlock != null) {
					CBlockMemo acmemoblock = (CBlockMemo) rightBlock;
					acmemoblock.setupMemo(null, bCode, 0, "");
					acmemoblock.InitBlock(false);
					acmemoblock.RequestData();
				}
			} else if (bCode == 3) {
				if (rightPanel != null) {
					ViewGroup cguy7;
					ViewGroup viewgroup7;
					cguy7 = (LinearLayout) rightPanel;
					if (cguy7 != null)
						cguy7.removeAllViews();
					viewgroup7 = (ViewGroup) aFactory.inflate(R.layout.cstock_queryaward, cguy7, true);
					rightBlock = (CBlock) viewgroup7.findViewById(R.id.c_blockqueryaward);
				}
				if (rightBlock != null) {
					CBlockQueryAward acblockqueryaward = (CBlockQueryAward) rightBlock;
					acblockqueryaward.setupBlock(null);
					acblockqueryaward.InitBlock(false);
					acblockqueryaward.RequestData();
				}
			}
		} else if (code / 0x1000 == 5) {
			// The same pattern applies to codes 0x5000 to 0x5FFF: 20481 gives 1 and loads the card
			// block set up with 1, while 20682 to 20685 give 202 to 205 and load the memo with
			// that number as its template id.
			int dCode = code % 0x5000;
			if (dCode == 1) {
				if (rightPanel != null) {
					ViewGroup cguy4;
					ViewGroup viewgroup4;
					cguy4 = (LinearLayout) rightPanel;
					if (cguy4 != null)
						cguy4.removeAllViews();
					viewgroup4 = (ViewGroup) aFactory.inflate(R.layout.cstock_blockcard, cguy4, true);
					rightBlock = (CBlock) viewgroup4.findViewById(R.id.c_blockcard);
				}
				if (rightBlock != null) {
					CBlockCard acblockcard = (CBlockCard) rightBlock;
					acblockcard.setupCard(null, 1);
					acblockcard.InitBlock(false);
					acblockcard.RequestData();
				}
			} else if (dCode == 201 || dCode == 202 || dCode == 203 || dCode == 204
					|| dCode == 205) {
				if (rightPanel != null) {
					ViewGroup cguy5;
					ViewGroup viewgroup5;
					cguy5 = (LinearLayout) rightPanel;
					if (cguy5 != null)
						cguy5.removeAllViews();
					viewgroup5 = (ViewGroup) aFactory.inflate(R.layout.ccontent_memo, cguy5, true);
					rightBlock = (CBlock) viewgroup5.findViewById(R.id.c_memoblock);
				}
				if (rightBlock != null) {
					CBlockMemo acmemoblock2 = (CBlockMemo) rightBlock;
					acmemoblock2.setupMemo(null, dCode, 0, "");
					acmemoblock2.InitBlock(false);
					acmemoblock2.RequestData();
				}
			}
		} else if (code / 0x1000 == 3) {
			// Group 3 items open dialogs or post ConnectError instead of inflating a block, and
			// the panel is emptied before any of them. For example, 12296 (0x3008) gives 8, the
			// font dialog, and 12301 gives 13, the refresh dialog.
			int cCode = code % 0x1000;
			if (rightPanel != null)
				rightPanel.removeAllViews();
			if (cCode == 8) {
				RadioGroup rgFontSize = createRadioGroup();
				RadioButton rbLargeFont = new RadioButton(getContext());
				rbLargeFont.setText("\u5927\u5B57\u4F53"); // 大字体
				final LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rbLargeFont.setLayoutParams(lay);
				final RadioButton rbSmallFont = new RadioButton(getContext());
				LinearLayout.LayoutParams lay2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rbSmallFont.setText("\u5C0F\u5B57\u4F53"); // 小字体
				rbSmallFont.setLayoutParams(lay2);
				RadioButton rbDefaultFont = new RadioButton(getContext());
				LinearLayout.LayoutParams lay3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rbDefaultFont.setText("\u9ED8\u8BA4\u5B57\u4F53"); // 默认字体
				rbDefaultFont.setLayoutParams(lay3);
				rgFontSize.addView(rbLargeFont);
				rgFontSize.addView(rbSmallFont);
				rgFontSize.addView(rbDefaultFont);
				rgFontSize.setOnCheckedChangeListener(new FontCheckListener(this, rbLargeFont,
						rbSmallFont, rbDefaultFont));
				// Stored sizes 19, 13 and 16 check the first, second and third button; any other
				// AppConfig.fontSize value leaves none of them checked.
				rbLargeFont.setChecked(AppConfig.fontSize == 19);
				rbSmallFont.setChecked(AppConfig.fontSize == 13);
				rbDefaultFont.setChecked(AppConfig.fontSize == 16);
				AlertDialog.Builder RemindDialog = new AlertDialog.Builder(getContext());
				RemindDialog.setTitle("\u5B57\u4F53\u8BBE\u7F6E"); // 字体设置
				RemindDialog.setView(rgFontSize);
				RemindDialog.setPositiveButton("\u786E\u5B9A",
						new FontConfirmListener(this, rbLargeFont, rbSmallFont, rbDefaultFont)); // 确定
				RemindDialog.setNegativeButton("\u53D6\u6D88", new FontCancelListener(this)); // 取消
				AlertDialog dialog = RemindDialog.create();
				dialog.show();
			} else if (cCode == 10) {
				RadioGroup rgHome = createRadioGroup();
				final RadioButton rbExclass = new RadioButton(getContext());
				rbExclass.setText("\u7ECF\u5178\u4E5D\u5BAB\u683C"); // 经典九宫格
				rbExclass.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				final RadioButton rbDefault = new RadioButton(getContext());
				LinearLayout.LayoutParams lay2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rbDefault.setText("\u9ED8\u8BA4\u4E3B\u9875"); // 默认主页
				rbDefault.setLayoutParams(lay2);
				// Each button has its own check listener, unlike the font dialog, which listens on
				// the group. The initial checks compare AppConfig.homePage with homePageClassic
				// and homePageDefault.
				rbExclass.setOnCheckedChangeListener(new HomeCheckListener(this, rbExclass,
						rbDefault));
				rbDefault.setOnCheckedChangeListener(new DefaultCheckListener(this, rbExclass,
						rbDefault));

				rgHome.addView(rbExclass);
				rgHome.addView(rbDefault);
				rbExclass.setChecked(AppConfig.homePage == AppConfig.homePageClassic);
				rbDefault.setChecked(AppConfig.homePage == AppConfig.homePageDefault);
				AlertDialog.Builder RemindDialog = new AlertDialog.Builder(getContext());
				RemindDialog.setTitle("\u4E3B\u9875\u8BBE\u7F6E"); // 主页设置
				RemindDialog.setView(rgHome);
				RemindDialog.setPositiveButton("\u786E\u5B9A", new HomeConfirmListener(this,
						rbExclass, rbDefault)); // 确定
				RemindDialog.setNegativeButton("\u53D6\u6D88", new HomeCancelListener(this)); // 取消
				AlertDialog dialog = RemindDialog.create();
				dialog.show();
			} else if (cCode == 12) {
				ConnectError();
			} else if (cCode == 13) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				layout.setOrientation(LinearLayout.VERTICAL);
				TextView tvTips = new TextView(getContext());
				tvTips.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				tvTips.setTextColor(AppConfig.textColor);
				tvTips.setTextSize(AppConfig.fontSize);
				tvTips.setText("\u5237\u65B0\u9891\u7387\u8303\u56F4\uFF1A6-999\u79D2\u3000\u3000\u3000");
				// The text field starts with the current AppConfig.refreshInterval, with the
				// cursor at the end, and the input filter caps it at four characters.
				final ymEditBox editbox = ymEditBox.create(getContext(), 1, true);
				editbox.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
				editbox.getEditText().setTextSize(AppConfig.fontSize);
				editbox.getEditText().setMaxLines(1);
				editbox.getEditText().setText(AppConfig.refreshInterval + "");
				editbox.getEditText().setSelection(editbox.getEditText().getText().length());
				editbox.setMaxLength(3);
				layout.addView(tvTips);
				layout.addView(editbox);
				AlertDialog.Builder RemindDialog = new AlertDialog.Builder(getContext());
				RemindDialog.setTitle("\u5237\u65B0\u9891\u7387\u8BBE\u7F6E"); // 刷新频率设置
				RemindDialog.setView(layout);
				// The dialog has no buttons of its own. The edit box's OK and cancel listeners
				// receive the dialog, and they are attached only after create and show have run.
				AlertDialog dialog = RemindDialog.create();
				dialog.show();
				editbox.setOkListener(new RefreshConfirmListener(this, editbox, dialog));
				editbox.setCancelListener(new RefreshCancelListener(this, dialog));
			}
		}
	}
}
