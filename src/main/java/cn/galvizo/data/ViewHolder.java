/*
 * Creates its quote info, info block and two summary lists lazily, one instance each, passing
 * itself as the owner.
 */
package cn.galvizo.data;

public final class ViewHolder {
	private QuoteInfo quoteInfo;
	private InfoBlock infoBlock;	
	private SummaryList leftList;	
	private SummaryList rightList;
	
	public ViewHolder() {
	}
	
	public final InfoBlock getInfoBlock() {
		if (infoBlock == null) {
			infoBlock = new InfoBlock(this);
		}
		
		return infoBlock;
	}
	
	public final QuoteInfo getQuoteInfo() {
		if (quoteInfo == null) {
			quoteInfo = new QuoteInfo(this);
		}
		
		return quoteInfo;
	}	
	
	/**
	 * The left and right lists are separate SummaryList objects of the same type, each made on its
	 * first request.
	 */
	public final SummaryList getLeftList() {
		if (leftList == null) {
			leftList = new SummaryList(this);
		}
		
		return leftList;
	}
	
	public final SummaryList getRightList() {
		if (rightList == null) {
			rightList = new SummaryList(this);
		}
		
		return rightList;
	}
}
