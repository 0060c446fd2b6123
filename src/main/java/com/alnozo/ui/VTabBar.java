/*
 * Tab bar whose header row holds one TextView per title, with dividers between them, above a
 * content area inflated from a layout. Most styling setters only change fields read while tabs are
 * built, so they must run before setTabTitles. selectTab works by clicking a tab's view.
 * updateSelection restyles the old and new tabs by position and clears the content area unless
 * keepTabViews is set. tabWidth is the header's measured width divided by the tab count.
 */
package com.alnozo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

public class VTabBar extends VBaseView {

	protected LinearLayout contentLayout = null;
	protected RelativeLayout headerLayout = null;
	protected LinearLayout headerTabsLayout = null;
	protected int tabWidth = 0;
    /**
     * Holds only the tab TextViews in title order, not the dividers, so selectedIndex indexes it
     * directly.
     */
    protected java.util.Vector tabViews = new java.util.Vector(); //TextView
	protected ViewProvider tabSelectListener = null;
	protected TabListener tabListener = null;
	/**
	 * When false, updateSelection empties the content area on every call.
	 */
	protected boolean keepTabViews = false;

	/**
	 * -1 means no tab is selected; an index outside tabViews is stored but styles nothing.
	 */
	public int selectedIndex = -1;
    int normalTextColor = Color.BLACK;
    int selectedTextColor = Color.WHITE;

    /**
     * Background ids from the attribute constructor; -1 means the attribute was missing, and that
     * skips the background.
     */
    private int headerBgRes;
    private int contentBgRes;
    private boolean showHeader;
    
    private int textSize = 14;
    private int dividerRes = 0;
    private int dividerWidth = 0;
    
    /**
     * Background ids for selected and normal tabs by position; they stay 0 until
     * setSelectedBackgrounds and setItemBackgrounds run.
     */
    int selectedMiddleRes = 0;
    int selectedLeftRes = 0;
    int selectedRightRes = 0;
    int itemMiddleRes = 0;
    int itemLeftRes = 0;
    int itemRightRes = 0;

    private boolean wrapTabWidth = false;
    private int tabGravity = Gravity.LEFT;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    
	public VTabBar(Context context)
	{
		super(context);
		initViews();
	}
	
	public VTabBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
        // Attribute index 0 is the selected text color, 1 the normal one, 2 and 3 the header and
        // content backgrounds, and 4 showHeader.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget);

        if(a != null) {
        	normalTextColor = a.getColor(1, Color.BLACK);
        	selectedTextColor = a.getColor(0, Color.WHITE);
        	headerBgRes = a.getResourceId(2, -1);
        	contentBgRes = a.getResourceId(3, -1);
        	showHeader = a.getBoolean(4, false);
        }
		
