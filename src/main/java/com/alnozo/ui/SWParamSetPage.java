/*
 * Builds a settings page whose content depends on the title set through setPageTitle, which must
 * be called before SetContentView because that method compares pageTitle. One title shows a
 * refresh-interval seek bar, another a choice between AppConfig.fsMode and AppConfig.kxMode stored
 * in AppConfig.refreshRate, and the third an editor for the parameters of the indicator at
 * AppConfig.paramIndex. Clicking the editor's layout swaps in an indicator list whose clicks move
 * AppConfig.paramIndex, and paramButton rebuilds the editor for the new choice. State is shared
 * through AppConfig static fields and the session entry in currentIndicator, and saveParams, run
 * from BeforeDelete, writes paramValues back to that entry.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.ProtocolMessage;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;

public class SWParamSetPage extends SWGuiBase implements
		android.view.View.OnClickListener {

	private LinearLayout kmaLayout;
	private LinearLayout macdLayout;
	private LinearLayout kdjLayout;
	private LinearLayout rsiLayout;
	private LinearLayout wrLayout;
	private LinearLayout vrLayout;
	private LinearLayout zjlbLayout;
	private LinearLayout zjbyLayout;
	private LinearLayout ddblLayout;
	private LinearLayout cmjsLayout;
	private LinearLayout cjzjLayout;
	private LinearLayout dmiLayout;
	private LinearLayout dmaLayout;
	private LinearLayout trixLayout;
	private LinearLayout brarLayout;
	private LinearLayout crLayout;
	private LinearLayout obvLayout;
	private LinearLayout asiLayout;
	private LinearLayout emvLayout;
	private LinearLayout sarLayout;
	private LinearLayout cciLayout;
	private LinearLayout rocLayout;
	private LinearLayout mtmLayout;
	private LinearLayout bollLayout;
	private LinearLayout psyLayout;

	protected TextView titleView;

	private EditText valueEdit1;
	private EditText valueEdit2;
	private EditText valueEdit3;
	private EditText valueEdit4;
	private EditText valueEdit5;

	public TextView paramButton;
	private String pageTitle;
	private LinearLayout contentLayout;
	private SeekBar refreshRateSeekBar;
	TextView refreshRateText;
	private View timeSetView;
	private View stockHomeView;

	private LinearLayout fsLayout;
	private LinearLayout kxLayout;

	private ImageView kxSelected;
	private ImageView fsSelected;

	private View paramContentView;
	private LinearLayout paramLayout;
	private View indicatorView;

	private LinearLayout paramContent;
	private TextView paramTitle;

	private LinearLayout vmaLayout;

	/**
	 * defaultPeriod is written over some stored values before they are shown, as 30 or as 30 * 2 =
	 * 60, in bindValue3, bindValue4 and the five-value case of buildParamView.
	 */
	private final int defaultCount = 3;
	private final int defaultPeriod = 30;
	private final int minPeriod = 1;
	private final int maxPeriod = 365;
	/**
	 * Starts at -1, so the first setRefreshRate call with any rate other than -1 counts as a
	 * change and triggers a refresh.
	 */
	private int currentRate = -1;
	private int selectedNameId = 0;

	/**
	 * Parallel to indicatorNameIds: both hold 21 entries in the same order, and
	 * AppConfig.paramIndex indexes both, so index 2 is the MACD marker here and the MACD name
	 * there.
	 */
	private int[] selectedViewIds = new int[] { R.id.selected_kma,
			R.id.selected_vma, R.id.selected_macd, R.id.selected_kdj,
			R.id.selected_rsi, R.id.selected_wr, R.id.selected_vr,
			R.id.selected_dmi, R.id.selected_dma, R.id.selected_trix,
			R.id.selected_brar, R.id.selected_cr, R.id.selected_obv,
			R.id.selected_asi, R.id.selected_emv, R.id.selected_sar,
			R.id.selected_cci, R.id.selected_roc, R.id.selected_mtm,
			R.id.selected_boll, R.id.selected_psy, };

	private int[] indicatorNameIds = new int[] { R.string.ind_name_kma,
			R.string.ind_name_vma, R.string.ind_name_macd, R.string.ind_name_kdj,
			R.string.ind_name_rsi, R.string.ind_name_wr, R.string.ind_name_vr,
			R.string.ind_name_dmi, R.string.ind_name_dma,
			R.string.ind_name_trix, R.string.ind_name_brar,
			R.string.ind_name_cr, R.string.ind_name_obv,
			R.string.ind_name_asi, R.string.ind_name_emv,
			R.string.ind_name_sar, R.string.ind_name_cci,
			R.string.ind_name_roc, R.string.ind_name_mtm,
			R.string.ind_name_boll, R.string.ind_name_psy, };

	/**
	 * The session entry whose name matched the selected indicator, or null when none matched; the
	 * edit fields read from it and saveParams writes back into it.
	 */
	protected ProtocolMessage currentIndicator = null;
	View paramItemView = null;
	protected int[] paramValues = null;

	public SWParamSetPage(Context context) {
		super(context);
	}

	public SWParamSetPage(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	private View inflateView(int viewID) {
		LayoutInflater localLayoutInflater = LayoutInflater
				.from(getActivity());
		View view = localLayoutInflater.inflate(viewID, null);

		return view;
	}

	/**
	 * Fills paramContentView with an editor for the indicator at AppConfig.paramIndex: it finds
	 * the matching session entry, picks an item layout by indicator, and binds as many edit fields
	 * as the entry reports values.
	 */
	private void buildParamView() {
		int ii = 0;
		selectedNameId = indicatorNameIds[AppConfig.paramIndex];
		if (selectedNameId == 0) {
			return;
		}
		// The container is inflated once and reused, but its children are looked up again and
		// paramContent is cleared on every call so editors never stack.
		if (paramContentView == null) {
			paramContentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.param_content, null);
		}
		paramLayout = (LinearLayout) paramContentView
				.findViewById(R.id.layout_param);
		paramLayout.setOnClickListener(this);
		paramContent = (LinearLayout) paramContentView
				.findViewById(R.id.param_content);
		paramTitle = (TextView) paramContentView
				.findViewById(R.id.tv_param_title);
		paramContent.removeAllViews();
		paramTitle.setText(selectedNameId);
		int tSize = AppConfig.sessionList.size();
		String name = getResources().getString(
				indicatorNameIds[AppConfig.paramIndex]);
		currentIndicator = null;
		if (tSize > 0) {
			for (int j = 0; j < tSize; j++) {
				// The match is a substring test of the localized name against the session entry's
				// name, and the first entry that matches wins. If nothing matches,
				// currentIndicator stays null.
				if (name.contains(((ProtocolMessage) AppConfig.sessionList
						.elementAt(j)).getName())) {
					currentIndicator = (ProtocolMessage) AppConfig.sessionList
							.elementAt(j);
					break;
				}
			}
		}
		// With no matching entry, ii stays 0, the switch below binds no fields and an empty item
		// layout is added.
		if (currentIndicator != null) {
			ii = currentIndicator.getCount();
		}
		// A new array is made only on the first call; when an entry matched, it is then replaced
		// by whatever the entry's getValues returns.
		if (paramValues == null) {
			paramValues = new int[ii];
		}
		if (currentIndicator != null) {
			paramValues = currentIndicator.getValues();
		}
		if (paramItemView != null) {
			paramItemView = null;
		}
		// The layout depends on the indicator, not on ii; for example MACD gets param_item3 and CR
		// gets param_item4. Indicators named in none of these branches, such as OBV or ASI, leave
		// paramItemView null, so nothing is added to paramContent.
		if (selectedNameId == R.string.ind_name_macd
				|| selectedNameId == R.string.ind_name_sar
				|| selectedNameId == R.string.ind_name_dma
				|| selectedNameId == R.string.ind_name_kdj) {
			paramItemView = inflateView(R.layout.param_item3);
		} else if (selectedNameId == R.string.ind_name_emv
				|| selectedNameId == R.string.ind_name_trix
				|| selectedNameId == R.string.ind_name_mtm
				|| selectedNameId == R.string.ind_name_roc
				|| selectedNameId == R.string.ind_name_dmi
				|| selectedNameId == R.string.ind_name_boll
				|| selectedNameId == R.string.ind_name_rsi) {
			paramItemView = inflateView(R.layout.param_item2);
		} else if (selectedNameId == R.string.ind_name_wr
				|| selectedNameId == R.string.ind_name_vr
				|| selectedNameId == R.string.ind_name_psy
				|| selectedNameId == R.string.ind_name_cci
				|| selectedNameId == R.string.ind_name_brar
				|| selectedNameId == R.string.ind_name_zjlb) {
			paramItemView = inflateView(R.layout.param_item1);
		} else if (selectedNameId == R.string.ind_name_cr
				|| selectedNameId == R.string.ind_name_vma) {
			paramItemView = inflateView(R.layout.param_item4);
		} else if (selectedNameId == R.string.ind_name_kma) {
			paramItemView = inflateView(R.layout.param_item5);
		}

		if (paramItemView != null) {
			View localView = paramItemView;
			valueEdit1 = (EditText) paramItemView
					.findViewById(R.id.system_settings_refreshratetxt1);
			valueEdit2 = (EditText) paramItemView
					.findViewById(R.id.system_settings_refreshratetxt2);
			valueEdit3 = (EditText) paramItemView
					.findViewById(R.id.system_settings_refreshratetxt3);
			valueEdit4 = (EditText) paramItemView
					.findViewById(R.id.system_settings_refreshratetxt4);
			valueEdit5 = (EditText) paramItemView
					.findViewById(R.id.system_settings_refreshratetxt5);

			// Binds the first ii fields in order; a count of 3, for example, fills valueEdit1 to
			// valueEdit3 from values[0] to values[2]. Counts above 5 or below 1 bind nothing.
			switch (ii) {
			case 5:
				bindValue1();
				bindValue2();
				bindValue3();
				bindValue4();
				// Each watcher is added before setText, so, as with any Android TextWatcher, it
				// also receives the initial value put in the field.
				valueEdit5.addTextChangedListener(new FifthParamWatcher(this));
				// For the KMA entry with five values, the fifth stored value is overwritten with
				// 60 before it is shown.
				if (getResources().getString(R.string.ind_name_kma).contains(
						currentIndicator.getName())
						&& currentIndicator.getCount() == 5) {
					currentIndicator.getValues()[4] = defaultPeriod * 2;
				}
				valueEdit5.setText(currentIndicator.getValues()[4] + "");
				break;
			case 4:
				bindValue1();
				bindValue2();
				bindValue3();
				bindValue4();
				break;
			case 3:
				bindValue1();
				bindValue2();
				bindValue3();
				break;
			case 2:
				bindValue1();
				bindValue2();
				break;
			case 1:
				bindValue1();
				break;
			default:
				break;
			}
			paramContent.addView(paramItemView);
		}
		// paramButton is hidden while the editor is shown; the paramLayout click branch of onClick
		// makes it visible again.
		if (paramButton.getVisibility() == View.VISIBLE) {
			paramButton.setVisibility(View.GONE);
			paramButton.invalidate();
		}
	}

	/**
	 * AppConfig.refreshRate is always stored, but the changed flag and refreshContent are only
	 * triggered when the rate differs from the last one; clicking the fsMode layout twice
	 * refreshes once.
	 */
	private void setRefreshRate(int rate) {
		AppConfig.refreshRate = rate;
		if (rate != currentRate) {
			currentRate = rate;
			AppConfig.refreshChanged = true;
			getActivity().refreshContent();
		}
	}

	/**
	 * Shows values[0] of the current entry; callers reach this only after a match with at least
	 * one value, so currentIndicator is set.
	 */
	private void bindValue1() {
		valueEdit1.addTextChangedListener(new FirstParamWatcher(this));
		valueEdit1.setText(currentIndicator.getValues()[0] + "");
	}

	/**
	 * Shows the marker whose id equals selectedResourceId, hides every other one, and records the
	 * marker's index as AppConfig.paramIndex. If no id in selectedViewIds matches, paramIndex
	 * keeps its old value and all markers end up hidden.
	 */
	private void selectIndicator(int selectedResourceId) {
		for (int i = 0; i < selectedViewIds.length; i++) {
			ImageView imageView = (ImageView) getViewById(selectedViewIds[i]);
			if (selectedViewIds[i] == selectedResourceId) {
				imageView.setVisibility(View.VISIBLE);
				AppConfig.paramIndex = i;
			} else {
				if (imageView.getVisibility() == View.VISIBLE) {
					imageView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void bindValue2() {
		valueEdit2.addTextChangedListener(new SecondParamWatcher(this));
		valueEdit2.setText(currentIndicator.getValues()[1] + "");
	}

	/**
	 * For the VMA entry with four values, values[2] is set to 30 before display; the name test
	 * checks that the localized VMA name contains the entry's name.
	 */
	private void bindValue3() {
		valueEdit3.addTextChangedListener(new ThirdParamWatcher(this));
		if (getResources().getString(R.string.ind_name_vma).contains(
				currentIndicator.getName())
				&& currentIndicator.getCount() == 4) {
			currentIndicator.getValues()[2] = defaultPeriod;
		}
		valueEdit3.setText(currentIndicator.getValues()[2] + "");
	}

	/**
	 * Two overrides on the fourth value: the KMA entry with five values gets 30 and the VMA entry
	 * with four values gets 60; both write into the array returned by getValues.
	 */
	private void bindValue4() {
		valueEdit4.addTextChangedListener(new FourthParamWatcher(this));
		if (getResources().getString(R.string.ind_name_kma).contains(
				currentIndicator.getName())
				&& currentIndicator.getCount() == 5) {
			currentIndicator.getValues()[3] = defaultPeriod;
		}
		if (getResources().getString(R.string.ind_name_vma).contains(
				currentIndicator.getName())
				&& currentIndicator.getCount() == 4) {
			currentIndicator.getValues()[3] = defaultPeriod * 2;
		}
		valueEdit4.setText(currentIndicator.getValues()[3] + "");
	}

	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
		saveParams();
	}

	@Override
	public boolean OnReSume(CBlock newBlock) {
		boolean addBlockFlag = false;
		if (newBlock instanceof SWParamSetPage) {
			boolean superFlag = super.OnReSume(newBlock);
			if (superFlag) {
				SWParamSetPage myNewBlock = (SWParamSetPage) newBlock;
				paramValues = myNewBlock.paramValues;
				selectedNameId = myNewBlock.selectedNameId;
				currentIndicator = myNewBlock.currentIndicator;
				addBlockFlag = true;
			}
		}
		return addBlockFlag;
	}

	@Override
	public void RequestData() {

	}

	@Override
	public void SetContentView() {
		super.SetContentView();
		titleView = (TextView) getViewById(R.id.tvtitle);
		paramButton = (TextView) getViewById(R.id.btn_param);
		paramButton.setOnClickListener(this);
		if (contentLayout == null) {
			contentLayout = (LinearLayout) getViewById(R.id.layout_param_content);
		}
		// The progress is set after the listener is attached, so the listener sees that initial
		// value as well.
		if (pageTitle.equals("刷新频率")) {
			if (timeSetView == null) {
				timeSetView = LayoutInflater.from(getActivity()).inflate(
						R.layout.param_timeset, null);
			}
			refreshRateText = (TextView) timeSetView
					.findViewById(R.id.system_settings_refreshratetxt);
			refreshRateSeekBar = (SeekBar) timeSetView
					.findViewById(R.id.system_settings_refreshrate);
			// the seek bar covers 3 to 30 seconds
			refreshRateSeekBar.setMax(27);
			refreshRateSeekBar
					.setOnSeekBarChangeListener(new DelaySeekBarListener(this));
			// The seek bar runs 0..27 and is offset by 3, so progress maps to 3..30 seconds. For
			// example, refreshInterval 10 gives progress 7, and progress 27 gives 30 seconds.
			refreshRateSeekBar.setProgress(AppConfig.refreshInterval - 3);
			refreshRateText.setText(AppConfig.refreshInterval
					+ getResources().getString(R.string.word_miao));
			contentLayout.removeAllViews();
			contentLayout.addView(timeSetView);
			contentLayout.invalidate();
		} else if (pageTitle.equals("股票首页")) {
			if (stockHomeView == null) {
				stockHomeView = LayoutInflater.from(getActivity()).inflate(
						R.layout.stock_home_set, null);
			}
			fsSelected = (ImageView) stockHomeView
					.findViewById(R.id.selected_fs);
			kxSelected = (ImageView) stockHomeView
					.findViewById(R.id.selected_kx);
			fsLayout = (LinearLayout) stockHomeView.findViewById(R.id.layout_fs);
			kxLayout = (LinearLayout) stockHomeView.findViewById(R.id.layout_kx);
			fsLayout.setOnClickListener(this);
			kxLayout.setOnClickListener(this);
			// When AppConfig.refreshRate equals neither mode, both markers keep whatever
			// visibility the layout gives them.
			if (AppConfig.refreshRate == AppConfig.fsMode) {
				fsSelected.setVisibility(View.VISIBLE);
				kxSelected.setVisibility(View.GONE);
			} else if (AppConfig.refreshRate == AppConfig.kxMode) {
				kxSelected.setVisibility(View.VISIBLE);
				fsSelected.setVisibility(View.GONE);
			}
			contentLayout.removeAllViews();
			contentLayout.addView(stockHomeView);
			contentLayout.invalidate();
		} else if (pageTitle.equals("参数设置")) {
			contentLayout.removeAllViews();
			buildParamView();
			contentLayout.addView(paramContentView);
			contentLayout.invalidate();
		}
	}

	/**
	 * Does nothing until both an entry and a value array exist. The values are written into the
	 * entry before reloadIndicatorParams, so the reload and the following refresh see the edited
	 * values.
	 */
	final void saveParams() {
		if (currentIndicator != null && paramValues != null) {
			AppConfig.mySetsDirty = true;
			currentIndicator.setValues(paramValues);
			getActivity().reloadIndicatorParams();
			getActivity().refreshContent();
		}
	}

	public final void setPageTitle(String text) {
		pageTitle = text;
	}

	/**
	 * A no-op before SetContentView has looked up titleView.
	 */
	public final void setTitleText(String textString) {
		if (titleView != null) {
			titleView.setText(textString);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(fsLayout)) {
			fsSelected.setVisibility(View.VISIBLE);
			kxSelected.setVisibility(View.GONE);
			setRefreshRate(AppConfig.fsMode);
		} else if (view.equals(kxLayout)) {
			fsSelected.setVisibility(View.GONE);
			kxSelected.setVisibility(View.VISIBLE);
			setRefreshRate(AppConfig.kxMode);
		} else if (view.equals(paramLayout)) {
			// Switches from the editor to the indicator list: the list is inflated once and
			// reused, paramButton is shown so the user can return, and the marker at
			// AppConfig.paramIndex is the only one left visible.
			contentLayout.removeAllViews();
			if (indicatorView == null) {
				indicatorView = LayoutInflater.from(getActivity()).inflate(
						R.layout.stock_param, null);
			}
			if (paramButton.getVisibility() == View.GONE) {
				paramButton.setVisibility(View.VISIBLE);
				paramButton.invalidate();
			}
			View localView = indicatorView;
			int i = selectedViewIds[AppConfig.paramIndex];
			for (int j = 0; j < selectedViewIds.length; j++) {
				ImageView imageView = (ImageView) localView
						.findViewById(selectedViewIds[j]);
				if (selectedViewIds[j] == i) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					if (imageView.getVisibility() == View.VISIBLE) {
						imageView.setVisibility(View.GONE);
					}
				}
			}
			// Pulls the entry's current values into paramValues before the list replaces the
			// editor.
			if (currentIndicator != null) {
				paramValues = currentIndicator.getValues();
			}
			// Click listeners are set again on every visit; since indicatorView is reused, this
			// finds the same views each time.
			vmaLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_vma);
			vmaLayout.setOnClickListener(this);
			kmaLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_kma);
			kmaLayout.setOnClickListener(this);
			macdLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_macd);
			macdLayout.setOnClickListener(this);
			kdjLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_kdj);
			kdjLayout.setOnClickListener(this);
			rsiLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_rsi);
			rsiLayout.setOnClickListener(this);
			wrLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_wr);
			wrLayout.setOnClickListener(this);
			vrLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_vr);
			vrLayout.setOnClickListener(this);
			zjlbLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_zjlb);
			zjlbLayout.setOnClickListener(this);
			zjbyLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_zjby);
			zjbyLayout.setOnClickListener(this);
			ddblLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_ddbl);
			ddblLayout.setOnClickListener(this);
			cmjsLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_cmjs);
			cmjsLayout.setOnClickListener(this);
			cjzjLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_cjzj);
			cjzjLayout.setOnClickListener(this);
			dmiLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_dmi);
			dmiLayout.setOnClickListener(this);
			dmaLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_dma);
			dmaLayout.setOnClickListener(this);
			trixLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_trix);
			trixLayout.setOnClickListener(this);
			brarLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_brar);
			brarLayout.setOnClickListener(this);
			crLayout = (LinearLayout) indicatorView.findViewById(R.id.layout_cr);
			crLayout.setOnClickListener(this);
			obvLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_obv);
			obvLayout.setOnClickListener(this);
			asiLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_asi);
			asiLayout.setOnClickListener(this);
			emvLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_emv);
			emvLayout.setOnClickListener(this);
			sarLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_sar);
			sarLayout.setOnClickListener(this);
			cciLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_cci);
			cciLayout.setOnClickListener(this);
			rocLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_roc);
			rocLayout.setOnClickListener(this);
			mtmLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_mtm);
			mtmLayout.setOnClickListener(this);
			bollLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_boll);
			bollLayout.setOnClickListener(this);
			psyLayout = (LinearLayout) indicatorView
					.findViewById(R.id.layout_psy);
			psyLayout.setOnClickListener(this);
			contentLayout.addView(indicatorView);
			setTitleText("指标参数设置");
		} else if (view.equals(paramButton)) {
			setTitleText("参数设置");
			buildParamView();
			if (contentLayout != null) {
				contentLayout.removeAllViews();
				contentLayout.addView(paramContentView);
				contentLayout.invalidate();
			}
		} else if (view.equals(kmaLayout)) {
			selectIndicator(R.id.selected_kma);
		} else if (view.equals(vmaLayout)) {
			selectIndicator(R.id.selected_vma);
		} else if (view.equals(macdLayout)) {
			selectIndicator(R.id.selected_macd);
		} else if (view.equals(kdjLayout)) {
			selectIndicator(R.id.selected_kdj);
		} else if (view.equals(wrLayout)) {
			selectIndicator(R.id.selected_wr);
		} else if (view.equals(vrLayout)) {
			selectIndicator(R.id.selected_vr);
		} else if (view.equals(zjlbLayout)) {
			selectIndicator(R.id.selected_zjlb);
		} else if (view.equals(zjbyLayout)) {
			selectIndicator(R.id.selected_zjby);
		} else if (view.equals(rsiLayout)) {
			selectIndicator(R.id.selected_rsi);
		} else if (view.equals(ddblLayout)) {
			selectIndicator(R.id.selected_ddbl);
		} else if (view.equals(cmjsLayout)) {
			selectIndicator(R.id.selected_cmjs);
		} else if (view.equals(cjzjLayout)) {
			selectIndicator(R.id.selected_cjzj);
		} else if (view.equals(dmiLayout)) {
			selectIndicator(R.id.selected_dmi);
		} else if (view.equals(dmaLayout)) {
			selectIndicator(R.id.selected_dma);
		} else if (view.equals(trixLayout)) {
			selectIndicator(R.id.selected_trix);
		} else if (view.equals(brarLayout)) {
			selectIndicator(R.id.selected_brar);
		} else if (view.equals(crLayout)) {
			selectIndicator(R.id.selected_cr);
		} else if (view.equals(obvLayout)) {
			selectIndicator(R.id.selected_obv);
		} else if (view.equals(asiLayout)) {
			selectIndicator(R.id.selected_asi);
		} else if (view.equals(emvLayout)) {
			selectIndicator(R.id.selected_emv);
		} else if (view.equals(sarLayout)) {
			selectIndicator(R.id.selected_sar);
		} else if (view.equals(cciLayout)) {
			selectIndicator(R.id.selected_cci);
		} else if (view.equals(rocLayout)) {
			selectIndicator(R.id.selected_roc);
		} else if (view.equals(mtmLayout)) {
			selectIndicator(R.id.selected_mtm);
		} else if (view.equals(bollLayout)) {
			selectIndicator(R.id.selected_boll);
		} else if (view.equals(psyLayout)) {
			selectIndicator(R.id.selected_psy);
		} else if (view.equals(dmiLayout)) {
			selectIndicator(R.id.selected_dmi);
		}

	}

}
