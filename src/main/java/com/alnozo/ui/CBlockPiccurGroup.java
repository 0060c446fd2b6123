/*
 * Sets up a paged chart block with a horizontal indicator strip, an adjustment label, an analysis
 * toggle, zoom buttons and an eight-entry period tab bar. The strip gets two groups of indicators
 * built from fixed id tables: createIndicator turns each id into an indicator, and periodOf gives
 * the value passed to its setPeriod. onInitViews drives the whole setup and then calls
 * syncIndScroll, which looks at the current page and saved preferences to pick the highlighted
 * strip item. The tab bar and current index are inherited fields.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CTrlHorizontalIndParent;
import cn.galvizo.data.AsiIndicator;
import cn.galvizo.data.BollIndicator;
import cn.galvizo.data.BrarIndicator;
import cn.galvizo.data.CciIndicator;
import cn.galvizo.data.CrIndicator;
import cn.galvizo.data.DmaIndicator;
import cn.galvizo.data.DmiIndicator;
import cn.galvizo.data.DragonIndicator;
import cn.galvizo.data.EmvIndicator;
import cn.galvizo.data.FslIndicator;
import cn.galvizo.data.Indicator;
import cn.galvizo.data.KdjIndicator;
import cn.galvizo.data.MacdIndicator;
import cn.galvizo.data.MtmIndicator;
import cn.galvizo.data.NamedList;
import cn.galvizo.data.ObvIndicator;
import cn.galvizo.data.PsyIndicator;
import cn.galvizo.data.RocIndicator;
import cn.galvizo.data.RsiIndicator;
import cn.galvizo.data.SarIndicator;
import cn.galvizo.data.StepIndicator;
import cn.galvizo.data.TopBottomIndicator;
import cn.galvizo.data.TrixIndicator;
import cn.galvizo.data.VolumeIndicator;
import cn.galvizo.data.VrIndicator;
import cn.galvizo.data.WrIndicator;
import cn.galvizo.pad.main.R;

import com.alnozo.data.PrefValue;

import java.util.ArrayList;

public class CBlockPiccurGroup extends CBlockEFlipper{

	public CBlockPiccurGroup(Context context) {
		super(context);
	}		
	
	public CBlockPiccurGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 指标编号: 指标组 / 第二组
    private static final byte[] INDICATOR_TYPES = new byte[]{2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17, 18, 19 ,20, 22, 23, 24, 26, 21, 25, 27};
    /**
     * onInitViews adds indicators in table order, and every id here yields a non-null indicator,
     * so a list position equals its table position. indicatorIdAt relies on this: group 0 uses the
     * first table and group 1 uses this one.
     */
    private static final byte[] ZOOM_INDICATOR_TYPES = new byte[]{29, 30, 31};
    
    /**
     * Maps a group and position back to an indicator id. A group other than 0 or 1, or an index
     * outside that group's table, falls back to the first id of the main table. So
     * indicatorIdAt(1, 2) gives 31, while indicatorIdAt(1, 5) and indicatorIdAt(3, 0) both give 2.
     */
    protected static byte indicatorIdAt(final int group, final int index) {
        if (group == 0 && index >= 0 && index < INDICATOR_TYPES.length) {
            return INDICATOR_TYPES[index];
        }
        if (group == 1 && index >= 0 && index < ZOOM_INDICATOR_TYPES.length) {
            return ZOOM_INDICATOR_TYPES[index];
        }
        return INDICATOR_TYPES[0];
    }
    
    /**
     * Builds a fresh indicator for an id, and ids without a case, such as 1, 8 or 28, return null.
     * Every id in both tables has a case, so each loop pass in onInitViews gets its own new
     * object.
     */
    protected static Indicator createIndicator(final byte id) {
        Indicator indicator = null;
        switch (id) {
            case 3: {
                indicator = new MacdIndicator();
                break;
            }
            case 5: {
                indicator = new RsiIndicator();
                break;
            }
            case 2: {
                indicator = new VolumeIndicator();
                break;
            }
            case 4: {
                indicator = new KdjIndicator();
                break;
            }
            case 6: {
                indicator = new WrIndicator();
                break;
            }
            case 7: {
                indicator = new VrIndicator();
                break;
            }
            case 13: {
                indicator = new DmiIndicator();
                break;
            }
            case 14: {
                indicator = new DmaIndicator();
                break;
            }
            case 15: {
                indicator = new TrixIndicator();
                break;
            }
            case 16: {
                indicator = new BrarIndicator();
                break;
            }
            case 17: {
                indicator = new CrIndicator();
                break;
            }
            case 18: {
                indicator = new ObvIndicator();
				break;
			}
			case 19: {
                indicator = new AsiIndicator();
				break;
			}
			case 20: {
                indicator = new EmvIndicator();
				break;
			}
			case 21: {
                indicator = new SarIndicator();
				break;
			}
			case 22: {
                indicator = new CciIndicator();
				break; 
			}
			case 23: {
                indicator = new RocIndicator();
                break;
            }
            case 24: {
                indicator = new MtmIndicator();
				break; 
            }
            case 25: {
                indicator = new BollIndicator();
				break; 
            }
            case 26: {
                indicator = new PsyIndicator();
                break;
            }
            case 27: {
                indicator = new FslIndicator();
                break;
            }
            case 29: {
                indicator = new StepIndicator();
                break;
            }
            case 30: {
                indicator = new DragonIndicator();
                break;
            }
            case 31: {
                indicator = new TopBottomIndicator();
                break;
            }
            default: {
                break;
            }
        }
        return indicator;
    }
    
    /**
     * Gives the value handed to setPeriod for each id. Every id in both tables has an explicit
     * case: 2 gives 27, and the others give -100 or -103 (for example, 5 gives -100 and 14 gives
     * -103). Only ids outside the tables reach the default of 5.
     */
    private static short periodOf(final byte id) {
        switch (id) {
            case 5:
            	return -100;
            case 6:
            	return -100;
            case 7:
            	return -100;
            case 14:
            	return -103;
            case 3:
            	return -100;
            case 15:
            	return -103;
            case 13:
            	return -103;
            case 16:
            	return -103;
            case 29:
            	return -100;
            case 30:
            	return -103;
            case 31:
            	return -103;
            case 17:
            	return -103;
            case 4:
            	return -100;
            case 2:
            	return 27;
            case 18:
            	return -103;
            case 20:
            	return -103;
            case 22:
            	return -103;
            case 19:
            	return -103;
            case 21:
            	return -103;
            case 26:
            	return -103;
            case 23:
            	return -103;
            case 25:
            	return -103;
            case 24:
            	return -103;
            case 27:
            	return -103;
            default:
            	return 5;
        }
    }

	/**
	 * Titles for the tab bar in tab order; position 1 is 日线, which selectDayLine relies on.
	 */
	private static final String[] tabNames = new String[] { "分时", "日线", "周线", "月线", "5分", "15分", "30分", "60分" };
	protected TextView analysisText = null;
	protected LinearLayout historyBar = null;
	protected LinearLayout optionBar = null;
	protected CBlockPicHis picHis = null;
	
	/**
	 * Kept empty; the tab bar is configured in onInitViews instead.
	 */
	@Override
	protected final void onInitTabs() {
    }
	
	/**
	 * The strip is filled with setItems before its listener is set and before syncIndScroll
	 * highlights an item, so the highlight refers to items already present.
	 */
	@Override
	protected final void onInitViews() 
	{
		CTrlHorizontalIndParent scrollView = (CTrlHorizontalIndParent)findViewById(R.id.sywg_his_indscroll);
        if (scrollView != null)
        {
        	// The two groups are added in a fixed order: group 0 is the main table and group 1 the
        	// second. indicatorIdAt and the saved group in syncIndScroll use these same numbers.
        	ArrayList<NamedList> indGroupList = new ArrayList<NamedList>();
            ArrayList<Indicator> indicators = null;
            Indicator indicator = null;
            indicators = new ArrayList<Indicator>();
            for (byte b = 0; b < INDICATOR_TYPES.length; b++) 
    		{
    			indicator = createIndicator(INDICATOR_TYPES[b]);
    			indicator.setPeriod(periodOf(INDICATOR_TYPES[b]));					// 设置指标参数
    			if (indicator != null) 
    			{
    				indicators.add(indicator);
    			}
		    }
            NamedList namedList = new NamedList("指标", indicators);
            indGroupList.add(namedList);
            
            indicators = new ArrayList<Indicator>();
            for (byte b = 0; b < ZOOM_INDICATOR_TYPES.length; b++) {
                indicator = createIndicator(ZOOM_INDICATOR_TYPES[b]);
                indicator.setPeriod((short)periodOf(ZOOM_INDICATOR_TYPES[b]));
                if (indicator != null) {
                    indicators.add(indicator);
                }
            }
            indGroupList.add(new NamedList("第二组", indicators));
            scrollView.setItems(indGroupList);
            // The listener receives the first group's list only.
            scrollView.setListener(new PicCurGroupListener(this, scrollView, namedList));

            // 同步指标滚动框
            syncIndScroll(scrollView);
        }

		optionBar = (LinearLayout)findViewById(R.id.gg_ll_multistockarea);
		historyBar = (LinearLayout)findViewById(R.id.gg_histoolarea);

		// picHis is not assigned in this method, so unless it was set earlier the label starts as
		// 不复权.
		initFqText();

		analysisText = (TextView)findViewById(R.id.gg_histool_tv_analysis);
		if (analysisText != null)
		{
            analysisText.setOnClickListener(new ToggleAreaClickListener(this));
		}
		
		// The bar is looked up only when not already set, so an existing bar is reused.
		if (tabBar == null) 
		{
			tabBar = (VTabBar)findViewById(R.id.e_curbtnsubtitle);
		}

		if (tabBar != null) 
		{
			// The page opens on the chart the 股票首页 setting chose (fsMode 0 = 分时, kxMode 1 = 日线).
			this.currentIndex = AppConfig.refreshRate;
			tabBar.hideContent();
			tabBar.useGrayNormalText();
			tabBar.useBlackSelectedText();
			tabBar.setItemBackgrounds();
			tabBar.setSelectedBackgrounds();
			tabBar.setTabTitles(tabNames);
			// The listener is attached before selectTab, so the initial selection is made with the
			// switcher already in place.
			tabBar.setTabSelectListener(new ChartPageSwitcher(this));
			tabBar.selectTab(currentIndex);
		}
	}


	/**
	 * Shows or hides the zoom area and attaches the zoom-in and zoom-out handlers. Each call
	 * creates new listener objects, which replace any set before rather than adding to them.
	 */
	public final void setZoomVisibility(int vis)
	{
		ViewGroup vg = (ViewGroup)findViewById(R.id.zoom_area);
		if (vg != null)
		{
			vg.setVisibility(vis);
		}
		
		TextView in = (TextView)findViewById(R.id.zoomin);
		if (in != null) 
		{
			in.setOnClickListener(new HistoryModeOneClickListener(this));
		}
		
		TextView out = (TextView)findViewById(R.id.zoomout);
		if (out != null)
		{
			out.setOnClickListener(new HistoryModeTwoClickListener(this));
		}
	}
	
	TextView fqText;
	/**
	 * The label is 前复权 when picHis's chartType is not down, and 不复权 otherwise or when there is no
	 * picHis. The click handler is attached on every call, replacing the previous one.
	 */
	protected final void initFqText() 
	{
		String fqTxt = "不复权";
		fqText = (TextView)findViewById(R.id.gg_histool_tv_fq);
		
		if (picHis != null) 
		{
			if (picHis.chartType.isDown() == false)
			{
				fqTxt = "前复权";
			} else	
			{
				fqTxt = "不复权";
			}
		}
		
		if (fqText != null) 
		{
			fqText.setText(fqTxt);
			fqText.setOnClickListener(new AdjustModeClickListener(this));
		}			
	}
	
	/**
	 * Index 1 of tabNames is 日线; does nothing before the tab bar has been found.
	 */
	public final void selectDayLine()
	{
		if (tabBar != null)
			tabBar.selectTab(1);
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		return super.onTouchEvent(ev);
	}

	protected PopupWindow popup = null;

	/**
	 * 同步scrollBar
	 * 
	 * @param scrollBar
	 */
	public final void syncIndScroll(CTrlHorizontalIndParent scrollBar) {
        // Restores the highlight only when the current page is a CBlockPicHis. The saved group and
        // item index are read with default 0 and negatives are clamped, so a stored -1 highlights
        // item 0. With no current page the first item of group 0 is highlighted; any other page
        // type leaves the strip untouched.
        ViewGroup vg = getCurrentPage();
        if(vg instanceof CBlockPicHis) {
	        PrefValue pgrp = new PrefValue("pichisindgroup", 0);
	        PrefValue phead = new PrefValue("pichisindheader", 0);
	        getActivity().loadPreference(pgrp);
	        getActivity().loadPreference(phead);
	        int group = (Integer) pgrp.getValue();
	        if (group < 0) {
	            group = 0;
	        }
	        int head = (Integer) phead.getValue();
	        if (head < 0) {
	            head = 0;
	        }
	        scrollBar.highlightChild(group, head, 1);
        } else {
        	if(vg == null) {
        		scrollBar.highlightChild(0, 0, 1);
        	}
        }

    }
}