		// Attributes are read before initViews so the background ids are known when the layout is
		// inflated.
		initViews();
	}

	// Restores the normal look of the previously selected tab and highlights the tab at index
	static void updateSelection(VTabBar bar, int index)
	{
		// The content area is cleared even when index equals the current selection.
		if(!bar.keepTabViews && bar.contentLayout != null) {
			bar.contentLayout.removeAllViews();
			bar.contentLayout.removeAllViewsInLayout();
		}
		if(bar.selectedIndex != index) {
			// The old tab is restored only if its index is valid. Position decides the background,
			// with index 0 checked first, so a single tab uses the left style.
			if(bar.selectedIndex >= 0 && bar.selectedIndex <= bar.tabViews.size()-1) {
				((TextView)bar.tabViews.get(bar.selectedIndex)).setTextColor(bar.normalTextColor);
				if(bar.selectedIndex == 0) {
					((TextView)bar.tabViews.get(bar.selectedIndex)).setBackgroundResource(bar.itemLeftRes);
				}
				else if(bar.selectedIndex == bar.tabViews.size()-1) {
					((TextView)bar.tabViews.get(bar.selectedIndex)).setBackgroundResource(bar.itemRightRes);
				}
				else {
					((TextView)bar.tabViews.get(bar.selectedIndex)).setBackgroundResource(bar.itemMiddleRes);
				}
			}
			// Example: going from 2 to 0 of 3 tabs gives tab 2 the normal right background and tab
			// 0 the selected left one.
			bar.selectedIndex = index;
			if(bar.selectedIndex >= 0 && bar.selectedIndex <= bar.tabViews.size()-1) {
				((TextView)bar.tabViews.get(bar.selectedIndex)).setTextColor(bar.selectedTextColor);
				if(bar.selectedIndex == 0) {
					((TextView)bar.tabViews.get(bar.selectedIndex)).setBackgroundResource(bar.selectedLeftRes);
				}
				else if(bar.selectedIndex == bar.tabViews.size()-1) {
					((TextView)bar.tabViews.get(bar.selectedIndex)).setBackgroundResource(bar.selectedRightRes);
				}
				else {
					((TextView)bar.tabViews.get(bar.selectedIndex)).setBackgroundResource(bar.selectedMiddleRes);
				}
			}
		}
		boolean keep = bar.keepTabViews;
	}
	
	private void initViews()
	{
		// The context must be an Activity, otherwise this cast throws.
		LayoutInflater inflator = ((Activity)getContext()).getLayoutInflater();
		ViewGroup currentHeaderView = (ViewGroup)inflator.inflate(R.layout.yicai_info_tabbar, null);

		contentLayout = (LinearLayout)currentHeaderView.findViewById(R.id.tabbar_content);
		if(contentLayout != null && contentBgRes != -1) {
			contentLayout.setBackgroundResource(contentBgRes);
		}
		headerBgRes = headerBgRes;
		// The header is looked up on the inflated layout, like the other children, since nothing
		// has been added to this view yet at this point.
		headerLayout = (RelativeLayout)currentHeaderView.findViewById(R.id.tabbar_header);
		if(headerLayout != null && headerBgRes != -1) {
			headerLayout.setBackgroundResource(headerBgRes);
		}
		headerTabsLayout = (LinearLayout)currentHeaderView.findViewById(R.id.tabbar_headertab);

		addView(currentHeaderView);
	}
	
    public final void selectTab(int index)
    {
    	// Negative or too large indices are ignored; a valid one clicks the tab view so its own
    	// click listener does the selection.
    	if(index>=0) {
	    	if(tabViews!=null && tabViews.size()>index) {
	    		((TextView)tabViews.get(index)).performClick();
	    	}
    	}
	}
	
    public final void setTabSelectListener(ViewProvider listener)
    {
    	this.tabSelectListener = listener;
    }

    public final void setTabTitles(String[] titles)
    {
    	if(titles != null) {
    		dividerRes = R.drawable.bg_gg_subtitle_divider;
    		// The divider bitmap is decoded only for its width; a failed decode gives 0.
    		Bitmap divider = BitmapFactory.decodeResource(getResources(), dividerRes);
    		if(divider != null) {
    			dividerWidth = divider.getWidth();
    		}
    		else
    			dividerWidth = 0;
    		
	    	if(tabViews == null)
	    		tabViews = new java.util.Vector();
	    	// Old tabs and dividers are removed and the vector cleared, so a repeated call
	    	// replaces the bar rather than adding to it.
	    	this.headerTabsLayout.removeAllViews();
	    	this.headerTabsLayout.removeAllViewsInLayout();
	    	this.headerTabsLayout.setGravity(tabGravity);
	    	tabViews.clear();

			for(int i=0; i<titles.length; i++) {
				String tabTitle = titles[i];
				TextView tv = new TextView(getContext());
				tv.setText(tabTitle);
				tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				tv.setTextSize(textSize);

				tv.setTextColor(normalTextColor);
				LinearLayout.LayoutParams lp = null;
			    // Wrapped tabs take their text width; otherwise each tab gets weight 1 and shares
			    // the header width equally.
			    if(wrapTabWidth) {
			    	lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT
							);
			    }
			    else {
			    	lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT
							);
			    	lp.weight = 1;
			    }
				lp.gravity = Gravity.CENTER;
				tv.setLayoutParams(lp);

				tv.setGravity(Gravity.CENTER);
				tv.setOnClickListener(new TabClickListener(this, i));
				// Same position rule as updateSelection: first left, last right, others middle.
				if(i==0) {
		    		tv.setBackgroundResource(itemLeftRes);
				}
				else if(i==(titles.length-1)) {
		    		tv.setBackgroundResource(itemRightRes);
				}
				else {
		    		tv.setBackgroundResource(itemMiddleRes);
				}

				tabViews.add(tv);
				headerTabsLayout.addView(tv);
				
				// Dividers go between tabs only: 3 titles give tab, divider, tab, divider, tab.
				if(i!=(titles.length-1) && dividerRes!=0) {
					int dividerRes = this.dividerRes;
					LinearLayout dividerView = new LinearLayout(getContext());
					LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					dividerView.setLayoutParams(dividerParams);
					dividerView.setBackgroundResource(dividerRes);
					headerTabsLayout.addView(dividerView);
				}

				if(tabViews!=null && tabViews.size()!=0) {
		            // Example: a measured width of 600 with 3 tabs gives 200. Before the first
		            // layout the measured width may still be 0, so onLayout recomputes it.
		            tabWidth = headerTabsLayout.getMeasuredWidth()/tabViews.size();
				}
			}
    	}
	}
	
    public final void useBlackSelectedText()
    {
    	this.selectedTextColor = Color.BLACK;
	}
	
    public final void useGrayNormalText()
    {
    	this.normalTextColor = 0xFF555555;
	}

    public final void useWrapTabWidth()
	{
    	wrapTabWidth = true;
	}
    
    /**
     * Fixed padding of 15 on the sides and 3 top and bottom, used only for tabs built afterwards.
     */
    public final void setTabPadding()
	{
    	paddingLeft = 15;
    	paddingTop = 3;
    	paddingRight = 15;
    	paddingBottom = 3;
	}
    
    public final void setTabGravityCenter()
	{
    	tabGravity = Gravity.CENTER;
	}
    
    public final void setItemBackgrounds()
    {
		itemMiddleRes = R.drawable.bg_gg_subtitle_itemmiddle;
		itemLeftRes = R.drawable.bg_gg_subtitle_itemleft;
		itemRightRes = R.drawable.bg_gg_subtitle_itemright;
    }
    
    public final void setSelectedBackgrounds()
    {
		selectedMiddleRes = R.drawable.bg_gg_subtitle_selecteditemmiddle;
		selectedLeftRes = R.drawable.bg_gg_subtitle_selecteditemleft;
		selectedRightRes = R.drawable.bg_gg_subtitle_selecteditemright;
	}

    public final void hideContent()
    {
    	if(contentLayout != null)
    		contentLayout.setVisibility(View.GONE);
    }

    public final int getSelectedIndex()
    {
    	return selectedIndex;
    }

	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
		super.onLayout(changed, l, t, r, b);
        
		// Recomputed after each layout, when the header has its final measured width.
		if(tabViews!=null && tabViews.size()!=0) {
            tabWidth = headerTabsLayout.getMeasuredWidth()/tabViews.size();
		}
	}
}
