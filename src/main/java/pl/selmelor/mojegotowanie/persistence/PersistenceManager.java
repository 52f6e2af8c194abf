/*
 * Stores each folio's reading position in a one-table SQLite database, one row per folio id.
 * Saving replaces any earlier row for that folio, and loading returns null when there is none.
 */
package pl.selmelor.mojegotowanie.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.model.ScrollPosition;

/**
 * Keeps each folio's reading position.
 */
@Singleton
public class PersistenceManager extends SQLiteOpenHelper
{
	@Inject
	public PersistenceManager()
	{
		// Database version 1; onCreate makes the table the first time the database file is opened.
		super(MainApplication.getAppContext(), "reader.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE scroll_position (folio_id TEXT PRIMARY KEY, focus_index INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public void saveScrollPosition(String folioId, ScrollPosition position) throws SQLException
	{
		try
		{
			// INSERT OR REPLACE relies on folio_id being the primary key, so saving a folio again
			// overwrites its row instead of failing.
			getWritableDatabase().execSQL("INSERT OR REPLACE INTO scroll_position (folio_id, focus_index) VALUES (?, ?)",
					new Object[] { folioId, position.getFocusIndex() });
		}
		catch (android.database.SQLException e)
		{
			// Android's unchecked SQL exception is wrapped in the checked java.sql one that
			// Folio.persist declares.
			throw new SQLException(e);
		}
	}

	/** The saved position, or null when the folio has none. */
	public ScrollPosition loadScrollPosition(String folioId)
	{
		Cursor cursor = getReadableDatabase().rawQuery("SELECT focus_index FROM scroll_position WHERE folio_id = ?", new String[] { folioId });
		try
		{
			return cursor.moveToFirst() ? new ScrollPosition(cursor.getInt(0)) : null;
		}
		finally
		{
			cursor.close();
		}
	}
}
