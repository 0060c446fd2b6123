/*
 * Holds one update entry: its version, download URL, failure message (empty when none is given)
 * and, for the image set, a map from image id to URL.
 */
package com.alnozo.trade.update;

import java.util.HashMap;

public final class UpdateItem
{
	public String url;
	public int version;
	public String errorMessage;
	public HashMap images;
	final UpdateManager owner;
	
	public UpdateItem(UpdateManager owner,int ver,String url,String err)
	{
		super();
		this.owner = owner;
		images = new HashMap();
		this.url = null;
		this.version = 0;
		this.errorMessage = "";
		
		this.version = ver;
		this.url = url;
		if(err != null)
		{
			this.errorMessage = err;
		}
	}

	public boolean isNewerThan(UpdateItem b)
	{
		boolean bNew = true;
		// A missing b counts as older, and equal versions are not newer: 6 against 5 gives true,
		// while 5 against 5 gives false.
		if(b == null || this.version > b.version){
			bNew = true;
		}
		else
		{
			bNew = false;
		}
		return bNew;
	}
	
}
