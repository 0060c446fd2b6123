package cn.galvizo.data;

/**
 * Strings start empty and the numbers start at zero.
 */
public final class QuoteInfo {
	final ViewHolder owner;
	public String name;
	public String code;
	public String market;
	public String industry;
	public int volume;
	public float changeRate;
	
	public QuoteInfo(ViewHolder holder) {
		owner = holder;
		name = "";
		code = "";
		market = "";
		industry = "";
		volume = 0;
		changeRate = 0;
	}
}
