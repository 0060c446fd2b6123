/*
 * Stores named byte arrays in an Android SQLite database, one table per store with a text
 * record_name column and a blob record_value column. open opens or creates the database file
 * through the Context and creates the table if it is missing. put inserts or updates by name, get
 * reads the blob of the first matching row, and remove deletes by name. Every operation checks
 * that the database, database name and table are still set, so after close they return false, null
 * or nothing.
 */
package com.alnozo.trade.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 记录保存器类，改本类类似JavaME平台下的RecordStore
 */
public final class RecordStore
{
	// -----------------------------------
	// 数据定义
	// -----------------------------------
	protected static int   maxBlobSize = 1024 * 1024 / 8;

	protected String       dbName      = "emstock.db";

	protected String       tableName   = null;

	protected Context      context     = null;

	protected SQLiteDatabase database    = null;

	private boolean        opened      = false;

	// -----------------------------------
	// 方法定义
	// -----------------------------------
	/**
	 * 私有化RecordStore类的默认构造函数，不允许外部直接new构造
	 */
	protected RecordStore()
	{
	}

	/**
	 * 私有化RecordStore类的构造函数，不允许外部直接new构造
	 * 
	 * @param aContext
	 *            The value of aContext to set
	 * @param aName
	 *            The value of aName to set
	 */
	private RecordStore(Context aContext, String aName)
	{
		this();
		context = aContext;
		dbName = aName;
		// opened is still false at this point, so in effect only the name is checked; a failed
		// open leaves database null, and every later operation then does nothing.
		if (dbName != null && dbName.length() != 0 && opened == false)
		{
			try
			{
				// 统一由程序员代码来负责关闭数据库
				database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				opened = true;
			}
			// JAVA中的IO错误
			catch (Exception exception)
			{
				
			}
		}// end of if
	}// end of RecordStore

	/**
	 * 私有化RecordStore类的构造函数，不允许外部直接new构造
	 * 
	 * @param aContext
	 *            The value of aContext to set
	 * @param aName
	 *            The value of aName to set
	 * @param aTableName
	 *            The value of aTableName to set
	 */
	private RecordStore(Context aContext, String aName, String aTableName)
	{
		this(aContext, aName);
		tableName = null;
		tableName = aTableName;
		// 创建存储表
		if (database != null)
		{
			// The table name is concatenated into the SQL, so it must be a valid SQLite
			// identifier; record names go through bound arguments instead.
			String lSQL = "create table if not exists " + aTableName + " (" + "record_name text not null, " + "record_value blob" + ");";
			database.execSQL(lSQL);
		}
	}// end of RecordStore

	/**
	 * 数据库表操作
	 * 
	 * @param aContext
	 *            The value of aContext to set
	 * @param aName
	 *            The value of aName to set
	 * @param aTableName
	 *            The value of aTableName to set
	 */
	public static RecordStore open(Context aContext, String aName, String aTableName)
	{
		return new RecordStore(aContext, aName, aTableName);
	}

	/**
	 * 判断是否存在某个数据库
	 * 
	 * @param aContext
	 *            The value of aContext to set
	 * @param aName
	 *            The value of aName to set
	 */
	public static boolean databaseExists(Context aContext, String aName)
	{
		boolean lResult = false;
		if (aName == null || aName.length() == 0 || aContext == null)
		{
			return lResult;
		}
		// 获取所有存在的数据库
		String[] lDbList = aContext.databaseList();
		if (lDbList == null || lDbList.length == 0 || aName == null)
		{
			return lResult;
		}
		// 是否有这个数据库
		for (int i = 0; i < lDbList.length; i++)
		{
			if (aName.equals(lDbList[i]))
			{
				return true;
			}
		}
		return lResult;
	}

	/**
	 * 读取一个值
	 * 
	 * @param aDatabase
	 *            The value of aDatabase to set
	 * @param aName
	 *            The value of aName to set
	 * @param aTableName
	 *            The value of aTableName to set
	 * @param aRecordName
	 *            The value of aRecordName to set
	 */
	private static byte[] readRecord(SQLiteDatabase aDatabase, String aName, String aTableName, String aRecordName)
	{
		byte[] lResult = null;
		if (aRecordName == null || aDatabase == null || aName == null || aTableName == null
				|| aRecordName.length() == 0 || aTableName.length() == 0 || aName.length() == 0)
		{
			return lResult;
		}
		// 查询表
		Cursor lCursor = aDatabase.query(aTableName, null, "record_name=?", new String[] { aRecordName }, null, null, null);
		// 执行
		if (lCursor != null)
		{
			if (lCursor.moveToFirst())
			{
				lResult = lCursor.getBlob(1);
			}
			lCursor.close();
		}
		return lResult;
	}

	/**
	 * 关闭
	 */
	public final void close()
	{
		SQLiteDatabase lDatabase = database;
		if (dbName != null)
		{
			dbName = null;
		}
		if (tableName != null)
		{
			tableName = null;
		}
		opened = false;
		try
		{
			if (lDatabase != null)
			{
				// lDatabase was copied from database above, so this branch is the one taken, and
				// it also clears the field.
				if (database.equals(lDatabase))
				{
					database.close();
					database = null;
				}
				else
				{
					lDatabase.close();
				}
			}
		}
		// JAVA中的IO错误
		catch (Exception exception)
		{
			
		}
	}// end of close

	/**
	 * 添加值
	 * 
	 * @param aName
	 *            The value of aName to set
	 * @param aValue
	 *            The value of aValue to set
	 */
	public final boolean put(String aName, byte[] aValue)
	{
		boolean lResult = true;
		if (database == null || dbName == null || aValue == null || aName == null || tableName == null)
		{
			lResult = false;
			return lResult;
		}
		String lName = aName;
		byte[] lBuffer = aValue;
		// 检测存在性
		byte[] lData = RecordStore.readRecord(database, dbName, tableName, lName);
		// 更新表
		ContentValues values = new ContentValues();
		// 为条目指定一个文本字段
		values.put("record_name", aName);
		if (lData == null)
		{
			values.put("record_value", lBuffer);
			database.insert(tableName, null, values);
		}
		else
		{
			values.put("record_value", lBuffer);
			database.update(tableName, values, "record_name=?", new String[] { aName });
		}
		// True whenever the arguments and store are set; the result of the insert or update is not
		// checked.
		return lResult;
	}

	/**
	 * 获取一个值
	 * 
	 * @param aName
	 *            The value of aName to set
	 */
	public final byte[] get(String aName)
	{
		byte[] lResult = null;
		if (aName == null || database == null || tableName == null || dbName == null)
		{
			return lResult;
		}
		// 返回一个读返回单一条目
		lResult = RecordStore.readRecord(database, dbName, tableName, aName);
		return lResult;
	}

	/**
	 * 移除一个值
	 * 
	 * @param aName
	 *            The value of aName to set
	 */
	public final void remove(String aName)
	{
		if (aName == null || aName.length() == 0 || database == null)
		{
			return;
		}
		// 移除
		SQLiteDatabase lDatabase = this.database;
		String lName = this.dbName;
		String lTableName = this.tableName;
		if (lDatabase == null || lTableName == null || lName == null || aName == null || lName.length() == 0
				|| lTableName.length() == 0 || aName.length() == 0)
		{
			return;
		}
		lDatabase.delete(lTableName, "record_name=?", new String[] { aName });
	}

}
