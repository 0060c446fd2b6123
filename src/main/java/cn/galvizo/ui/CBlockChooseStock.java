/*
 * Builds a stock-picking screen with two lists of five rows each, one from the xt arrays and one
 * from the yd arrays; title, description and spec arrays of one list share an index. InitBlock
 * inflates one row per entry, puts dividers between rows and attaches a listener carrying the
 * row's index. It also collects all rows in itemViews for setSelectedIndex. showFeature replaces
 * the content of the c_choose_feature container with a CBlockChooseStockFeature set up for one
 * FeatureSpec. RequestData forwards to whichever feature block is shown.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.FeatureSpec;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.Vector;

public class CBlockChooseStock extends CBlock {
	private static final String KEY_NAMES_A = com.alnozo.ui.UrlConfig.xgJsonUrl;
	private static final String KEY_NAMES_B = com.alnozo.ui.UrlConfig.phJsonUrl;

	/**
	 * xtSpecs[k] belongs with xtTitles[k] and xtDescriptions[k]; InitBlock passes xtSpecs[0] to
	 * showFeature.
	 */
	public static final FeatureSpec[] xtSpecs = {
			new FeatureSpec(KEY_NAMES_A, 4),
			new FeatureSpec(KEY_NAMES_A, 5),
			new FeatureSpec(KEY_NAMES_A, 6),
			new FeatureSpec(KEY_NAMES_A, 7),
			new FeatureSpec(KEY_NAMES_A, 8) };

	/**
	 * Built with string codes under KEY_NAMES_B, in the same order as ydTitles and ydDescriptions.
	 */
	public static final FeatureSpec[] ydSpecs = {
			new FeatureSpec(KEY_NAMES_B, "RisenTech"),
			new FeatureSpec(KEY_NAMES_B, "RisenTexture"),
			new FeatureSpec(KEY_NAMES_B, "MostHot"),
			new FeatureSpec(KEY_NAMES_B, "RisenTotal"),
			new FeatureSpec(KEY_NAMES_B, "MedicalStar") };

	// 形态选股提示
	public static final String[] xtDescriptions = { "当日收盘价创阶段新高，表明个股走势强劲",
			"MACD指标形成金叉状态，此为多头买入信号", "成交较前几日明显放大，表明交易活跃，有资金关注",
			"股价前期跌幅较大，短期出现反弹", "股价连续几日小幅上扬，有蓄势待发之意" };

	// 异动选股提示
	public static final String[] ydDescriptions = {
			"用户评出个股走势分数快速提升的股票", "用户评出个股质地分数快速提升的股票",
			"用户体检次数最多的股票", "用户评出个股整体综合分数快速提升的股票",
			"用户体检评分最高的股票" };

	// 选股类型名称
	public static final String[] xtTitles = { "股价阶段创新高", "MACD金叉", "能量巨变",
			"深跌回弹", "小步上扬" };

	// 选股类型名称
	public static final String[] ydTitles = { "走势评分提高股", "质地快速上升股",
			"体检最热股", "分数快速上升股", "体检明星股" };

	/**
	 * Nine codes; the five that ydSpecs uses are among them.
	 */
	public static final String[] featureCodes = { "RisenTech",
			"RisenTexture", "MostHot",
			"RisenTotal", "WrongKill",
			"MedicalStar", "BadNotFall",
			"CheepGood", "GoodNotRise" };

	LayoutInflater inflater = null;

	TextView xtTextView = null;
	TextView ydTextView = null;

	LinearLayout xtHeader = null;
	LinearLayout xtListArea = null;
	LinearLayout ydListArea = null;

	/**
	 * Holds the rows of both lists in insertion order: xt rows at 0–4, then yd rows at 5–9 when
	 * both areas are built. setSelectedIndex therefore indexes the combined list.
	 */
	ArrayList itemViews = new ArrayList();

	/**
	 * Updated by showFeature only after the feature block is found, so it keeps the previous spec
	 * if no block turns up.
	 */
	FeatureSpec selectedFeature = null;

	/**
	 * Inflated with a null root, so the parent's default layout params apply when the row is
	 * added. With a null listener the row gets no click handler.
	 */
	private View createItemView(String title, String description,
			View.OnClickListener l) {
		View localView = inflater.inflate(R.layout.item_choosestock_xt,
				null);

		TextView titleView = (TextView) localView
				.findViewById(R.id.item_title);
		titleView.setText(title);
		titleView.setTextSize(AppConfig.fontSize);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(AppConfig.titleTextColor);
		titleView.setPadding(10, 14, 10, 0);

		TextView descriptionView = (TextView) localView
				.findViewById(R.id.item_description);
		descriptionView.setText(description);
		descriptionView.setTextSize(13.0F);
		descriptionView.setTextColor(AppConfig.secondaryTextColor);
		descriptionView.setPadding(10, 6, 10, 7);

		if (l != null) {
			localView.setOnClickListener(l);
		}

		return localView;
	}

	/**
	 * Selects only the row at paramInt and deselects the rest. An index outside 0..size-1, such as
	 * -1, leaves every row deselected.
	 */
	protected final void setSelectedIndex(int paramInt) {
		int size = itemViews == null ? 0 : itemViews.size();

		for (int i = 0; i < size; i++) {
			View localView = (View) itemViews.get(i);

			if (i == paramInt) {
				localView.setSelected(true);
				continue;
			} else {
				if (localView.isSelected()) {
					localView.setSelected(false);
				}
			}

		}

	}

	public CBlockChooseStock(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public CBlockChooseStock(Context paramContext) {
		super(paramContext);
	}

	public CBlockChooseStock(Context paramContext, CBlock paramCBlock) {
		super(paramContext, paramCBlock);
	}

	/**
	 * Full-width separator whose height is the d1 dimension, truncated to whole pixels by the
	 * cast.
	 */
	private TextView createDivider() {
		TextView localTextView = new TextView(getContext());
		localTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int) getResources().getDimension(R.dimen.d1)));

		return localTextView;
	}

	/**
	 * Request params, back link and title are set before clearData and InitBlock(false). Data is
	 * requested only when paramBoolean is true, and before ReSetTitle. Does nothing when the
	 * container or the inflater is missing.
	 */
	final void showFeature(FeatureSpec paramFeatureSpec, String paramString,
			boolean paramBoolean) {
		ViewGroup localViewGroup = (ViewGroup) findViewById(R.id.c_choose_feature);
		if (localViewGroup != null) {
			localViewGroup.removeAllViews();
			localViewGroup.removeAllViewsInLayout();

			if (inflater != null) {
				CBlockChooseStockFeature localCBlockChooseStockFeature = (CBlockChooseStockFeature) this.inflater
						.inflate(R.layout.cstock_choosestock_feature,
								localViewGroup, true).findViewById(R.id.c_block_choose_feature);

				if (localCBlockChooseStockFeature != null) {
					localCBlockChooseStockFeature
							.setRequestParams(paramFeatureSpec);
					selectedFeature = paramFeatureSpec;
					localCBlockChooseStockFeature.m_blockBack = this;
					localCBlockChooseStockFeature.m_strBlockTitle = paramString;
					localCBlockChooseStockFeature.clearData();
					localCBlockChooseStockFeature.InitBlock(false);

					if (paramBoolean)
						localCBlockChooseStockFeature.RequestData();

					localCBlockChooseStockFeature.ReSetTitle();
				}
			}

		}

	}

	public void InitBlock() {
		super.InitBlock();
		int i = 0;

		if (this.inflater == null)
			inflater = LayoutInflater.from(CStock.instance);

		xtTextView = (TextView) findViewById(R.id.textview_xt);
		ydTextView = (TextView) findViewById(R.id.textview_yd);

		if (xtTextView != null) {
			xtTextView.setText("形态选股");
			xtTextView.setTextColor(AppConfig.headerTextColor);
			xtTextView.setTextSize(1 + AppConfig.fontSize);
			xtTextView.setTypeface(Typeface.DEFAULT_BOLD);
		}

		if (ydTextView != null) {
			ydTextView.setText("异动选股");
			ydTextView.setTextColor(AppConfig.headerTextColor);
			ydTextView.setTextSize(1 + AppConfig.fontSize);
			ydTextView.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// Built only once: later InitBlock calls find xtListArea already set and skip this, so
		// rows are not added twice. itemViews is cleared only here.
		if (xtListArea == null) {
			xtListArea = (LinearLayout) findViewById(R.id.xt_list_area);
			if (xtListArea != null) {
				if (itemViews != null) {
					itemViews.clear();
				}
				xtListArea.removeAllViews();

				// Rows are built only when titles and descriptions have equal lengths, which keeps
				// the index pairing valid.
				if (xtTitles.length == xtDescriptions.length) {

					for (int k = 0;; k++) {
						if (k >= xtTitles.length)
							break;

						String title = xtTitles[k];

						ChooseStockClickListener clickListener = new ChooseStockClickListener(
								this, k, title);
						String paramString = xtTitles[k];
						String description = xtDescriptions[k];
						View localView = null;

						if (xtListArea == null) {
							localView = null;

						} else {
							localView = createItemView(paramString,
									description, clickListener);
							xtListArea.addView(localView);

							// Dividers go only between rows: five titles give rows 0–4 with
							// dividers after k = 0..3, four in all.
							if (k < -1 + xtTitles.length)
								xtListArea.addView(createDivider());
						}

						if (localView != null) {
							itemViews.add(localView);
						}
					}
				}
			}
		}

		if (ydListArea == null) {
			ydListArea = (LinearLayout) findViewById(R.id.yd_list_area);
			if (ydListArea != null) {
				ydListArea.removeAllViews();

				// One column list per yd entry, in ydTitles order; entries 2 and 4 end with
				// "Value", the others with "Change". Every listener receives the whole vector
				// together with its own index j.
				Vector selectColums = new Vector();

				selectColums.add(new String[] { "SecuName", "SecuCode", "p",
						"Change" });

				selectColums.add(new String[] { "SecuName", "SecuCode", "p",
						"Change" });

				selectColums.add(new String[] { "SecuName", "SecuCode", "p",
						"Value" });

				selectColums.add(new String[] { "SecuName", "SecuCode", "p",
						"Change" });

				selectColums.add(new String[] { "SecuName", "SecuCode", "p",
						"Value" });

				if (ydTitles.length == ydDescriptions.length) {
					for (int j = 0;; j++) {
						if (j >= ydTitles.length)
							break;

						String ydTitle = ydTitles[j];

						ChooseStockVectorClickListener paramOnClickListener = new ChooseStockVectorClickListener(
								this, j, selectColums, ydTitle);
						String cTitle = ydTitles[j];
						String cDescription = ydDescriptions[j];
						View localView2 = null;

						if (ydListArea == null) {
							localView2 = null;

						} else {
							localView2 = createItemView(cTitle, cDescription,
									paramOnClickListener);
							ydListArea.addView(localView2);

							if (j < -1 + ydDescriptions.length) {
								ydListArea.addView(createDivider());
							}
						}

						if (localView2 != null) {
							itemViews.add(localView2);
						}
					}
				}
			}
		}

		// i is always 0 here, so each InitBlock shows and selects the first xt entry without
		// requesting its data.
		showFeature(xtSpecs[i], xtTitles[i], false);
		setSelectedIndex(i);
	}

	public void ReSetTitle() {
		
	}

	/**
	 * Forwards to the feature block that showFeature inflated; nothing happens if none is found.
	 */
	public void RequestData() {
		CBlockChooseStockFeature localCBlockChooseStockFeature = (CBlockChooseStockFeature) findViewById(R.id.c_block_choose_feature);

		if (localCBlockChooseStockFeature != null)
			localCBlockChooseStockFeature.RequestData();
	}

}
