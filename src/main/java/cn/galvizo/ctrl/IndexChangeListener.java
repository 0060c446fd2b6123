package cn.galvizo.ctrl;

/**
 * 指标变化监听接口。
 */
public interface IndexChangeListener {
	/**
	 * @param index
	 *            当前指标的索引号
	 */
	public void onIndexChanged(int index);
}
