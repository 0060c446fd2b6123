/*
 * Fills a news-evaluation panel from a DataHolder's record list: a summary text, one arrow icon
 * per record, and two text columns of record names and codes.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.data.DataHolder;
import cn.galvizo.pad.main.R;

public class CBlockDiagNewsEval extends CBlock {
	public CBlockDiagNewsEval(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockDiagNewsEval(Context context) {
		super(context);
	}

	public CBlockDiagNewsEval(Context context, CBlock parentBlock) {
		super(context, parentBlock);
	}

	public final void bindNews(DataHolder quoteData) {
		((TextView) getViewById(R.id.tv_newseval_info)).setText(quoteData
				.getRecordList().info);
		// >>>>>>放icon到LinearLayout中

		LinearLayout linearlayout = (LinearLayout) getViewById(R.id.diag_news_image);
		// Removing the old icons first keeps a rebind from stacking a second set.
		linearlayout.removeAllViews();
		// The icon check tests the positive keywords 利好 and 利多 first, so a value holding both a
		// positive keyword and 利空 gets the best arrow. Values with none of these words get the
		// general arrow.
		for (int i = 0; i < quoteData.getRecordList().getRecordCount(); i++) {
			ImageView image = new ImageView(this.getContext());
			String s = quoteData.getRecordList().getRecordValue(i);
			if (s.indexOf("利好") >= 0 || s.indexOf("利多") >= 0) {
				image.setImageResource(R.drawable.arrow_best);
			} else {
				if (s.indexOf("利空") >= 0) {
					image.setImageResource(R.drawable.arrow_bad);
				} else {
					image.setImageResource(R.drawable.arrow_general);
				}
			}
			// 调整icon的padding
			image.setPadding(0, 3, 0, 0);
			linearlayout.addView(image);
		}
		// >>>>>>>>>>绑定LinearLayout间的文字
		String s = "";
		TextView tv_l = (TextView) getViewById(R.id.tv_newsindividual_l);
		// Every name and code is followed by a newline, including empty ones, so each column keeps
		// exactly one line per record.
		for (int i = 0; i < quoteData.getRecordList().getRecordCount(); i++) {
			s += quoteData.getRecordList().getRecordName(i);
			s += "\n";
		}
		tv_l.setText(s);
		String sr = "";
		TextView tv_r = (TextView) getViewById(R.id.tv_newsindividual_r);
		for (int i = 0; i < quoteData.getRecordList().getRecordCount(); i++) {
			sr += quoteData.getRecordList().getRecordCode(i);
			sr += "\n";
		}
		tv_r.setText(sr);
	}
}
