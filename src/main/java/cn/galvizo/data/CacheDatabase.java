/*
 * Stores named binary records in a private SQLite database on the device, with one table per
 * instance holding record_name and record_value. Instances come only from open, which opens or
 * creates the database and then creates the table if it is absent. A failed open leaves database
 * null, and after that save returns false, load returns null and delete does nothing. save writes
 * an insert or an update after checking for the record through queryBlob, load reads it back,
 * delete removes it, and close releases the handle and clears the names so later calls fail their
 * checks.
 */
package cn.galvizo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class CacheDatabase 
{
	protected static int bufferSize = 0x20000;

	protected String dbName = "emstock.db";
	protected String tableName = null;

	protected Context context = null;
	protected SQLiteDatabase database = null;

	private boolean opened = false;

	protected CacheDatabase()
	{
		
	}
	
	private CacheDatabase(Context context, String dbName)
	{
		this();
		
		this.context = context;
		this.dbName = dbName;

		if (this.dbName != null && this.dbName.length() != 0)
		{
			if (!this.opened) 
			{
				try 
				{
					// MODE_PRIVATE limits the file to this app. Any exception here is swallowed,
					// so callers can only see a failed open as a null database.
					this.database = this.context.openOrCreateDatabase(this.dbName,
							Context.MODE_PRIVATE, null);
					this.opened = true;
				} 
				catch (final Exception ex) 
				{
					
				}
			}
		}
	}

	/**
	 * The table name is joined into the SQL text, so it must be a valid SQLite identifier. The "if
	 * not exists" clause lets an existing table and its records survive reopening.
	 */
	private CacheDatabase(Context context, String dbName, String table) 
	{
		this(context, dbName);

		this.tableName = null;
		this.tableName = table;

		if (this.database != null) 
		{
			final String sql = "create table if not exists " + table
					+ " (record_name text not null, record_value blob);";

			this.database.execSQL(sql);
		}
	}

	public static CacheDatabase open(Context context, String dbName, String tableName)
	{
		return new CacheDatabase(context, dbName, tableName);
	}

	/**
	 * Matches the name exactly against the app's database list without opening anything. A null or
	 * empty name, or a null context, gives false.
	 */
	public static boolean databaseExists(Context context, String dbName) 
	{
		if ((dbName == null) || (dbName.length() == 0))
			return false;
		
		if (context == null)
			return false;

		final String[] dbList = context.databaseList();
		
		if (dbList == null || dbList.length == 0 || dbName == null)
			return false;
		
		for (int i = 0; i < dbList.length; i++) 
		{
			if (dbName.equals(dbList[i]))
				return true;
		}

		return false;
	}

	/**
	 * Returns the bytes of the first row whose record_name equals recordName, or null if any
	 * argument is null or empty, the cursor is null or no row matches. The name is bound as a
	 * selection argument.
	 */
	private static byte[] queryBlob(SQLiteDatabase database, String dbName, 
			String tableName, String recordName)
	{
		byte[] blob = null;
		
		if (recordName != null && database != null && dbName != null && 
				tableName != null && recordName.length() != 0 &&
				tableName.length() != 0 && dbName.length() != 0)
		{
			Cursor cur = database.query(tableName, null, 
					"record_name=?", new String[] { recordName }, null, null, null);
			
			if (cur != null)
			{
				// Null columns select every column in table order, so index 1 is record_value.
				if (cur.moveToFirst())
					blob = cur.getBlob(1);

				cur.close();
			}
		}
		
		return blob;
	}

	/**
	 * Clearing the names and the handle makes save, load and delete fail their checks from now on.
	 * Any exception while closing is ignored.
	 */
	public final void close()
	{
		final SQLiteDatabase db = this.database;
		
		if (this.dbName != null)
			this.dbName = null;

		if (this.tableName != null)
			this.tableName = null;
		
		this.opened = false;
		
		try 
		{
			if (db != null)
			{
				if (this.database.equals(db))
				{
					this.database.close();
					this.database = null;
				}
				else
					db.close();
			}
		}
		catch (Exception ex) {}
	}

	/**
	 * Returns false when the handle, a name, the key or the blob is missing. Otherwise it returns
	 * true without looking at the insert or update result.
	 */
	public final boolean save(String recordName, byte[] blob) 
	{
		if (this.database == null || this.dbName == null || 
				blob == null || recordName == null)
			return false;
		
		final SQLiteDatabase db  = this.database;
		final String dbName = this.dbName;
		final String tableName = this.tableName;
		
		if (recordName != null && db != null && blob != null
				&& dbName != null && tableName != null) 
		{
			final ContentValues contentValues = new ContentValues();
			
			contentValues.put("record_name", recordName);
			contentValues.put("record_value", blob);

			// The lookup only chooses between insert and update, so saving the same name twice
			// rewrites one row instead of adding a second.
			final byte[] p = queryBlob(db, dbName, tableName, recordName);
			
			if (p == null)
				db.insert(tableName, null, contentValues);
			else
				db.update(tableName, contentValues, "record_name=?",
						new String[] { recordName });
		} 
		else
			return false;

		return true;
	}

	/**
	 * Returns null when the key or any handle or name is missing, otherwise whatever queryBlob
	 * finds.
	 */
	public final byte[] load(String recordName) 
	{
		if (recordName != null && this.database != null && 
				this.tableName != null && this.dbName != null)
		{
			return queryBlob(this.database, this.dbName, 
					this.tableName, recordName);
		}

		return null;
	}

	/**
	 * Removes every row with this name. It does nothing for a null or empty name, or when the
	 * handle or names are gone.
	 */
	public final void delete(String recordName)
	{
		if (recordName == null || recordName.length() == 0 || this.database == null)
			return;
		
		final SQLiteDatabase db = this.database;
		final String dbName = this.dbName;
		final String tableName = this.tableName;

		if (db != null && tableName != null && dbName != null && recordName != null
				&& dbName.length() != 0 && tableName.length() != 0
				&& recordName.length() != 0)
		{
			db.delete(tableName, "record_name=?", new String[] { recordName });
		}
	}
}
