/*
 * Holds one RecordStore for a database and table and keeps the Context and names so it can reopen
 * it.
 */
package com.alnozo.trade.storage;

import android.content.Context;

/**
 * 数据存放器类，统一由该类进行数据存放变量管理
 */
public final class StoreHolder
{
	private RecordStore store       = null;

	private Context     context     = null;

	private String      storeName   = null;

	private String      tableName   = null;

	/**
	 * 构造函数
	 * 
	 * @param aContext
	 *            The value of aContext to set
	 * @param aName
	 *            The value of aName to set
	 * @param aTableName
	 *            The value of aTableName to set
	 */
	public StoreHolder(Context aContext, String aName, String aTableName)
	{
		context = aContext;
		storeName = aName;
		tableName = aTableName;
		store = RecordStore.open(context, storeName, tableName);
	}// end of StoreHolder

	/**
	 * 关闭
	 */
	public final void close()
	{
		if (store != null)
		{
			store.close();
		}
	}// end of close

	/**
	 * 重新打开存储后读取一个值
	 * 
	 * @param aName
	 *            The value of aName to set
	 */
	public final byte[] get(String aName)
	{
		byte[] lResult = null;
		if (store != null)
		{
			// Each get closes and reopens the store before reading; close leaves store non-null,
			// so a get after close reopens it and still works.
			store.close();
			store = null;
			store = RecordStore.open(context, storeName, tableName);
			lResult = store.get(aName);
		}
		return lResult;
	}// end of get
}
