package cn.galvizo.ctrl;

import android.view.View;

/**
 * 监听视图点击事件.
 */
public interface ViewClickListener {
	/**
	 * 处理内容区域单击事件.
	 * 
	 * @param view
	 */
	public void onClick(View view);
}
