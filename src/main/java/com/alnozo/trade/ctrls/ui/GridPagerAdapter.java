/*
 * Serves prebuilt page views to a ViewPager: each position maps to the view at the same index of
 * pages, and that view is also the object the pager tracks, so isViewFromObject is plain identity.
 */
package com.alnozo.trade.ctrls.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

//表格菜单分页器适配器
public class GridPagerAdapter extends PagerAdapter{
	final EmClassGridMenu menu;
	public List pages;
	
	/**
	 * pages is shared with the owning menu and holds the prebuilt page views, one per position.
	 */
	public GridPagerAdapter(EmClassGridMenu menu,List list){
		this.menu = menu;
		this.pages = list;
	}
	
	/**
	 * Detaches the page at this position from the pager; the view itself stays in pages for later
	 * reuse.
	 */
	@Override
	public void destroyItem(View view ,int position,Object object){
		((ViewPager)view).removeView((View)this.pages.get(position));
	}
	
	@Override
	public void finishUpdate(View view){
	}
	
	@Override
	public int getCount(){
		return this.pages.size();
	}
	
	@Override
	public Object instantiateItem(View view,int position){
		// A view can have only one parent, so a page still attached from an earlier pass is not
		// added again.
		if(((View)this.pages.get(position)).getParent() == null){
			((ViewPager)view).addView((View)this.pages.get(position),0);
		}
		return pages.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view,Object object){
		return view == object;
	}
	
	@Override
	public void restoreState(Parcelable p,ClassLoader c){
	}
	
	@Override
	public Parcelable saveState(){
		return null;
	}
	
	@Override
	public void startUpdate(View view){
	}
	
}
