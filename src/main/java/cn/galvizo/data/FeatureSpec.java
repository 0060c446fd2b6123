/*
 * Holds request settings with defaults: empty url and type, typeId -1, page 0 and page size 20.
 * Each constructor sets the url and one of the two pick forms and leaves the other at its default;
 * afterwards only the page and the field keys can change.
 */
package cn.galvizo.data;

/**
 * Request settings of one stock-picking feature (CBlockChooseStock): the JSON address, the pick
 * given either as a number (typeId >= 0) or as a name (typeId -1, parsed with the field keys), and
 * the page being loaded.
 */
public final class FeatureSpec
{
	private String url = "";
	private int typeId = -1;
	private String type = "";
	private int page = 0;
	/**
	 * Fixed at 20; there is no setter.
	 */
	private int pageSize = 20;
	private String[] fieldKeys;
	private String[] columnTitles;

	public FeatureSpec()
	{
	}

	public FeatureSpec(String url, int typeId)
	{
		this.url = url;
		this.typeId = typeId;
	}

	public FeatureSpec(String url, String type)
	{
		this.url = url;
		this.type = type;
	}

	public String getUrl()
	{
		return this.url;
	}

	public int getTypeId()
	{
		return this.typeId;
	}

	public String getType()
	{
		return this.type;
	}

	public int getPage()
	{
		return this.page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public int getPageSize()
	{
		return this.pageSize;
	}

	/** JSON keys of the columns, in display order. */
	public void setParams(String[] keys)
	{
		// The array is stored, not copied, so later changes to it show through getFieldKeys; it
		// stays null until this is called.
		this.fieldKeys = keys;
	}

	public String[] getFieldKeys()
	{
		return this.fieldKeys;
	}

	/** Header texts of the list; none are configured, so the layout's own headers stay. */
	public String[] getColumnTitles()
	{
		return this.columnTitles;
	}
}
