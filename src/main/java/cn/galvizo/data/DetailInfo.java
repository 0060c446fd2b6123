package cn.galvizo.data;

/**
 * All text fields start as empty strings rather than null.
 */
public final class DetailInfo {
	final DetailHolder owner;
	public String name, code, market, industry, area;
	
	public DetailInfo(DetailHolder holder) {
		owner = holder;
		name = "";
		code = "";
		market = "";
		industry = "";
		area = "";
	}
}
