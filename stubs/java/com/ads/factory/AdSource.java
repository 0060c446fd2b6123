// Stand-in for the third-party ad service SDK (com.ads.factory), which is not available and is
// not rebuilt: the AdProvider AdFactory creates for a Context. No ads are fetched or shown.
package com.ads.factory;

import android.content.Context;

public class AdSource implements AdProvider {
	private final Context context;

	public AdSource(Context context) {
		this.context = context;
	}
}
