/*
 * Turns a tap on an alert row into a goods page launch. The row's AlertItem detail is parsed as
 * the stock code and placed in a bundle aimed at the goods pager layout. That bundle goes through
 * CDaoActivity, and the list activity then closes.
 */
package cn.galvizo.pad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;
import com.alnozo.data.AlertItem;

final class NotifyItemClickListener implements
		AdapterView.OnItemClickListener {
	final YMNotifyInfoList listActivity;

	NotifyItemClickListener(
			final YMNotifyInfoList listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			final View view, final int position, final long id) 
	{
		try
		{
			if(this.listActivity.notifyInfos != null)
			{
				// Positions past the end of the list are ignored.
				if(position < this.listActivity.notifyInfos.size())
				{
					// detail must hold a decimal integer; otherwise Integer.valueOf throws, and
					// the empty catch below silently drops the click.
					int code = Integer.valueOf(((AlertItem)listActivity.notifyInfos.get(position)).detail);
					String name = ((AlertItem)listActivity.notifyInfos.get(position)).title;
					StockQuote quote = new StockQuote(code, name);
					Bundle params = new Bundle();
					params.putInt("blockid", R.layout.sywg_goods_pager);
					params.putInt("goodsid", quote.code);
					// The title only feeds the StockQuote; an empty goods name is passed on.
					params.putString("goodsname", "");
					params.putString("name", "stockwidget://goodsid=" + quote.code);
					Intent intent = new Intent(listActivity, CDaoActivity.class);
					intent.setAction("stockwidget://goodsid=" + quote.code + "_" + System.currentTimeMillis());
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.putExtra("params", params);
			        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        listActivity.startActivity(intent);
			        
			        listActivity.finish();
				}
			}
		}
		catch (Exception error)
		{
		}
	}
}
