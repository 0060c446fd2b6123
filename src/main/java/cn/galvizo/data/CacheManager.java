/*
 * Holds one CacheDatabase opened from a stored context, database name and table name. load closes
 * that database and opens it again with the same names before each read.
 */
package cn.galvizo.data;

import android.content.Context;

public final class CacheManager 
{
	private CacheDatabase cache = null;
	private Context context 	= null;

	private String dbName 	= null;
	private String tableName= null;

	public CacheManager(Context context, String dbName, String tableName) 
	{
		this.context 	= context;
		this.dbName 	= dbName;
		this.tableName 	= tableName;
		
		this.cache = CacheDatabase.open(this.context, this.dbName, this.tableName);
	}

	public final CacheDatabase getCache()
	{
		return this.cache;
	}
	
	/**
	 * Because the held instance is replaced here, a CacheDatabase obtained earlier from getCache
	 * is closed afterwards. Returns null only if no cache is held.
	 */
	public final byte[] load(String FileName) 
	{
		if (this.cache != null) 
		{
			this.cache.close();
			this.cache = null;

			this.cache = CacheDatabase.open(this.context, this.dbName,
					this.tableName);
		} 
		else
			return null;

		return this.cache.load(FileName);
	}

	/**
	 * The reference is kept after closing, so a later load can still reopen the database.
	 */
	public final void close()
	{
		if (this.cache != null)
			this.cache.close();

	}
}
