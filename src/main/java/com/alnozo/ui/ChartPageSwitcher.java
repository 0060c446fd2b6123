/*
 * Switches the chart group to the page picked by index and starts the matching data feed. Page 0
 * shows the current chart, starts its socket, and hides the history bar and the zoom controls.
 * Pages 1 to 7 all use the history chart. Each of them gives the chart a period code and an
 * indicator built from the indicator scroll's offsets, then starts its socket. Each then shows the
 * history bar and the zoom controls, refreshes the adjust-mode text and resyncs the indicator
 * scroll. Among the history pages, only page 1 keeps the option bar visible.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.ctrl.CTrlHorizontalIndParent;
import cn.galvizo.pad.main.R;

final class ChartPageSwitcher implements ViewProvider {
    /**
     * Chart group whose pages, bars, currentIndex and picHis field this switcher updates.
     */
    final CBlockPiccurGroup group;

    ChartPageSwitcher(CBlockPiccurGroup cBlockPiccurGroup) {
        this.group = cBlockPiccurGroup;
    }

    @Override
    public final View getChildView(int page) {
        // Looked up on every call; pages 1 to 7 read its left and right offsets to choose the
        // indicator.
        CTrlHorizontalIndParent parent = (CTrlHorizontalIndParent) this.group.findViewById(R.id.sywg_his_indscroll);
        // Stored before the switch so that currentIndex changes even for an index outside 0 to 7,
        // which shows nothing.
        this.group.currentIndex = page;
        switch (page) {
            case 0:
                // Group page 0 holds the current chart; all seven history pages share group page
                // 1.
                this.group.setCurrentPageSilently(0);
                CBlockPic pic;
                if ((pic = (CBlockPic) this.group.findViewById(R.id.flipper_cur_chart)) != null) {
                    // Only the current chart's feed is started here; this case does not touch
                    // picHis.
                    pic.StartSocket();
                }

                if (this.group.historyBar != null) {
                    // 8 is View.GONE, which removes the history bar from layout, and 0 is
                    // View.VISIBLE for the option bar.
                    this.group.historyBar.setVisibility(8);
                }

                if (this.group.optionBar != null) {
                    this.group.optionBar.setVisibility(0);
                }

                // Zoom is hidden here because the zoom click handlers act only when the visible
                // page is a history chart.
                this.group.setZoomVisibility(8);
                break;
            case 1:
                this.group.setCurrentPageSilently(1);
                // picHis is re-read from the layout on every history page, so handlers that use
                // group.picHis see the chart configured here.
                this.group.picHis = (CBlockPicHis) this.group.findViewById(R.id.flipper_two);
                if (this.group.picHis != null) {
                    // Page 1 takes periodCodes[0]; each later page n takes periodCodes[n - 1], so
                    // page 4, for example, takes periodCodes[3].
                    this.group.picHis.setDataType(CBlockPicHis.periodCodes[0]);
                    CBlockPicHis his = this.group.picHis;
                    // The indicator follows the scroll position: indicatorIdAt maps the two
                    // offsets to an id, and createIndicator builds the config from that id.
                    his.setDataConfig(CBlockPiccurGroup.createIndicator(CBlockPiccurGroup.indicatorIdAt(parent.getLeftOffset(), parent.getRightOffset())));
                    // Started only after both the period and the indicator have been applied.
                    this.group.picHis.StartSocket();
                }

                if (this.group.historyBar != null) {
                    this.group.historyBar.setVisibility(0);
                }

                if (this.group.optionBar != null) {
                    // Page 1 is the only history page that shows the option bar; pages 2 to 7 set
                    // it to 4, View.INVISIBLE, which hides it but keeps its space.
                    this.group.optionBar.setVisibility(0);
                }

                this.group.initFqText();
                if (parent != null) {
                    // Runs after the chart has been configured, and only when the scroll view was
                    // found.
                    this.group.syncIndScroll(parent);
                }

                // 0 is View.VISIBLE, so zoom is offered on every history page.
                this.group.setZoomVisibility(0);
                break;
            case 2:
                // Same steps as page 1, with the second period code and a hidden option bar.
                this.group.setCurrentPageSilently(1);
                this.group.picHis = (CBlockPicHis) this.group.findViewById(R.id.flipper_two);
                if (this.group.picHis != null) {
                    // Page 2 takes index 1.
                    this.group.picHis.setDataType(CBlockPicHis.periodCodes[1]);
                    CBlockPicHis his = this.group.picHis;
                    his.setDataConfig(CBlockPiccurGroup.createIndicator(CBlockPiccurGroup.indicatorIdAt(parent.getLeftOffset(), parent.getRightOffset())));
                    this.group.picHis.StartSocket();
                }

                if (this.group.historyBar != null) {
                    this.group.historyBar.setVisibility(0);
                }

                if (this.group.optionBar != null) {
                    // 4 is View.INVISIBLE.
                    this.group.optionBar.setVisibility(4);
                }

                this.group.initFqText();
                if (parent != null) {
                    this.group.syncIndScroll(parent);
                }

                this.group.setZoomVisibility(0);
                break;
            case 3:
                this.group.setCurrentPageSilently(1);
                this.group.picHis = (CBlockPicHis) this.group.findViewById(R.id.flipper_two);
                if (this.group.picHis != null) {
                    // Page 3 takes index 2.
                    this.group.picHis.setDataType(CBlockPicHis.periodCodes[2]);
                    CBlockPicHis his = this.group.picHis;
                    his.setDataConfig(CBlockPiccurGroup.createIndicator(CBlockPiccurGroup.indicatorIdAt(parent.getLeftOffset(), parent.getRightOffset())));
                    this.group.picHis.StartSocket();
                }

                if (this.group.historyBar != null) {
                    this.group.historyBar.setVisibility(0);
                }

                if (this.group.optionBar != null) {
                    this.group.optionBar.setVisibility(4);
                }

                this.group.initFqText();
                if (parent != null) {
                    this.group.syncIndScroll(parent);
                }

                this.group.setZoomVisibility(0);
                break;
            case 4:
                this.group.setCurrentPageSilently(1);
                this.group.picHis = (CBlockPicHis) this.group.findViewById(R.id.flipper_two);
                if (this.group.picHis != null) {
                    // Page 4 takes index 3.
                    this.group.picHis.setDataType(CBlockPicHis.periodCodes[3]);
                    CBlockPicHis his = this.group.picHis;
                    his.setDataConfig(CBlockPiccurGroup.createIndicator(CBlockPiccurGroup.indicatorIdAt(parent.getLeftOffset(), parent.getRightOffset())));
                    this.group.picHis.StartSocket();
                }

                if (this.group.historyBar != null) {
                    this.group.historyBar.setVisibility(0);
                }

                if (this.group.optionBar != null) {
                    this.group.optionBar.setVisibility(4);
                }

                this.group.initFqText();
                if (parent != null) {
                    this.group.syncIndScroll(parent);
                }

                this.group.setZoomVisibility(0);
                break;
            case 5:
                this.group.setCurrentPageSilently(1);
                this.group.picHis = (CBlockPicHis) this.group.findViewById(R.id.flipper_two);
                if (this.group.picHis != null) {
                    // Page 5 takes index 4.
                    this.group.picHis.setDataType(CBlockPicHis.periodCodes[4]);
                    CBlockPicHis his = this.group.picHis;
                    his.setDataConfig(CBlockPiccurGroup.createIndicator(CBlockPiccurGroup.indicatorIdAt(parent.getLeftOffset(), parent.getRightOffset())));
                    this.group.picHis.StartSocket();
                }

                if (this.group.historyBar != null) {
                    this.group.historyBar.setVisibility(0);
                }

                if (this.group.optionBar != null) {
                    this.group.optionBar.setVisibility(4);
                }

                this.group.initFqText();
                if (parent != null) {
                    this.group.syncIndScroll(parent);
                }

                this.group.setZoomVisibility(0);
                break;
            case 6:
                this.group.setCurrentPageSilently(1);
                this.group.picHis = (CBlockPicHis) this.group.findViewById(R.id.flipper_two);
                if (this.group.picHis != null) {
                    // Page 6 takes index 5.
                    this.group.picHis.setDataType(CBlockPicHis.periodCodes[5]);
                    CBlockPicHis his = this.group.picHis;
                    his.setDataConfig(CBlockPiccurGroup.createIndicator(CBlockPiccurGroup.indicatorIdAt(parent.getLeftOffset(), parent.getRightOffset())));
                    this.group.picHis.StartSocket();
                }

                if (this.group.historyBar != null) {
                    this.group.historyBar.setVisibility(0);
                }

                if (this.group.optionBar != null) {
                    this.group.optionBar.setVisibility(4);
                }

                this.group.initFqText();
                if (parent != null) {
                    this.group.syncIndScroll(parent);
                }

                this.group.setZoomVisibility(0);
                break;
            case 7:
                this.group.setCurrentPageSilently(1);
                this.group.picHis = (CBlockPicHis) this.group.findViewById(R.id.flipper_two);
                if (this.group.picHis != null) {
                    // Page 7 reads periodCodes[6], the highest index used, so the array needs at
                    // least seven entries.
                    this.group.picHis.setDataType(CBlockPicHis.periodCodes[6]);
                    CBlockPicHis his = this.group.picHis;
                    his.setDataConfig(CBlockPiccurGroup.createIndicator(CBlockPiccurGroup.indicatorIdAt(parent.getLeftOffset(), parent.getRightOffset())));
                    this.group.picHis.StartSocket();
                }

                if (this.group.historyBar != null) {
                    this.group.historyBar.setVisibility(0);
                }

                if (this.group.optionBar != null) {
                    this.group.optionBar.setVisibility(4);
                }

                this.group.initFqText();
                if (parent != null) {
                    this.group.syncIndScroll(parent);
                }

                this.group.setZoomVisibility(0);
        }

        // Always null; the switch works only through the side effects on the group above.
        return null;
    }
}
