/*
 * Base for table access on a DatabaseManager picked by dataHome: subclasses name the table, its
 * columns and key column, and map objects to ContentValues and back from cursor rows. Writes such
 * as insert, updates, deletes and drops are queued through the async database calls and return at
 * once, while findAll and findByServerId block on the query's Future. init must run before other
 * calls, because getDatabase looks up the instance by dataHome. Custom data maps travel as one
 * '~'-joined string through serializeMap and deserializeMap.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFModelObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Base class for all queries on a particular table.
 */
public abstract class ModelTable<T extends WFModelObject> {
    /**
     * Handle passed to DatabaseManager.getInstance; set by init.
     */
    public String dataHome;

    /**
     * Inserts a wfModelObject into the database.
     */
    public void insert(final T wfModelObject) {
        ContentValues lContentValues = toContentValues(wfModelObject);
        // The insert is not awaited; the object keeps the Future of its new primary key.
        wfModelObject.setFuturePrimaryKey(getDatabase().insertAsync(getTableName(), lContentValues));
    }

    /**
     * Updates a row by it's server id.
     */
    public void updateById(final Map<String, String> pValues, final long pServerId) {
        // An empty map returns early, since the statement would otherwise have nothing between SET
        // and WHERE.
        if (pValues.size() == 0) return;

        final StringBuilder lStringBuilder = new StringBuilder();
        lStringBuilder.append("UPDATE ");
        lStringBuilder.append(getTableName());
        lStringBuilder.append(" SET ");

        // One binding per value plus a last one for the key, filled in the same loop as the SET
        // list so each ? lines up with its column; e.g. score=5 and board_name=x with id 7 build
        // "UPDATE t SET score = ?,board_name = ? WHERE key = ? " bound to 5, x, 7.
        final String[] lBindings = new String[pValues.size() + 1];
        int lParameterCount = 0;
        for (Map.Entry<String, String> lColumnValuePair : pValues.entrySet()) {
            if (lParameterCount > 0) {
                lStringBuilder.append(',');
            }
            lStringBuilder.append(lColumnValuePair.getKey()).append(" = ").append('?');
            lBindings[lParameterCount] = lColumnValuePair.getValue();
            lParameterCount++;
        }

        lStringBuilder.append(" WHERE ").append(getKeyColumn()).append(" = ? ");
        lBindings[lBindings.length - 1] = String.valueOf(pServerId);

        getDatabase().executeSqlWithArgsAsync(lStringBuilder.toString(), lBindings);
    }

    /**
     * Like updateById, but matches pColumn against pValue, which fills the last binding.
     */
    public void updateWhere(final Map<String, String> pValues, final String pColumn, final String pValue) {
        if (pValues.size() == 0) return;

        final StringBuilder lStringBuilder = new StringBuilder();
        lStringBuilder.append("UPDATE ");
        lStringBuilder.append(getTableName());
        lStringBuilder.append(" SET ");

        final String[] lBindings = new String[pValues.size() + 1];
        int lParameterCount = 0;
        for (Map.Entry<String, String> lColumnValuePair : pValues.entrySet()) {
            if (lParameterCount > 0) {
                lStringBuilder.append(',');
            }
            lStringBuilder.append(lColumnValuePair.getKey()).append(" = ").append('?');
            lBindings[lParameterCount] = lColumnValuePair.getValue();
            lParameterCount++;
        }

        lStringBuilder.append(" WHERE ").append(pColumn).append(" = ? ");
        lBindings[lBindings.length - 1] = pValue;

        getDatabase().executeSqlWithArgsAsync(lStringBuilder.toString(), lBindings);
    }

