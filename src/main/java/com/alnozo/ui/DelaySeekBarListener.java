/*
 * Shows the seek bar's position as a refresh delay in seconds. When dragging stops, it stores that
 * delay in AppConfig.refreshInterval and refreshes the page.
 */
package com.alnozo.ui;

import android.widget.SeekBar;

import cn.galvizo.AppConfig;

final class DelaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SWParamSetPage page ;
	DelaySeekBarListener(SWParamSetPage page){
		this.page = page;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {  
		if(this.page.refreshRateText != null){
			// Progress is offset by 3, so progress 0 shows 3秒 and progress 7 shows 10秒.
			this.page.refreshRateText.setText(String.valueOf(progress + 3)+"秒");
		}
	}
	  
	@Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}
	  
	@Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
		if(this.page.refreshRateText != null){
			String seconds = this.page.refreshRateText.getText().toString();
		 	// The number is read back from the label, so this depends on onProgressChanged having
		 	// written it with the 秒 suffix.
		 	String number = seconds.substring(0, seconds.indexOf("秒"));
		 	if(number.length()>0){
				AppConfig.refreshInterval = Integer.parseInt(number);
				// Refreshing the current page applies the new rate.
				this.page.getActivity().refreshContent();
		 	}
		}
    }  
}
