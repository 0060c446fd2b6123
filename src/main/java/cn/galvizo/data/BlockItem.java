/*
 * Plain value holder set in full by its constructor; the fields stay public and can be changed
 * afterwards.
 */
package cn.galvizo.data;

/**
 * One entry of a grid column menu (CBlockGridColumn, block-related lists): the title shown, and the
 * market, sort and content type the grid is opened with.
 */
public final class BlockItem
{
	public String title;
	public short marketType;
	public short sortType;
	public short contentType;

	public BlockItem(String title, short marketType, short sortType, short contentType)
	{
		this.title = title;
		this.marketType = marketType;
		this.sortType = sortType;
		this.contentType = contentType;
	}
}
