package cn.galvizo.data;

/**
 * All text fields start as empty strings rather than null.
 */
public final class InfoBlock {
	final ViewHolder owner;
	public String name, code, market, industry, area, remark;
	
	public InfoBlock(ViewHolder holder) {
		owner = holder;
		name = "";
		code = "";
		market = "";
		industry = "";
		area = "";
		remark = "";
	}
}
