/*
 * Builds the grid of a forward page from ItemInfo entries. A selected entry becomes an ad
 * carousel, a ViewPager of images taken from the page's adMap; any other entry becomes a tile with
 * a label, a background and an icon. Each bind of a selected entry records the entry's name in
 * adKeys and its ViewPager in pagers. The AutoScrollTask started in the constructor reads both to
 * turn one random carousel every intervalMs. Images come from PNG files in the page's cacheDir, or
 * are requested from the page when the file is missing.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import com.alnozo.data.AlertKey;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ForwardItemAdapter extends BaseAdapter {
	public Context context;
	public ArrayList items = new ArrayList();
	public HashMap pagers = new HashMap();
	ArrayList adKeys = new ArrayList();
	public int layoutRes = 0;
	/**
	 * Read again at every repost, so a change takes effect from the next tick; the first tick uses
	 * the value held at construction.
	 */
	public int intervalMs = 10000;
	public Handler scrollHandler;
	public Runnable scrollTask;
	final SWForwardPage page;
	public ForwardItemAdapter(SWForwardPage page, Context context, ArrayList items )
	{
		super();
		this.page = page;
		this.context = context;
		this.items = items;
		this.layoutRes = R.layout.sywg_forward_img_items;

		this.scrollTask = new AutoScrollTask(this);

		this.scrollHandler = new Handler();
		this.scrollHandler.postDelayed(this.scrollTask,intervalMs);
	}
	 
	protected final void advanceAd(int i){
		String info = (String)this.adKeys.get(i);
		if(info!=null){
			ViewPager vp = (ViewPager)this.pagers.get(info);
			if(vp!=null && vp!=null){
				int cur = vp.getCurrentItem();
				// Moves to the next page and wraps to 0 once cur reaches the last page of the adapter.
				int count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
				// With 3 pages, cur 2 goes to 0 and cur 0 goes to 1; with no adapter the count is
				// 0, so the pager is always set to 0.
				if(cur>=(count - 1)){
					cur = 0;
				}
				else{
					cur += 1;
				}
				vp.setCurrentItem(cur);
			}
		}
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		View subView = null;
		// Returns null when context or the item at position is null; convertView is never reused,
		// so each call inflates a new layout.
		if(this.context!=null){
			cn.galvizo.ctrl.ItemInfo item = (cn.galvizo.ctrl.ItemInfo) this.getItem(position);
			if(item!=null){
				ViewGroup vg = null;
				LayoutInflater inflater = LayoutInflater.from(this.context);
				if(item.selected){
					// The name is appended on every bind, so a name bound again appears again and
					// becomes likelier in the random pick.
					this.adKeys.add(item.name);
					// Entries 0, 1 and 5 of page.positions each get their own layout; every other
					// selected entry uses sywg_forward_img_itemm12.
					if(item.name == this.page.positions[0]){
						vg = (ViewGroup) inflater.inflate(R.layout.sywg_forward_img_itemm33, null, false);
					}
					else if(item.name == this.page.positions[1]){
						vg = (ViewGroup) inflater.inflate(R.layout.sywg_forward_img_itemm11, null, false);
					}
					else if(item.name == this.page.positions[5]){
						vg = (ViewGroup) inflater.inflate(R.layout.sywg_forward_img_itemm22, null, false);
					}
					else{
						vg = (ViewGroup) inflater.inflate(R.layout.sywg_forward_img_itemm12, null, false);
					}
					ViewPager vPager = (ViewPager) vg.findViewById(R.id.vp_ads);
					if (vPager != null) {
						List ads = (List)this.page.adMap.get(item.name);
						if(ads != null && ads.size() > 0){
							item.items = ads;
							List views = new ArrayList();
								for (int i = 0; i < ads.size(); i++) {
									AlertKey alertKey = (AlertKey) ads.get(i);
									if (alertKey != null) {
										ImageView img = (ImageView) inflater.inflate(R.layout.ad_item, null);
										// alertKey.count serves as the placeholder image resource
										// until a cached file replaces it.
										img.setImageResource(alertKey.count);
										// Cache files are named after the item and the ad index;
										// for example, ad 2 of item X is cacheDir/X_2.png.
										String fpath = this.page.cacheDir + "/" + item.name + "_" + i + ".png";
										File file = new File(fpath);
										if (!file.exists()) {
											// A missing file is requested only when the key's name
											// is longer than 4 characters, and the placeholder
											// stays for this bind.
											if (alertKey.name != null && alertKey.name.length() > 4) {
												this.page.requestImage(alertKey.name);
											}
										}else {
											// Any read or decode failure is swallowed and leaves
											// the placeholder in place.
											try {
												FileInputStream fis = new FileInputStream(fpath);
												try {
													if (fis.available() > 0) {
														Bitmap bmp = BitmapFactory.decodeStream(fis);
														img.setImageDrawable(new BitmapDrawable(
																bmp));
													}
												} finally {
													fis.close();
												}
											}catch (Exception e) {
											}
										}
										// The listener carries the index i in ads; null AlertKeys
										// are not added to views, so pager page numbers can fall
										// behind i.
										img.setOnClickListener(new ForwardItemClickListener(this,item,i));
										views.add(img);
									}
								
							}
							AdPagerAdapter adapter = new AdPagerAdapter(this.page,views);
							vPager.setAdapter(adapter);
						}
					}
					// Stored even when the layout has no vp_ads pager; advanceAd then finds null
					// and does nothing.
					this.pagers.put(item.name, vPager);
					return vg;
				}
				else{
					vg = (ViewGroup)inflater.inflate(R.layout.sywg_forward_img_items, parent,false);
					subView = vg;
					TextView v = (TextView) vg.findViewById(R.id.sywg_forward_item_textview);
					// When getKind is positive, its background resource replaces the color set
					// just before.
					vg.setBackgroundColor(item.getMinValue());
					if(item.getKind() > 0){
						vg.setBackgroundResource(item.getKind());
					}
					if(v!=null){
						if(item.getOrigin()>0){
							int pos = item.getDisplayMode();
							int icon = item.getOrigin();
							// displayMode selects the icon's side: 0 is top, 1 right, 2 left and 3
							// bottom; any other value shows no icon.
							v.setCompoundDrawablesWithIntrinsicBounds(
									pos==2?icon:0, 
									pos==0?icon:0, 
									pos==1?icon:0, 
									pos==3?icon:0);
						}
						if(item.getLabel()!=null && item.getLabel().length()>0){
							v.setText(item.getLabel());
						}
					}
					return vg;
				}
			}
		}
		return subView;
	}
}
