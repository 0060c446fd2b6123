package cn.galvizo.ui;

/**
 * Per-request bookkeeping held by a bargain block.
 */
final class BargainRecord
{
	long timeout;
	int count;
	int index;
	int status; 
	long timeStamp; 
	byte flag; 
	final CBlockBargain owner;
	 
	BargainRecord(CBlockBargain blockBargain)
	{
		this.owner = blockBargain;
	}
	
}
