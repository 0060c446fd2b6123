package cn.galvizo.ctrl;

import java.util.HashMap;

/**
 * One row of list data, read by key, with the number of grid columns to show.
 */
public final class RowData
{
    /**
     * Data for one row
     */
    public HashMap data = null;

    /**
     * Column count
     */
    int columnCount = 12;

    // Default constructor
    public RowData()
    {

    }

    public RowData(final HashMap mapData, final int nColCnt)
    {
        data = mapData;
        columnCount = nColCnt;
    }

    /**
     * Get data according column name
     * 
     * @param szKey
     *            Column name
     * @return Column data
     */
    public final String getString(final String szKey)
    {
        String szData = "";
        if (data != null)
        {
            szData = (String) data.get(szKey);
        }
        // Missing keys, a null map and the value "0" all read as "---", so callers never get null.
        if (szData == null)
        {
            szData = "---";
        }
        else if (szData.equals("0"))
        {
            szData = "---";
        }

        return szData;
    }

    /**
     * Get data according column name
     * 
     * @param szKey
     *            Column name
     * @return Column data
     */
    public final int getInt(final String szKey)
    {
        Integer nData = -1;
        if (data != null)
        {
            nData = (Integer) data.get(szKey);
        }
        // Missing keys and a null map give -1, which callers use directly as a color.
        if (nData == null)
        {
            nData = -1;
        }
        return nData;
    }
}
