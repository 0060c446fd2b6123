/*
 * Home desktop block that finds its child views by id, namely two index charts, an info title and
 * a right-hand group, and then drives their lifecycle. InitBlock looks each child up only while
 * its field is still null, so calling it again keeps the existing children and registers this
 * instance with BlockManager again. RequestData, OnStopUpdate, BeforeDelete and OnReSume pass
 * their work on to whichever children were found. Any child whose view is absent from the layout
 * stays null and is skipped everywhere.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.BlockManager;

import com.alnozo.ui.CBlockCurSmall;
import com.alnozo.ui.CBlockHomeRightGroup;

// 桌面
public class CBlockMenu extends CBlock {
	public CBlockCurSmall shIndexChart = null;
	public CBlockCurSmall szIndexChart = null;
	public CBlockInfoTitle infoTitle = null;

	public CBlockHomeRightGroup rightGroup = null;

	public CBlockMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockMenu(Context context) {
		super(context);
	}

	@Override
	public void BeforeDelete() {
		if (rightGroup != null)
			rightGroup.BeforeDelete();

		if (shIndexChart != null)
			shIndexChart.BeforeDelete();

		if (szIndexChart != null)
			szIndexChart.BeforeDelete();

		if (infoTitle != null)
			infoTitle.BeforeDelete();
	}

	@Override
	public void InitBlock() {
		super.InitBlock();

		TextView sywg_dpzs = (TextView) findViewById(R.id.sywg_dpzs);
		// The label view is optional; its color, size and text are set only when the layout
		// contains it.
		if (sywg_dpzs != null) {
			sywg_dpzs.setTextColor(AppConfig.labelColor);
			sywg_dpzs.setTextSize(AppConfig.fontSize);
			sywg_dpzs.setText("大盘指数");
		}

		if (infoTitle == null) {
			infoTitle = (CBlockInfoTitle) getViewById(R.id.cland_infotitle);
			if (infoTitle != null) {
				// The title row and the second row are switched off before InitBlock(false), so
				// those settings are in place when the title initializes.
				infoTitle.m_bTitle = false;
				infoTitle.showSecondRow = false;
				infoTitle.InitBlock(false);

			}
		}

		// 指数
		if (shIndexChart == null) {
			shIndexChart = (CBlockCurSmall) getViewById(R.id.home_cur_chart1);
			if (shIndexChart != null) {
				// Each chart is bound to one fixed quote and gets a click listener that keeps a
				// reference to this block.
				shIndexChart.SetGoods(new StockQuote(1, "上证指数"));
				shIndexChart.setChartClickListener(new IndexPickClickListener(
						this));
			}
		}
		if (szIndexChart == null) {
			szIndexChart = (CBlockCurSmall) getViewById(R.id.home_cur_chart2);
			if (szIndexChart != null) {
				szIndexChart.SetGoods(new StockQuote(1399001, "深证成指"));
				szIndexChart.setChartClickListener(new SzIndexPickClickListener(
						this));
			}
		}

		// 右边栏
		if (rightGroup == null) {
			rightGroup = (CBlockHomeRightGroup) getViewById(R.id.c_home_right);

			if (rightGroup != null)
				rightGroup.InitBlock(false);
		}

		// 登记首页实例
		BlockManager.instance.menuBlock = this;
	}

	@Override
	protected void InitData() {
		super.InitData();

		if (rightGroup != null)
			rightGroup.InitData();

	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();

		if (rightGroup != null) {
			if (rightGroup.m_popupWindow != null) {
				rightGroup.m_popupWindow.dismiss();
				// The field is cleared after dismissing, so a second OnDestroy does not dismiss
				// the same window again.
				rightGroup.m_popupWindow = null;
			}
		}
	}

	/**
	 * Back clears the shared search text, then asks whether to leave the program (the home page is
	 * the last page). The key counts as handled, so the parent never sees it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			CBlock.ggSearchTextTemp = "";
			CStock.instance.confirmExit();
			return true;
		}

		return false;
	}

	@Override
	public boolean OnReSume(CBlock b) {
		// This only resumes from another CBlockMenu. Once super accepts it, the right group
		// requests its data again and takes the flipper content returned by the old instance's
		// right group.
		if (b instanceof CBlockMenu) {
			if (super.OnReSume(b)) {
				// 重新请求数据
				restartRightGroup();
				// 根据Resume后主界面的信息更新自己

				if (rightGroup != null && ((CBlockMenu) b).rightGroup != null)
				{
					rightGroup.applyFlipper(((CBlockMenu) b).rightGroup
							.refreshFlipper());
				}

				return true;
			}
		}

		return false;
	}

	@Override
	public void OnStopUpdate() {
		if (rightGroup != null)
			rightGroup.OnStopUpdate();

		if (shIndexChart != null)
			shIndexChart.StopSocket();

		if (szIndexChart != null)
			szIndexChart.StopSocket();

		if (infoTitle != null)
			infoTitle.StopSocket();

		super.OnStopUpdate();
	}

	@Override
	public void RequestData() {
		if (AppConfig.suspendFlag == 0) {
			if (!AppConfig.isOnline) {
				// 本地
				m_bJustIO = true;
				m_bSocketed = false;

				StartSocket();
			} else {
				restartRightGroup();

				// suspendFlag is read again before each step, so if it turns nonzero while an
				// earlier step runs, the later restarts are skipped.
				if (AppConfig.suspendFlag == 0) {
					if (shIndexChart != null) {
						// Each child is stopped before it requests again, so every restart begins
						// from a stopped socket.
						shIndexChart.StopSocket();
						shIndexChart.RequestData();
					}

					if (szIndexChart != null) {
						szIndexChart.StopSocket();
						szIndexChart.RequestData();
					}
				}

				if (AppConfig.suspendFlag == 0) {
					if (infoTitle != null) {
						infoTitle.StopSocket();
						infoTitle.StartSocket();
					}
				}

				// 下载更新自选股
				downloadZXG();
			}
		}
	}

	@Override
	public void SetContentView() {
		if (rightGroup != null)
			rightGroup.SetContentView();

		setMenubarSelected(0);
	}

	@Override
	protected boolean SetMenuBar() {
		boolean bHdl = super.SetMenuBar();
		if (bHdl)
			return true;
		return false;
	}

	@Override
	public void StopSocket() {
		super.StopSocket();
		// Stopping this block also stops every child through OnStopUpdate, which calls
		// super.OnStopUpdate last.
		OnStopUpdate();
	}

	public final void restartRightGroup() {
		if (AppConfig.suspendFlag == 0) {
			if (rightGroup != null) {
				rightGroup.StopSocket();
				rightGroup.RequestData();
			}
		}
	}

	public final void setRightGroupPage(int i) {
		// This may be called before InitBlock has run, so it looks up the right group itself when
		// the field is still null.
		if (rightGroup == null)
			rightGroup = (CBlockHomeRightGroup) getViewById(R.id.c_home_right);

		if (rightGroup != null) {
			rightGroup.switchTab(i);
		}
	}

	public final void showGoodsPager(StockQuote pager, StockQuote[] pagers,
			int pagepos) {
		// Forwards to OnGoodsPager with a null first argument, opening pager at index pagepos
		// within pagers.
		OnGoodsPager(null, pager, pagers, pagepos);
	}
}
