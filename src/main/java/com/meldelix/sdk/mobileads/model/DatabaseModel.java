package com.meldelix.sdk.mobileads.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Base of the models the ads library keeps in its local database: reads typed columns by name and
 * writes the model back as ContentValues.
 */
public abstract class DatabaseModel
{
    public abstract ContentValues serializeToDb();

    protected static Long getLong(final Cursor cursor, final String column)
    {
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    protected static int getInt(final Cursor cursor, final String column)
    {
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    protected static String getString(final Cursor cursor, final String column)
    {
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
