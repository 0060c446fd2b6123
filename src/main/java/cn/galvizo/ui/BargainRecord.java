package cn.galvizo.ui;

/**
 * One trade row of a bargain block: time, price, trade count, volume, side and the change of
 * open interest (extended mode).
 */
final class BargainRecord
{
	int time;
	int price;
	int tradeCount;
	long volume;
	byte side;
	long interestChange;
	final CBlockBargain owner;
	 
	BargainRecord(CBlockBargain blockBargain)
	{
		this.owner = blockBargain;
	}
	
}
