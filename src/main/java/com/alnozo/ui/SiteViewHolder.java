/*
 * Holds the name, radio and speed TextViews of one site row so SiteAdapter can reuse them.
 */
package com.alnozo.ui;

import android.widget.TextView;

final class SiteViewHolder {
	TextView nameView;
	TextView radioView;
	TextView speedView;
	final SwSiteSelection owner;

	SiteViewHolder(SwSiteSelection paramSwSiteSelection) {
		this.owner = paramSwSiteSelection;
	}
}
