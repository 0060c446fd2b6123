/*
 * Shows the model's group items in an ExpandableListView beside a detail area, where setData
 * builds the control for the chosen page. applyStyle reads groups into menuItems and their
 * children into subMenuItems, adds the list and detail views, and opens the page of the default
 * group. setVisibilityFromAttr, goBack and handleLink all open pages through setData, which
 * records each element in history.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.common.CtrlDefines;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

/**
 * List-style menu: an expandable list on the left and the chosen module's control on the right.
 * Each applyStyle clears menuItems and subMenuItems and reads them again from the model.
 */
public class EmClassListMenu extends EmClassCtrl {
	/**
	 * Only group items are kept here, unlike the grid menu, and subMenuItems holds their child
	 * lists at the same indexes.
	 */
	public List menuItems = new ArrayList();
    public List subMenuItems = new ArrayList();
    //左侧列表导航
    protected ExpandableListView listView = null;
    //右侧内容布局容器
    protected LinearLayout detailLayout = null;
    //当前组索引
    protected int groupIndex = -1;
    //当前子项索引
    protected int childIndex = -1;
    //菜单导航适配器
    protected MenuListAdapter listAdapter = null;
    boolean expanded = true;
    /**
     * Position of the selected group; setVisibilityFromAttr sets it to the matched index.
     */
    int groupPosition = 0;
    int childPosition = 0;
    //保存当前选择的模块信息
    BasicNameValuePair selectedItem = null;
    //已打开模块的历史，供返回使用
    Vector history = new Vector();
    
    public EmClassListMenu(Context context) {
		super(context);
	}
    
