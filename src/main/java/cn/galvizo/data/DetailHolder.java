/*
 * Owns a single DetailInfo, built on the first getDetail call and reused after that.
 */
package cn.galvizo.data;

public final class DetailHolder {
	private DetailInfo detail;
	
	public DetailHolder() {
	}
	
	public final DetailInfo getDetail() {
		if (detail == null) {
			detail = new DetailInfo(this);
		}
		
		return detail;
	}
}
