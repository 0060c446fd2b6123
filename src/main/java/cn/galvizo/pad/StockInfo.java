package cn.galvizo.pad;

/**
 * Holds the update data built by CStock.createStockInfo. Only message is read back, by
 * DownloadThread, as the download source; tag and extra are stored but have no getters.
 */
public final class StockInfo
{
	final CStock stock;
	private String tag;
	private String message;
	private String extra;

	public StockInfo(CStock stock)
	{
		this.stock = stock;
	}

	public final String getMessage()
	{
		return this.message;
	}

	public final void setTag(String value)
	{
		this.tag = value;
	}

	public final void setMessage(String value)
	{
		this.message = value;
	}

	public final void setExtra(String value)
	{
		this.extra = value;
	}
}
