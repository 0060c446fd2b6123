/*
 * Builds a paged grid menu from the model's children and opens the chosen module's control over
 * it. applyStyle reads every top-level item into menuItems, and each group item's children into a
 * submenu list. buildGridView then lays the group items out on ViewPager pages of rows by cols
 * cells, with a row of page dots under the pager. setVisibilityFromAttr picks an item by id and
 * passes it to showItem, which builds the control and puts it on a new page inside contentFrame.
 * pageViews works as a stack over contentFrame, with the grid at the bottom and at most one module
 * page on top; isBusy pops that page and isAutoRefresh reports whether only the grid is left.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public class EmClassGridMenu extends EmClassCtrl {
	/**
	 * Every top-level model item, group or not, in model order, as name and value pairs.
	 */
	private List menuItems = new ArrayList();
	/**
	 * Submenus of group items only, in the same order as the group items passed to buildGridView.
	 */
	private List subMenuItems = new ArrayList();
	// Submenu of each entry in menuItems, at the same index, or null for a non-group item.
	private List itemSubMenus = new ArrayList();
	FrameLayout contentFrame = null;
	private RelativeLayout pagerLayout =null;
	RelativeLayout rootLayout = null;
	/**
	 * Views in contentFrame, bottom first: the grid, then the current module page if one is open.
	 */
	Vector pageViews = new Vector();
	/**
	 * Each cell that buildItemView creates is appended here.
	 */
	private Vector itemViews =new Vector();
    //保存当前选择的模块信息
	BasicNameValuePair selectedItem = null;
	int selectedIndex = 0;
	private LinearLayout currentPage = null;
	List gridPages = null;
	/**
	 * Default cell size, replaced by the configured item width and height each time a cell is
	 * built.
	 */
	private int itemWidth = 90;
	private int itemHeight = 100;
	
	public EmClassGridMenu(Context paramContext) {
		super(paramContext);
	}
	
	public EmClassGridMenu(Context paramContext,AttributeSet paramAttributeSet) {
		super(paramContext,paramAttributeSet);
	}
	
	/**
	 * Builds one page with rows equal-weight rows of cols equal-weight cells, filling cell i with
	 * menu[start+i] while i < end-start and padding the rest with empty cells. For example,
	 * rows=2, cols=3, start=6, end=8 gives items 6 and 7, then four blank cells. subMenu, when
	 * given, must be indexed in step with menu.
	 */
	private LinearLayout buildPageLayout(int rows,int cols,int start,int end,List menu,List subMenu){
		LinearLayout pageLayout = new LinearLayout(getContext());
		pageLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
		// Gravity 17 centres the rows, and orientation 1 stacks them vertically.
		pageLayout.setGravity(17);
		pageLayout.setOrientation(1);
		LinearLayout lineLayout = null;
		for(int i=0; i<(rows*cols); i++){
			// Starts a new horizontal row at every multiple of cols.
			if(i%cols == 0){
				lineLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(-1,-1);
				lineLayoutParams.weight = 1.0F;
				lineLayout.setOrientation(0);
				lineLayout.setLayoutParams(lineLayoutParams);
				pageLayout.addView(lineLayout);
			}
			// Positions past the last item still get a weighted empty cell, so that a short last
			// page keeps the same cell sizes.
			if(i < (end-start)){
				BasicNameValuePair item = (BasicNameValuePair)menu.get(i+start);
				if(subMenu ==null){
					lineLayout.addView(buildItemView(item,null));
				}else{
					lineLayout.addView(buildItemView(item,(List)subMenu.get(i+start)));
				}
			}else{
				LinearLayout cellLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(-1,-1);
				cellLayoutParams.weight = 1.0F;
				cellLayout.setGravity(17);
				cellLayout.setLayoutParams(cellLayoutParams);
				lineLayout.addView(cellLayout);
			}
		}
		return pageLayout;
	}
	
	/**
	 * Makes one cell for a menu item, trying three sources in turn: a bitmap from the image
	 * factory, then a drawable resource named img_ plus the parsed id, then the caption as text.
	 * Each kind gets a click listener that receives this control, the item, its submenu and the
	 * id.
	 */
	private LinearLayout buildItemView(BasicNameValuePair menuItem,List subMenuItem){
		int identifier = 0;
		int itemId = ValueParser.parse(menuItem.getValue());
		String caption = menuItem.getName();
		LinearLayout cellLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams cellLayoutParam = new LinearLayout.LayoutParams(-1,-1);
		cellLayoutParam.weight = 1.0F;
		// Margins are read from config for every cell, defaulting to 0.
		cellLayoutParam.topMargin = getConfigIntDefault(ColorParser.topMarginKey, 0);
		cellLayoutParam.bottomMargin = getConfigIntDefault(ColorParser.bottomMarginKey,0);
		cellLayoutParam.leftMargin = getConfigIntDefault(ColorParser.leftMarginKey,0);
		cellLayoutParam.rightMargin = getConfigIntDefault(ColorParser.rightMarginKey,0);
		cellLayout.setGravity(17);
		cellLayout.setLayoutParams(cellLayoutParam);
		// The current field value is the default, so once config sets a size, later cells keep it.
		itemWidth = getConfigIntDefault(ColorParser.itemWidthKey,itemWidth);
		itemHeight = getConfigIntDefault(ColorParser.itemHeightKey,itemHeight);
		//创建模块按钮,优先使用IMG方式
		if(CTrade.m_imageFactory.hasImage(itemId)){
			LinearLayout.LayoutParams mImgParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
			ImageView mImg = new ImageView(getContext());
			mImg.setLayoutParams(mImgParams);
			mImg.setScaleType(ImageView.ScaleType.FIT_XY);
			mImg.setBackgroundDrawable(new BitmapDrawable(CTrade.m_imageFactory.getImage(itemId)));
			mImg.setOnClickListener(new ImageItemClickListener(this,menuItem,subMenuItem,itemId));
			cellLayout.addView(mImg);
		}else{
			String iconName = "img_"+itemId;
			String pkgName = getContext().getPackageName();
			// getIdentifier returns 0 when no drawable has this name, which selects the text
			// fallback below.
			identifier = getResources().getIdentifier(pkgName+":drawable/"+iconName, null,null);
			if (identifier == 0) {
				//使用文字替代ICON显示
				LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
				TextView mText = new TextView(getContext());
				mText.setLayoutParams(mTextParams);
				// A caption longer than two characters is broken after its second character, so
				// "ABCD" becomes "AB" over "CD".
				if(caption.length() > 2){
					caption = caption.substring(0, 2)+"\n"+caption.substring(2);
				}
				mText.setText(caption);
				
				mText.setTextSize(getConfigIntDefault(ColorParser.textSizeKey,18));
				mText.setTextColor(getConfigDimension(ColorParser.textColorKey,0xFFE0E0E0));
				mText.setGravity(getConfigValue(ColorParser.gravityKey, 17));
				mText.setOnClickListener(new TextItemClickListener(this,menuItem,subMenuItem,itemId));
				cellLayout.addView(mText);
			} else {
				//基于ICON属性显示模块
				LinearLayout.LayoutParams mImgParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
				ImageView mImg = new ImageView(getContext());
				mImg.setLayoutParams(mImgParams);
				mImg.setBackgroundResource(identifier);
				mImg.setScaleType(ImageView.ScaleType.FIT_XY);
				mImg.setOnClickListener(new IconItemClickListener(this,menuItem,subMenuItem,itemId));
				cellLayout.addView(mImg);
				
			}
		}
		itemViews.add(cellLayout);
		return cellLayout;
	}
	
	/**
	 * Builds the grid: a pager of pages and a dot row pinned to the bottom. The page count is the
	 * ceiling of items over page size, so 7 items on a 2x3 grid give 7/6 = 1, plus 1 for the
	 * remainder, making 2 pages. An empty menu gives no pages and no dots.
	 */
	RelativeLayout buildGridView(List menu,List subMenu){
		RelativeLayout gridView = new RelativeLayout(getContext());
		gridView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
		applyStyle(gridView);
		int rows = this.model.getRows();
		int cols = this.model.getCols();
		int pageSize = rows*cols;
		int menuSize = menu.size();
		int pageNum = menuSize/pageSize;
		if(menuSize % pageSize != 0){
			pageNum++;
		}
		LinearLayout indexLayout = new LinearLayout(getContext());
		indexLayout.setOrientation(0);
		RelativeLayout.LayoutParams indexLayoutParams = new RelativeLayout.LayoutParams(-1,-2);
		// Rule 12 pins the dot row to the parent's bottom, and the id lets the pager be placed
		// above it.
		indexLayoutParams.addRule(12);
		indexLayoutParams.topMargin = 5;
		indexLayoutParams.bottomMargin = 5;
		indexLayout.setLayoutParams(indexLayoutParams);
		indexLayout.setId(1000);
		indexLayout.setGravity(17);
		gridView.addView(indexLayout);
		
		RelativeLayout.LayoutParams pagerViewParams = new RelativeLayout.LayoutParams(-1,-1);
		pagerViewParams.addRule(10);
		// Rule 10 aligns the pager to the top and rule 2 keeps it above the dot row, so the two
		// never overlap.
		pagerViewParams.addRule(2, indexLayout.getId());
		ViewPager pagerView = new ViewPager(getContext());
		pagerView.setLayoutParams(pagerViewParams);
		List pageList = new ArrayList();
		for(int j=0; j<pageNum; j++){
			// Only the last page ends at menuSize, and every earlier page takes a full pageSize
			// slice.
			if(j == (pageNum-1)){
				if((j*pageSize) < menuSize){
					pageList.add(buildPageLayout(rows,cols,j*pageSize,menuSize,menu,subMenu));
				}
			}else{
				pageList.add(buildPageLayout(rows,cols,j*pageSize,(j+1)*pageSize,menu,subMenu));
			}
		}
		pagerView.setAdapter(new GridPagerAdapter(this,pageList));
		pagerView.setCurrentItem(0);
		// The listener keeps this array, and the loop below fills it, so the listener sees the
		// dots once they exist.
		ImageView[] imageViews = new ImageView[pageList.size()];
		ViewPager.OnPageChangeListener pagerChangeListener = new OnGridPageChangeListener(this,imageViews);
		pagerView.setOnPageChangeListener(pagerChangeListener);
		gridView.addView(pagerView);
		
		for(int i =0; i< pageList.size(); i++){
			ImageView indexItemView = new ImageView(getContext());
			LinearLayout.LayoutParams indexItemViewParams = new LinearLayout.LayoutParams(20,20);
			indexItemViewParams.setMargins(10,1,10,1);
			indexItemView.setLayoutParams(indexItemViewParams);
			imageViews[i] = indexItemView;
			// The first dot starts focused to match setCurrentItem(0).
			if(i == 0){
				imageViews[i].setBackgroundResource(R.drawable.ctrade_page_indicator_focused);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.ctrade_page_indicator);
			}
			indexLayout.addView(imageViews[i]);
		}
		return gridView;
	}
	
	/**
	 * Opens the page for a menu item over the grid. It does nothing when el is null or the factory
	 * makes no control. The control becomes this control's only child and is set up and shown. Any
	 * previous module page is then taken out of the frame and the stack before a new page is made,
	 * so the grid never has more than one page over it.
	 */
	void showItem(BasicNameValuePair menu, ElementInfo el,List subMenuItem)
	{
		LinearLayout titleLayout = null;
		if (el == null) { return;};
		
		//隐藏键盘
		CTrade.m_instance.hideSoftKeyboardAndErrorWin();
		
		EmCtrlFactory emCtrlFactory = EmCtrlFactory.getInstance();
		EmBaseCtrl ctrl = emCtrlFactory.createControl(getContext(), el.getType());
		if (ctrl != null)
		{
			clearChildren();
			addChild(ctrl);
			ctrl.setData(el);
			ctrl.registerCtrl();
			ctrl.setParentIndex(getIndex());
			ctrl.applyLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			ctrl.applyStyle();
			ctrl.onShow();
			ctrl.onShown();
			
			if (currentPage != null) {
				contentFrame.removeView(currentPage);
				pageViews.remove(currentPage);
				currentPage.removeAllViews();
				currentPage.removeAllViewsInLayout();
			}
			currentPage = new LinearLayout(getContext());
			currentPage.setOrientation(1);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1,-1);
			currentPage.setLayoutParams(params1);
			applyStyle(currentPage);
			ControlCloseListener ccl=new ControlCloseListener(this);
			currentPage.setOnClickListener(ccl);
			contentFrame.addView(currentPage);
			pageViews.add(currentPage);	
			
			//创建标题栏
			boolean configValue = getConfigBoolean(ColorParser.showTitleKey, true);
			// The title bar appears only when config allows it, the item is not equal to any
			// top-level entry and its submenu is non-empty. BasicNameValuePair compares by name
			// and value, so an item picked from menuItems gets no title.
			if(configValue && menuItems.indexOf(menu) == -1){
				if((menu != null) && (subMenuItem != null)){
					if(subMenuItem.size() != 0){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-2);
						titleLayout = (LinearLayout)inflate(getContext(), R.layout.ctrade_navititle, null);
						titleLayout.setOrientation(0);
						titleLayout.setGravity(16);
						params.topMargin = 3;
						titleLayout.setLayoutParams(params);
						TextView switchBtn = (TextView)titleLayout.findViewById(R.id.navi_ctrade_btn_switch);
						// The switch button is hidden but still gets its listener.
						switchBtn.setVisibility(View.INVISIBLE);
						TitleSwitchClickListener switchListener=new TitleSwitchClickListener(this);
						switchBtn.setOnClickListener(switchListener);
						TextView title = (TextView)titleLayout.findViewById(R.id.navi_title);
						title.setTextSize(getConfigIntDefault(ColorParser.titleTextSizeKey,16));
						title.setTextColor(getConfigDimension(ColorParser.titleTextColorKey,0xFF000000));
						title.setText(menu.getName());
						ImageView btn_moveLeft =(ImageView)titleLayout.findViewById(R.id.navi_btn_moveleft);
						btn_moveLeft.setOnClickListener(new MoveLeftClickListener(this,subMenuItem));
						ImageView btn_moveRight = (ImageView)titleLayout.findViewById(R.id.navi_btn_moveright);
						btn_moveRight.setOnClickListener(new MoveRightClickListener(this, subMenuItem));
					}
				}
				if(titleLayout != null){
					currentPage.addView(titleLayout);
				}
			}
			currentPage.addView(ctrl);
			// In a FrameLayout the last child in front is drawn on top, so the module page covers
			// the grid.
			contentFrame.bringChildToFront(currentPage);
		}
	}
	
	@Override
	public final boolean isAutoRefresh()
	{
		// True while only the grid, or nothing, is in the stack.
		return pageViews.size() <= 1;
	}
	
	@Override
	public final boolean setVisibilityFromAttr(String paramStr1, String paramStr2, String paramStr3)
	{
		// When either key or value is null, the call returns true and does nothing.
		if((paramStr1 == null) || (paramStr2 == null)){
			return true;
		} else if (ColorParser.valueKey.equals(paramStr1)) {
			// Selects the first top-level item whose parsed value equals the given id, opens its
			// page and runs the "itemClick" action. The call returns true even when no item
			// matches.
			int id = ValueParser.parse(paramStr2);
			for (int i = 0; i < this.menuItems.size(); i++) {
				if (id == ValueParser.parse(((BasicNameValuePair)this.menuItems.get(i)).getValue())) {
					this.selectedItem = ((BasicNameValuePair)this.menuItems.get(i));
					ElementInfo el = EmCtrlFactory.getInstance().findPage(id);
					// itemSubMenus is indexed in step with menuItems and holds null for
					// non-group items.
					showItem(selectedItem,el,((List)this.itemSubMenus.get(i)));
					runActionOnCtrl(this, "itemClick");
					break;
				}
			}
			return true;
			
		} else {
			return super.setVisibilityFromAttr(paramStr1, paramStr2, paramStr3);
		}
	}
	
	/**
	 * Rebuilds the whole grid from the model. The old frame is removed and the item lists and
	 * page stack are cleared before they are filled again.
	 */
	@Override
	public final void applyStyle()
	{
		// Receives only the group items, so these are the only ones that appear as grid cells.
		List gridList = new ArrayList();
		// On a rebuild the old frame and all cached lists are dropped, so no items or pages are
		// carried over from the last model.
		if(contentFrame != null){
			contentFrame.removeAllViews();
			contentFrame.removeAllViewsInLayout();
			removeView(contentFrame);
			pageViews.clear();
			menuItems.clear();
			subMenuItems.clear();
			itemSubMenus.clear();
		}
		super.applyStyle();
		if(model == null){
			return;
		}else{
			setData(model.getChildInfo(getIndex()));
			Vector gridMenu = model.getChildren();
			for(int i=0; i<gridMenu.size(); i++){
				ConfigItem gridItem = (ConfigItem)gridMenu.get(i);
				Vector subGridMenu = gridItem.getChildren();
				menuItems.add(new BasicNameValuePair(gridItem.getName(), String.valueOf(gridItem.getValue())));
				List subMenuItem = null;
				if(gridItem.isGroup()){
					gridList.add(new BasicNameValuePair(gridItem.getName(), String.valueOf(gridItem.getValue())));
					subMenuItem = new ArrayList();
					for(int j =0; j< subGridMenu.size(); j++){
						ConfigItem subItem = (ConfigItem)subGridMenu.get(j);
						subMenuItem.add(new BasicNameValuePair(subItem.getName(),String.valueOf(subItem.getValue())));
					}
					subMenuItems.add(subMenuItem);
				}
				// Gets an entry for every item, null for non-groups, so it stays index-aligned
				// with menuItems.
				itemSubMenus.add(subMenuItem);
			}
			contentFrame = new FrameLayout(getContext());
			FrameLayout.LayoutParams contentFrameParams = new FrameLayout.LayoutParams(-1,-1);
			contentFrame.setLayoutParams(contentFrameParams);
			
			// gridList and subMenuItems each gain an entry only for group items, in the same
			// order, so index i matches in both as buildPageLayout needs.
			pagerLayout = buildGridView(gridList,subMenuItems);
			pageViews.add(pagerLayout);
			contentFrame.addView(pagerLayout);
			addView(contentFrame);
		}
	}
	
	@Override
	public final Object getAttribute(String paramStr){
		if(paramStr == null){
			return null;
		}else if(ColorParser.nameKey.equals(paramStr)){
			return this.selectedItem != null ? this.selectedItem.getName() : "";
		}else if(ColorParser.valueKey.equals(paramStr)){
			// The value is the selected item's value string, or Integer -1 when nothing is
			// selected.
			return this.selectedItem != null ? this.selectedItem.getValue() : Integer.valueOf(-1);
		}else if(ColorParser.autoRefreshKey.equals(paramStr)){
			return Boolean.valueOf(isAutoRefresh());
		}
		return super.getAttribute(paramStr);
	}
	
	@Override
	public final boolean isBusy(){
		// Removes the top module page and returns true; with only the grid left it removes nothing
		// and returns false.
		boolean bRet = false;
		if(pageViews.size() > 1){
			View v = (View)pageViews.remove(pageViews.size()-1);
			contentFrame.removeView(v);
			bRet =true;
		}
		return bRet;
	}
}