    /**
     * Returns all the user objects in the table.
     */
    public List<T> findAll() {
        Future<List<T>> lFutureTask = getDatabase().queryAllAsync(getTableName(), getColumns(), new CursorMapper<List<T>>() {
            @Override
            public List<T> map(final Cursor pCursor) {
                if (!pCursor.moveToFirst()) return new ArrayList<>();

                return readList(pCursor);
            }
        });

        try {
            return lFutureTask.get();
        } catch (Exception pE) {
            // Future.get wraps a failure of the mapper, so an IllegalArgumentException is rethrown
            // unwrapped; any other failure gives an empty list.
            Throwable cause = pE.getCause();
            if (cause != null && cause instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) cause;
            }
            return new ArrayList<>();
        }
    }

    public T findByServerId(final long pServerId) throws IllegalArgumentException {
        final Future<T> lFutureTask = getDatabase().queryWhereEqualsAsync(getTableName(), getColumns(), getKeyColumn(), String.valueOf(pServerId), new CursorMapper<T>() {
            @Override
            public T map(final Cursor pCursor) {
                // A missing row throws here and reaches the caller through the cause check below,
                // while other failures return null.
                if (!pCursor.moveToFirst()) {
                    throw new IllegalArgumentException("Could not find " + WFModelObject.class.getSimpleName() + " for pServerId: '" + pServerId + "'.");
                }

                return fromCursor(pCursor);
            }
        });

        try {
            return lFutureTask.get();
        } catch (Exception pE) {
            Throwable cause = pE.getCause();
            if (cause != null && cause instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) cause;
            }
            return null;
        }
    }

    public abstract String[] getColumns();

    public boolean getBoolean(final Cursor pCursor, final String pColumn) {
        // Any nonzero int reads as true.
        return pCursor.getInt(pCursor.getColumnIndex(pColumn)) != 0;
    }

    /**
     * Returns the date stored at the given column and table.
     */
    public Date getDate(final Cursor pCursor, final String pColumn) {
        return Iso8601Dates.parseDate(pCursor.getString(pCursor.getColumnIndex(pColumn)));
    }

    /**
     * Returns an int from a cursor.
     */
    public int getInt(final Cursor cursor, final String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    /**
     * Returns the long stored at the given column and table.
     */
    public long getLong(final Cursor pCursor, final String pColumn) {
        return pCursor.getLong(pCursor.getColumnIndex(pColumn));
    }

    public String getNullableString(final Cursor pCursor, final String pColumn) {
        String lValue = pCursor.getString(pCursor.getColumnIndex(pColumn));
        // A stored literal "null" string is treated as a missing value.
        if (lValue != null && lValue.equals("null")) return null;
        return lValue;
    }

    public DatabaseManager getDatabase() {
        return DatabaseManager.getInstance(dataHome);
    }

    public void init(final Context pContext, final String pDataFolderHandle) {
        dataHome = pDataFolderHandle;
        // A null handle is reported but still stored, so getDatabase is then called with null.
        if (dataHome == null) {
            ErrorReporter.getInstance().report(new IllegalArgumentException("Initialized database data home with null handle: " + this.getClass().getSimpleName()));
        }
    }

    abstract public String getKeyColumn();

    abstract public String getTableName();

    public abstract ContentValues toContentValues(final T pWfModelObject);

    /**
     * Returns a new modelObject from a cursor that is a cursor on this model objects table.
     *
     * @param pCursor the cursor to use to return a modelObject.  The cursor must be pointing to a row in the model objects table.
     * @return the modelObject represented by the cursor.
     */
    public abstract T fromCursor(final Cursor pCursor);

    /**
     * Precondition: the cursor already sits on its first row, as the callers' moveToFirst checks
     * ensure; the do-while reads that row before advancing.
     */
    public List<T> readList(Cursor pCursor) {
        List<T> lObjectList = new ArrayList<>(pCursor.getCount());
        do {
            lObjectList.add(fromCursor(pCursor));
        } while (pCursor.moveToNext());
        return lObjectList;
    }

    public String serializeMap(final Map<String, String> pCustomData) {
        // Null or empty maps are stored as null; entries are written key~value and joined by ~, so
        // {a=1, b=2} becomes "a~1~b~2", and keys and values must not contain ~ to read back
        // correctly.
        if (pCustomData == null || pCustomData.size() == 0) return null;

        StringBuilder lStringMap = new StringBuilder();
        final char SPLIT_CHAR = '~';
        boolean lFirstParameter = true;
        for (Map.Entry<String, String> lEntry : pCustomData.entrySet()) {
            if (!lFirstParameter) {
                lStringMap.append(SPLIT_CHAR);
            }
            lFirstParameter = false;

            lStringMap.append(lEntry.getKey()).append(SPLIT_CHAR).append(lEntry.getValue());
        }

        return lStringMap.toString();
    }

    public Map<String, String> deserializeMap(final String pStringMap) {
        if (pStringMap == null || pStringMap.length() == 0) return null;

        // The -1 limit keeps trailing empty fields, so "a~" reads as a mapped to an empty string;
        // an odd leftover field, as in "a~1~b", is dropped.
        String[] lKeyValues = pStringMap.split("~", -1);
        Map<String, String> lCustomData = new HashMap<>();
        for (int i = 0; i < lKeyValues.length - 1; i += 2) {
            lCustomData.put(lKeyValues[i], lKeyValues[i + 1]);
        }

        return lCustomData;
    }

    /**
     * Default does nothing; subclasses override it to add tables or columns for older versions.
     */
    public void onUpgrade(int pOldVersion, int pNewVersion) {
    }

    public String formatDate(final Date pDate) {
        return Iso8601Dates.formatDate(pDate);
    }

    public void trim(int pLimit) {
        getDatabase().deleteByPrimaryKeyAsync(getTableName(), pLimit);
    }

    /**
     * Removes the rows but keeps the table, whereas deleteAll drops the table itself.
     */
    public void clear() {
        getDatabase().deleteAllAsync(getTableName());
    }

    public void deleteByIds(List<Long> pIds) {
        getDatabase().deleteInAsync(getTableName(), getKeyColumn(), pIds);
    }

    public void deleteAll() {
        getDatabase().dropTableAsync(getTableName());
    }

    public String escape(final String pString) {
        if (pString == null) return null;

        return pString.replaceAll("[']", "\\'");
    }

}
