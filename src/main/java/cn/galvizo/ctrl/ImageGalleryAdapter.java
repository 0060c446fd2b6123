/*
 * Supplies image views to a Gallery from a fixed array of drawable ids, repeating the array so the
 * strip seems endless. The constructor reads one background resource from the gallery style
 * attributes. getView then applies that resource to every image it builds. Positions are plain
 * integers, and both getItem and getItemId return the position itself.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.galvizo.pad.main.R;

public final class ImageGalleryAdapter extends BaseAdapter {
	private Context context;
	
	private int backgroundRes = 0;
	
	public Integer[] imageIds = new Integer[] {
			new Integer(R.drawable.jpzx),
			new Integer(R.drawable.nbskt),
			new Integer(R.drawable.tjhy),
			new Integer(R.drawable.wtjy),
			new Integer(R.drawable.zjll),
			new Integer(R.drawable.xtgn), 
			new Integer(R.drawable.wdzx), 
			new Integer(R.drawable.zlzj),
			new Integer(R.drawable.zdpm),
			new Integer(R.drawable.bkjc), 
			new Integer(R.drawable.dpfx), 
			new Integer(R.drawable.gszb),			
	};
	
	public ImageGalleryAdapter(Context paramContext) {
		context = paramContext;
		// The first attribute of the gallery styleable gives the background drawable, or 0 when
		// the theme sets none. The TypedArray is recycled as soon as that value is read.
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(R.styleable.gallery);
		backgroundRes = localTypedArray.getResourceId(0, 0);
		localTypedArray.recycle();
	}
	
	// Very large count so the gallery appears to scroll endlessly.
	@Override
	public final int getCount() {
		return 1073741823;
	}
	@Override
	public final Object getItem(int paramInt) {
		return paramInt ;
	}
	@Override
	public final long getItemId(int paramInt) {
		return paramInt ;
	}

	@Override
	public final View getView(int paramInt, View convertView, ViewGroup parent) {
		// A fresh ImageView is built for each position, scaled to fill its bounds at its natural
		// size.
		ImageView localImageView = new ImageView(context);
		// The modulo maps any position onto the twelve ids; for example, position 25 gives 25 % 12
		// = 1, the second drawable.
		localImageView.setImageResource(imageIds[(paramInt % imageIds.length)]);
		localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		Gallery.LayoutParams localLayoutParams = new Gallery.LayoutParams(
				Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
		
		localImageView.setLayoutParams(localLayoutParams);
		
		localImageView.setAdjustViewBounds(true);
		localImageView.setBackgroundResource(backgroundRes);
		return localImageView ;
		
	}
}
