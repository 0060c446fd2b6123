/*
 * Updates the page-indicator dots when the ViewPager selects a page; scroll progress and scroll
 * state changes are ignored.
 */
package com.alnozo.trade.ctrls.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import cn.galvizo.pad.main.R;

/**
 * Keeps the page dots in step with the ViewPager: only the selected page's dot uses the focused
 * drawable.
 */
public class OnGridPageChangeListener implements OnPageChangeListener{
		final EmClassGridMenu owner;
		private ImageView[] indicators;
		
		public OnGridPageChangeListener(EmClassGridMenu owner,ImageView[] imageViews){
			this.owner = owner;
			this.indicators =null;
			this.indicators = imageViews;
		}
		
		
		@Override
		public void onPageScrolled(int paramInt1,
				float paramFloat, int paramInt2) {
			
		}
		
		@Override
		public void onPageSelected(int paramInt) {
			// With three dots and page 1 selected, dot 1 gets the focused drawable and dots 0 and
			// 2 the normal one; indicators needs an entry for every page index.
			for(int i=0; i<indicators.length; i++){
				indicators[paramInt].setBackgroundResource(R.drawable.ctrade_page_indicator_focused);
				if(paramInt != i){
					indicators[i].setBackgroundResource(R.drawable.ctrade_page_indicator);
				}
				
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
	}
