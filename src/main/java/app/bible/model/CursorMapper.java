/*
 * Helpers for subclasses that read one column of the cursor's current row by name, resolving the
 * column index on each call.
 */
package app.bible.model;

import android.database.Cursor;

public abstract class CursorMapper {
	protected String getStringColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

	protected int getIntColumn(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}
}
