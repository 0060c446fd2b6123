/*
 * Shows a company-operation panel with report and company texts, positive and negative notes, and
 * a bar chart of per-period values whose heights are scaled by a rounded step from roundScale.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.BarChartView;
import cn.galvizo.data.DataHolder;
import cn.galvizo.data.IndicatorConfig;
import cn.galvizo.pad.main.R;

public class CBlockDiagOperation extends CBlock {

	public CBlockDiagOperation(Context context) {
		super(context);
	}

	public CBlockDiagOperation(Context context, CBlock parentBlock) {
		super(context, parentBlock);
	}

	public CBlockDiagOperation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 将整数四舍五入.
	 * 
	 * @param n
	 *            整数
	 * @return 以(n/4)向下取一位有效数字作为四舍五入的参数取得的结果
	 */
	private static int roundScale(int n) {
		// 将n/4向下取整
		int x = Math.max(1, (int) Math.floor(n / 4));
		int digit = 1;
		while (0 != (int) Math.floor(x / Math.pow(10, digit))) {
			++digit;
		}
		--digit;
		// 取一位有效数字
		double base = Math.pow(10, digit);
		return (int) (Math.floor(x / base + 0.5) * base);
	}

	public final void bindOperation(DataHolder data) {
		((TextView) getViewById(R.id.tv_oper_analysis_title))
				.setText(data.getReportInfo().title + ":");
		((TextView) getViewById(R.id.tv_oper_analysis_content)).setText(data
				.getReportInfo().info);
		((TextView) getViewById(R.id.tv_oper_company_content)).setText(data
				.getFlagInfo().getCompany());
		((TextView) getViewById(R.id.tv_operation_lihao)).setText(data
				.getNoteInfo().getPositiveText());
		((TextView) getViewById(R.id.tv_operation_likong)).setText(data
				.getNoteInfo().getNegativeText());
		// Tags must be integer strings, since Integer.valueOf throws otherwise. Starting at 0
		// means all-negative tags still yield a scale of 1.
		int max_i = 0;
		for (int i = 0; i < data.getTextList().size(); ++i) {
			String item = data.getTextList().getItemTag(i);
			if (Integer.valueOf(item) > max_i) {
				max_i = Integer.valueOf(item);
			}
		}
		// 求得合适的四舍五入的参数
		int round_scale = roundScale(max_i);
		IndicatorConfig index = new IndicatorConfig();
		index.minValue = 480;
		index.maxValue = 180;
		index.period = 0;
		index.ratio = 100.f;
		index.colorIndex = 80;
		index.lineWidth = 4;
		for (int j = 0; j < data.getTextList().size(); ++j) {
			String item = CBlockDiagTexture.formatYear(data.getTextList()
					.getItemText(j))
					+ CBlockDiagTexture.quarterName(data.getTextList()
							.getItemText(j));
			int item_i = Integer.valueOf(data.getTextList().getItemTag(j));
			// This equals item_i divided by round_scale as a fraction: 650 with scale 300 gives 2
			// + 50/300, about 2.17, which is plotted as about 54.2 after the multiply by 25.
			float item_f = (float) (item_i
					/ round_scale
					+ Math.floor(item_i % round_scale)
					/ Math.floor(round_scale));
			index.addItem(item, item_f * 25f, BarChartView.blueGradient);
		}

		BarChartView mLineView = new BarChartView(this.getContext(), index);
		LinearLayout linearlayout = (LinearLayout) getViewById(R.id.operation_down_graph);
		linearlayout.removeAllViews();
		linearlayout.addView(mLineView);
	}
}