    public EmClassListMenu(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
    
    /**
     * Each non-null element is pushed onto history before its control is built, even if the
     * factory returns null for its type. The detail area is emptied in every such case.
     */
    public final void setData(ElementInfo el)
    {
    	if (el == null) { return;}
    	history.add(el);
        //隐藏键盘
        CTrade.m_instance.hideSoftKeyboardAndErrorWin();
        // 清空右侧布局容器，并生成指定的控件；
        this.detailLayout.removeAllViews();
        this.detailLayout.removeAllViewsInLayout();
        
        EmCtrlFactory emCtrlFactory = EmCtrlFactory.getInstance();
        EmBaseCtrl ctrl = emCtrlFactory.createControl(getContext(), el.getType());
        // The control becomes this control's only child and is put into detailLayout before
        // applyStyle and the show callbacks run.
        if (ctrl != null)
        {
            ctrl.setData(el);
            ctrl.registerCtrl();
            ctrl.setParentIndex(getIndex());
            clearChildren();
            addChild(ctrl);
            ctrl.applyLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            this.detailLayout.addView(ctrl);
            ctrl.applyStyle();
            ctrl.onShow();
            ctrl.onShown();
        }
    }
    
    @Override
    public final boolean setVisibilityFromAttr(String paramStr1, String paramStr2, String paramStr3){
    	if((paramStr1 == null) || (paramStr2 == null)){
    		return true;
    	}else if (ColorParser.valueKey.equals(paramStr1)){
    		
    		//调用parseID静态方法，解析模块标识
    		int id = ValueParser.parse(paramStr2);
    		// Finds the first group whose parsed value equals the id; when none matches, the call
    		// still returns true and nothing changes.
    		for (int i = 0; i < this.menuItems.size(); i++)
    		{
    			if (id != ValueParser.parse(((BasicNameValuePair)this.menuItems.get(i)).getValue())) {
    				continue;
    			}
    			
    			this.groupPosition = 0;
                // Scans the same list for the same id, so groupPosition ends equal to i.
                for (int j = 0; j < this.menuItems.size(); j++)
                {
                  if (ValueParser.parse(((BasicNameValuePair)this.menuItems.get(j)).getValue()) != id) {
                    continue;
                  }
                  this.groupPosition = j;
                  break;
                }
                
                // Child selection goes back to the first child, and the adapter is told to redraw
                // before the page opens.
                this.childPosition = 0;
                this.childIndex = 0;
                this.listAdapter.notifyDataSetChanged();
           
    			this.selectedItem =(BasicNameValuePair)this.menuItems.get(i);
    			ElementInfo el = EmCtrlFactory.getInstance().findPage(id);
                setData(el);
    			return true;
    		}
    		return true;
    	}else{
    		return super.setVisibilityFromAttr(paramStr1,paramStr2,paramStr3);
    	}
    }
    
    @Override
    public final void applyStyle(){
    	super.applyStyle();
    	if(model == null){
    		return;
    	}else{
    		// Clears both lists so that repeated styling does not duplicate entries.
    		if(this.subMenuItems.size() > 0){
    			this.subMenuItems.clear();
    		}
    		if(this.menuItems.size() > 0){
    			this.menuItems.clear();
    		}
    		setData(this.model.getChildInfo(getIndex()));
    		setOrientation(0);
    		// The list view is made once and reused across rebuilds, while a new adapter is bound
    		// on every call.
    		if(this.listView == null){
    			this.listView = new ExpandableListView(getContext());
    			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1,-2);
    			params1.weight =12.0F;
    			this.listView.setLayoutParams(params1);
    			this.listView.setCacheColorHint(0);
    			this.listView.setGroupIndicator(null);
    			this.listView.setDivider(getResources().getDrawable(R.drawable.ctrade_list_divider));
    			this.listView.setOnGroupClickListener(new GroupClickListener(this));
    			this.listView.setOnChildClickListener(new ChildClickListener(this));
    		}
    		
    		this.listAdapter = new MenuListAdapter(this);
    		this.listView.setAdapter(this.listAdapter);
    		Vector menu = model.getChildren();
    		int i=0; 
    		while(true){
    			if(i >= menu.size()){
    				if(this.detailLayout == null){
		    			LinearLayout.LayoutParams parmas2 = new LinearLayout.LayoutParams(-1,-1);
		    			parmas2.weight = 3.0F;
		    			detailLayout = createLayout(parmas2,1);
    				}
    				addView(this.listView);
    				addView(this.detailLayout);
    				// A default index of -1, or one beyond the groups, means item 0. The index
    				// selects a group in menuItems, whose value names the page to open. Nothing is
    				// shown when there are no groups.
    				int defaultItem = this.model.getDefaultIndex();
    				if(defaultItem == -1 || defaultItem >= this.menuItems.size()){
    					defaultItem = 0;
    				}
    				if(this.menuItems.size() == 0){
    					return ;
    				}
    				this.selectedItem = ((BasicNameValuePair)this.menuItems.get(defaultItem));
    				this.listView.setSelectedChild(0, 0, true);
    				ElementInfo el =EmCtrlFactory.getInstance().findPage(ValueParser.parse(this.selectedItem.getValue()));
    				setData(el);
    				return ;
    			}
    			
    			ConfigItem menuItem = (ConfigItem)menu.get(i);
    			// Items that are not groups are skipped, so menuItems and subMenuItems grow
    			// together.
    			if(menuItem.isGroup()){
    				this.menuItems.add(new BasicNameValuePair(menuItem.getName(), String.valueOf(menuItem.getValue())));
                    Vector subMenu = menuItem.getChildren();
                    List subMenuItem = new ArrayList();
                    for(int j=0; j<subMenu.size(); j++){
                    	ConfigItem subItem = (ConfigItem)subMenu.get(j);
                    	subMenuItem.add(new BasicNameValuePair(subItem.getName(),String.valueOf(subItem.getValue())));
                    }
                    this.subMenuItems.add(subMenuItem);
                    
    			}
    			i++;
    		}
    	}
    }
    
    @Override
    public final Object getAttribute(String paramStr)
    {
        if (paramStr == null)
            return null;
        if (ColorParser.nameKey.equals(paramStr))
            return this.selectedItem != null ? this.selectedItem.getName() : "";
        if (ColorParser.valueKey.equals(paramStr))
            return this.selectedItem != null ? this.selectedItem.getValue() : Integer.valueOf(-1);
        else
            return super.getAttribute(paramStr);
    }

    /**
     * Reopens the module shown before the current one; false when there is none.
     */
    public final boolean goBack()
    {
    	// setData pushes again what it opens, so both the current and the previous entry are
    	// removed first. With history [A, B, C], C and B are removed and B is reopened, leaving
    	// [A, B].
    	if (history.size() < 2)
    	{
    		return false;
    	}
    	history.remove(history.size() - 1);
    	ElementInfo previous = (ElementInfo) history.remove(history.size() - 1);
    	setData(previous);
    	return true;
    }

    /**
     * Opens a link target in the detail area: for CtrlDefines.LINK_PAGE the page with this id.
     * False when the kind is unknown or no such page exists.
     */
    public final boolean handleLink(String kind, int pageId, Object extra)
    {
    	if (!CtrlDefines.LINK_PAGE.equals(kind))
    	{
    		return false;
    	}
    	ElementInfo page = EmCtrlFactory.getInstance().findPage(pageId);
    	// A page id with no page leaves the current view and history unchanged.
    	if (page == null)
    	{
    		return false;
    	}
    	setData(page);
    	return true;
    }
}
