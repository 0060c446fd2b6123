package cn.galvizo.data;

public final class ExtraInfo {
	final DataHolder owner;
	public String name, code, market, remark;
	
	/**
	 * All text fields start as empty strings rather than null.
	 */
	public ExtraInfo(DataHolder holder) {
		owner = holder;
		name = "";
		code = "";
		market = "";
		remark = "";
	}
}
