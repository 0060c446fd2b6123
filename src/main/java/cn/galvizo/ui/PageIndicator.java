/*
 * Marker type for page change listeners; it adds no methods.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
