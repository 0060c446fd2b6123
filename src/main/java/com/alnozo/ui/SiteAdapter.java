/*
 * List adapter for the server site selection page. Each row shows a site's code and its measured
 * response time, and the row whose name appears in AppConfig.siteAddress is marked selected.
 * Drawing that row also writes AppConfig.serverUrl and remembers its radio view in owner.tipView,
 * so rendering has side effects.
 */
package com.alnozo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockDetail;
import cn.galvizo.pad.main.R;

import java.util.List;

final class SiteAdapter extends BaseAdapter
{
	final SwSiteSelection owner;
	List items = null;

	public SiteAdapter(SwSiteSelection paramSwSiteSelection, List paramList) {
		this.owner = paramSwSiteSelection;
		this.items = paramList;
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the position, not the StockDetail; SiteItemClickListener reads owner.sites by
	 * position.
	 */
	public final Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		StockDetail localStockDetail = (StockDetail) this.items.get(paramInt);
		SiteViewHolder localSiteViewHolder;

		if (paramView == null) {
			paramView = LayoutInflater.from(owner.getContext()).inflate(
					R.layout.sw_system_site_content, null);

			localSiteViewHolder = new SiteViewHolder(owner);
			localSiteViewHolder.nameView = (TextView) paramView
					.findViewById(R.id.txt_one);
			localSiteViewHolder.nameView.setTextColor(-16777216);
			localSiteViewHolder.speedView = (TextView) paramView
					.findViewById(R.id.tv_speed);
			localSiteViewHolder.speedView.setTextSize(13.0F);
			localSiteViewHolder.speedView.setTextColor(-16777216);
			localSiteViewHolder.radioView = ((TextView) paramView
					.findViewById(R.id.radio1));
			paramView.setTag(localSiteViewHolder);
		} else {
			localSiteViewHolder = (SiteViewHolder) paramView.getTag();
		}
		if (this.items != null) {
			String str1 = localStockDetail.getName();
			String str2 = localStockDetail.getCode();
			localSiteViewHolder.nameView.setText(str2);
			// With no amount, the speed text is left untouched, so a recycled row can keep an
			// older value.
			if (localStockDetail.getAmount() != null) {
				String str4 = localStockDetail.getAmount();
				if (str4.contains("连接失败"))
					localSiteViewHolder.speedView.setText("连接失败");
				else {
					// Any amount without the failure text shows the turnover as milliseconds, so
					// 120 becomes "120ms".
					String str3 = new StringBuilder(
							String.valueOf(localStockDetail.getTurnover()))
							.append("ms").toString();
					localSiteViewHolder.speedView.setText(str3);
				}
			}
			// the site stored in the configuration is shown as selected
			if ((AppConfig.siteAddress != null) && (AppConfig.siteAddress.contains(str1))) {
				if (AppConfig.siteAddress.contains("http://")) {
					String str5 = AppConfig.siteAddress;
					AppConfig.serverUrl = str5;
				} else {
					StringBuilder localStringBuilder2 = new StringBuilder(
							"http://");
					String str6 = localStringBuilder2.append(AppConfig.siteAddress).toString();
					AppConfig.serverUrl = str6;
				}
				localSiteViewHolder.radioView.setSelected(true);
				owner.tipView = localSiteViewHolder.radioView;
			} else {
				localSiteViewHolder.radioView.setSelected(false);
			}
		}
		return paramView;
	}
}
