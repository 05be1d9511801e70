/*
 * Abstract base for stores that keep one model type T in a single table through DatabaseManager.
 * Subclasses supply the table name, the columns, the primary-key column and the mapping between
 * rows and ContentValues. This class builds UPDATE statements, reads typed cursor columns and
 * turns query results into objects through the CursorMapper callbacks. init must run first,
 * because every database call looks up the DatabaseManager instance from the handle it stores.
 * Writes are queued asynchronously, while getByServerId and getAll block on the returned future.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.crashlytics.android.Crashlytics;
import com.meldelix.wfframework.datamodel.WFModelObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public abstract class BaseDataStore<T extends WFModelObject> {

    private static final String TAG = BaseDataStore.class.getSimpleName();

    /**
     * Set by init and null until then; getDatabase passes it to DatabaseManager.getInstance
     * unchanged.
     */
    private String dbHandle;

    protected BaseDataStore() {

    }

    protected DatabaseManager getDatabase() {
        return DatabaseManager.getInstance(dbHandle);
    }

    /**
     * Builds a parameterized UPDATE of the given columns for rows where whereColumn equals
     * whereValue, then queues it. An empty map queues nothing. Column names go into the SQL text,
     * while values are bound. Example: {code=1}, "pk", "7" on chat_messages gives "UPDATE
     * chat_messages SET code = ? WHERE pk = ? " with arguments ["1", "7"].
     */
    protected void updateWhereColumn(Map<String, String> data, String whereColumn, String whereValue) {
        if (data.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        String arguments[] = new String[data.size() + 1]; // +1 for the WHERE value
        sb.append("UPDATE ");
        sb.append(getTableName());
        sb.append(" SET ");
        int index = 0;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (index > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append(" = ?");
            // Arguments are filled in the same entrySet order that writes the placeholders, so
            // each value lines up with its column.
            arguments[index] = entry.getValue();
            index++;
        }

        sb.append(" WHERE ").append(whereColumn);
        sb.append(" = ? ");
        // The WHERE value always takes the last slot, matching the last placeholder.
        arguments[arguments.length - 1] = whereValue;

        getDatabase().executeSqlWithArgsAsync(sb.toString(), arguments);
    }

    /**
     * Works like updateWhereColumn but matches on getPrimaryKeyColumn, with the key's decimal
     * string as the last argument.
     */
    protected void updateByPrimaryKey(Map<String, String> data, long primaryKey) {
        if (data.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        String arguments[] = new String[data.size() + 1]; // +1 for pk
        sb.append("UPDATE ");
        sb.append(getTableName());
        sb.append(" SET ");
        int index = 0;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (index > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append(" = ?");
            arguments[index] = entry.getValue();
            index++;
        }

        sb.append(" WHERE ").append(getPrimaryKeyColumn());
        sb.append(" = ? ");
        arguments[arguments.length - 1] = String.valueOf(primaryKey);

        getDatabase().executeSqlWithArgsAsync(sb.toString(), arguments);
    }

    protected String formatDate(Date date) {
        return Iso8601Dates.formatDate(date);
    }

    protected String escapeQuotes(String str) {
        return (str != null ? str.replaceAll("[']", "\\'") : null);
    }

    /**
     * Parses a string formatted with key value pairs such as "a~b~c~d" into a map where
     * a=b and c=d.
     *
     * @param str String to parse
     * @return A Map<String, String> object.  Null if the string is null or empty.
     */
    protected Map<String, String> parseMap(String str) {
        Map<String, String> data = null;

        if (str != null && str.length() != 0) {
            String tokens[] = str.split("~", -1);
            data = new HashMap<>();
            String key;
            String value;
            // A trailing key with no value is dropped, so "a~b~c" gives only a=b. split keeps
            // trailing empty tokens, so "a~" gives a="". A repeated key keeps its last value.
            for (int i = 0; i < tokens.length - 1; i+=2) {
                key = tokens[i];
                value = tokens[i + 1];
                data.put(key, value);
            }
        }

        return data;
    }

    /**
     * Serializes a map into a string where keys and values are delimited by '~'.
     *
     * @param map Map to serialize
     * @return Formatted string.  Null if there are no mapped values.
     */
    protected String serializeMap(Map<String, String> map) {
        String str = null;

        if (map != null && map.size() != 0) {
            StringBuilder sb = new StringBuilder();

            boolean first = true;

            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!first) {
                    sb.append('~');
                }
                // Keys and values are joined by '~' and so are the pairs, so {a=b, c=d} gives
                // "a~b~c~d" in the map's iteration order. A key or value that contains '~' will
                // not split back into the same pairs in parseMap, and a null value is written as
                // the text "null".
                sb.append(entry.getKey()).append('~');
                sb.append(entry.getValue());
                first = false;
            }

            str = sb.toString();
        }

        return str;
    }

    protected String getStringColumn(Cursor cursor, String columnName) {
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        // A stored text of exactly "null" is returned as null; any other value, including a real
        // SQL NULL, passes through.
        return (value != null && value.equals("null") ? null : value);
    }

    protected int getIntColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    protected Date getDateColumn(Cursor cursor, String columnName) {
        return Iso8601Dates.parseDate(cursor.getString(cursor.getColumnIndex(columnName)));
    }

    protected long getLongColumn(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    protected boolean getBooleanColumn(Cursor cursor, String columnName) {
        // Any nonzero integer counts as true.
        return (cursor.getInt(cursor.getColumnIndex(columnName)) != 0);
    }

    /**
     * Reads from the current row onward with do/while, so the cursor must already sit on a valid
     * row. The callbacks call moveToFirst before this and handle the empty case themselves.
     */
    protected List<T> readList(Cursor cur) {
        List<T> list = new ArrayList<>(cur.getCount());
        do {
            list.add(readRow(cur));
        } while (cur.moveToNext());
        return list;
    }

    protected abstract ContentValues toContentValues(T object);

    /**
     * Maps the cursor's current row to one object; readList and ModelByServerIdCallback call it.
     */
    protected abstract T readRow(Cursor cursor);

    protected abstract String getTableName();

    protected abstract String[] getColumns();

    protected abstract String getPrimaryKeyColumn();

    /**
     * A null handle is reported to Crashlytics as a non-fatal exception instead of being thrown,
     * so the store is still initialised with it.
     */
    public void init(Context context, String dbHandle) {
        this.dbHandle = dbHandle;
        if (this.dbHandle == null) {
            Crashlytics.logException(new IllegalArgumentException(
                    "Initialized database data home with null handle: " +
                            this.getClass().getSimpleName()));
        }
    }

    public void save(T object) {
        ContentValues cv = toContentValues(object);
        // The insert is queued asynchronously, and the object is handed the insert's result
        // through setFuturePrimaryKey rather than a key known at this point.
        object.setFuturePrimaryKey(getDatabase().insertAsync(getTableName(), cv));
    }

    public T getByServerId(long serverId) {
        // Matches on getPrimaryKeyColumn, which ChatMessageStore maps to its server-id column.
        Future<?> f = getDatabase().queryWhereEqualsAsync(getTableName(),
                getColumns(), getPrimaryKeyColumn(), String.valueOf(serverId),
                new ModelByServerIdCallback(this, serverId));

        T obj;
        try {
            // Blocks the calling thread until the query completes.
            obj = (T) f.get();
        } catch (Exception e) {
            obj = null;

            // An IllegalArgumentException cause, such as the one ModelByServerIdCallback throws
            // when no row matches, is rethrown to the caller; any other failure returns null.
            Throwable cause = e.getCause();
            if (cause != null && cause instanceof IllegalArgumentException) {
                throw (IllegalArgumentException)cause;
            }
        }
        return obj;
    }

    public List<T> getAll() {
        Future<List<T>> f = getDatabase().queryAllAsync(getTableName(),
                getColumns(), new ModelListCallback(this));

        List<T> allList;
        try {
            allList = f.get();
        } catch (Exception e) {
            Throwable cause = e.getCause();
            if (cause != null && cause instanceof IllegalArgumentException) {
                throw (IllegalArgumentException)cause;
            }
            // Other failures fall back to an empty list, so a failed query looks the same as an
            // empty table.
            allList = new ArrayList<>();
        }
        return allList;
    }

    public void deleteById(int id) {
        getDatabase().deleteByPrimaryKeyAsync(getTableName(), id);
    }

    public void clearTable() {
        getDatabase().deleteAllAsync(getTableName());
    }

    public void dropTable() {
        getDatabase().dropTable(getTableName());
    }

    /**
     * Empty hook; subclasses override it to create or change their table when the database version
     * rises.
     */
    public void onUpgrade(int oldVersion, int newVersion) {

    }
}
