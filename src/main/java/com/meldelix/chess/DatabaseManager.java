/*
 * Wraps one Android SQLite database per registered handle and offers table, column, index, write
 * and query operations that each report success, a count or a row id instead of throwing. A static
 * registry maps handle names to managers, and one static single-thread executor is shared by all
 * of them. Each public async method checks ThreadUtils.isCallingOnUiThread(): when true, it
 * submits the work to the executor and returns that Future; otherwise it runs the work at once on
 * the caller's thread and wraps the result in an ImmediateFuture. Writes go through
 * beginTransaction, markTransactionSuccessful and endTransaction, which act on the database field
 * only when transactionsEnabled is set. The database field is filled by open() or by the
 * OpenHelper callbacks, and it must be set before any operation is called.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meldelix.core.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * create() builds and registers a manager and its helper, and open() or openAsync() then fills the
 * database field. Every read and write method dereferences that field directly, so none of them
 * can be called before a database has been assigned.
 */
public class DatabaseManager {
    /**
     * Log tag used by every Log.e call in this class, always paired with the manager's database
     * name as the message.
     */
    public static final String TAG = "tv";

    /**
     * Receives exceptions that the write and schema methods catch. These methods log the
     * exception, pass it here when a listener is set, and then return a failure value.
     */
    public interface ErrorListener {
       void onError(final Exception ex);
    }
    
    /** 
     * Supported column data types.
     */
    public static enum DataType {
        /**
         * Mapped to a NUMERIC column in sqlite.
         */
        Int,
        /**
         * Mapped to a NUMERIC column in sqlite.
         */
        Bool,
        /**
         * Mapped to a REAL column in sqlite.
         */
        Double,
        /**
         * Mapped to a TEXT column in sqlite.
         */
        Date,
        /**
         * Mapped to a TEXT column in sqlite.
         */
        String,
        /**
         * Mapped to a BLOB column in sqlite.
         */
        Data,
        /**
         * Mapped to a NUMERIC column in sqlite.
         */
        Long
    }

    /**
     * Receives the create/open/upgrade events of the underlying database.
     */
    public interface LifecycleListener {
        /** Called when the database is created for the first time. */
        void onCreate();
        /**
         * Called when the database has been opened.
         */
        void onOpen();
        /**
         * Called when the database needs to be upgraded, providing the
         * previous and new database version codes.
         */
        void onUpgrade(int oldVersion, int newVersion);
    }            


    /**
     * Bridges SQLiteOpenHelper callbacks to a LifecycleListener. Each callback first stores the
     * SQLiteDatabase it was given into the manager, so listener code can call the manager's
     * methods while the helper is still opening the database.
     */
    public static class OpenHelper extends SQLiteOpenHelper {
        public final DatabaseManager manager;
        public final LifecycleListener listener;
        public OpenHelper(final Context context, final String name, final int version, final DatabaseManager manager, final LifecycleListener listener) {
	        super(context, name, null, version);
	        this.manager = manager;
	        this.listener = listener;
	    }
	
	    @Override
	    public void onCreate(final SQLiteDatabase db) {
	        // The database must be assigned before the listener runs, because onCreate code such
	        // as createTable or addColumnWithDefault executes against manager.database; without
	        // this the field could still be null on first open.
	        assignDatabase(manager, db);
	        listener.onCreate();
	    }
	
	    @Override
	    public void onOpen(final SQLiteDatabase db) {
	        assignDatabase(manager, db);
	        listener.onOpen();
	    }
	
	    @Override
	    public void onUpgrade(
	        final SQLiteDatabase db,
	        final int oldVersion,
	        final int newVersion
	    ) {
	        // Assigned here too, so that upgrade code that adds or drops columns through the
	        // manager acts on the database being upgraded.
	        assignDatabase(manager, db);
	        listener.onUpgrade(oldVersion, newVersion);
	    }
	}
	
	public final Context context;
	public final String name;
    public final int version;
    /**
     * Set by open(), by setDatabase through the helper callbacks, and cleared by closeDatabase().
     * A null value makes the transaction helpers do nothing, and makes the query methods throw
     * NullPointerException.
     */
    public SQLiteDatabase database;
    public ErrorListener errorListener;
    /**
     * Created by initHelper using the manager's name as the database file name and its version as
     * the schema version. open() reads it through getWritableDatabase().
     */
    public OpenHelper helper;
    /**
     * When false, beginTransaction, markTransactionSuccessful and endTransaction do nothing. Each
     * statement then commits on its own, and a failure part way through runTransaction or
     * executeInTransaction is not rolled back.
     */
    public boolean transactionsEnabled = true;

    /**
     * Keyed by the handle name passed to create(), which can differ from the database file name.
     * Reads and writes go through the static synchronized methods create and getInstance.
     */
    public static Map<String, DatabaseManager> instances =
            new HashMap<String, DatabaseManager>();
    /**
     * Created lazily by the first create() call and shared by every manager. Because it has a
     * single thread, work submitted from the UI thread runs in submission order across all
     * databases. An async call made on the UI thread before any create() would find it null.
     */
    public static ExecutorService executor = null;

    public DatabaseManager(
            final Context context,
            final String name,
            final int version) {
        // The application context is kept rather than the one passed in, so the manager and its
        // OpenHelper do not hold a reference to a shorter-lived component.
        this.context = context.getApplicationContext();
        this.name = name;
        this.version = version;
    }

    /**
     * Returns null for a handle that was never registered through create(). A null handle throws
     * IllegalStateException instead, with a message asking whether initialization ran.
     */
    public static synchronized DatabaseManager getInstance(final String name) {
        if (name == null) {
            throw new IllegalStateException("Invalid database handle - was the AppModel initialized?");
        }
        return instances.get(name);
    }

    /**
     * Registers a new manager under name, using dbName as the file and dbVersion as the schema
     * version. The database is not opened here; the listener's callbacks first fire when open() or
     * openAsync() reaches getWritableDatabase.
     */
    public static synchronized DatabaseManager create(final String name, final Context context,
            final String dbName, final int dbVersion,
            final LifecycleListener listener) {
        // A handle can be registered once: a second create("main", ...) throws even when dbName
        // differs, and nothing in the class removes entries.
        if (instances.containsKey(name)) {
            throw new IllegalArgumentException(
                    "Attempt to initialize a database that has already been initialized");
        }
        DatabaseManager databaseManager =
                new DatabaseManager(context, dbName, dbVersion);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        instances.put(name, databaseManager);
        // Passes the application context already stored by the constructor, so the helper receives
        // the same context as the manager.
        databaseManager.initHelper(databaseManager.context, listener);
        return databaseManager;
    }

    public void initHelper(final Context context, final LifecycleListener listener) {
        helper = new OpenHelper(context, name, version, this, listener);
    }

    public void setErrorListener(final ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Delegates with null arguments, so executeSqlWithArgs uses the one-argument execSQL form.
     */
    public synchronized Future<Boolean> executeSqlAsync(final String sql) {
        return executeSqlWithArgsAsync(sql, null);
    }

    /**
     * On the UI thread, the method returns right after submitting, and the statement runs later on
     * the executor. Off the UI thread, the statement has already finished by the time the Future
     * is returned, and the monitor is held while it runs.
     */
    public synchronized Future<Boolean> executeSqlWithArgsAsync(
        final String sql,
        final String[] args
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeExecuteSqlWithArgs(DatabaseManager.this, sql, args);
                }
            });
        } else {
            // Errors are caught inside executeSqlWithArgs, so this Future holds false rather than
            // an exception on SQL failure.
            return new ImmediateFuture<Boolean>(executeSqlWithArgs(sql, args));
        }
    }

    /**
     * The Future holds the new row id, or 0 when insert caught an exception.
     */
    public synchronized Future<Integer> insertAsync(
        final String table,
        final ContentValues values
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Integer>() {
                public Integer call() throws Exception {
                    return insert(table, values);
                }
            });
        } else {
            return new ImmediateFuture<Integer>(insert(table, values));
        }
    }

    /**
     * Updates every row of the table, since updateAll passes no where clause. The Future holds the
     * affected row count, or -1 on failure.
     */
    public synchronized Future<Integer>updateAsync(
        final String table,
        final ContentValues values
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Integer>() {
                public Integer call() throws Exception {
                    return updateAll(table, values);
                }
            });
        } else {
            return new ImmediateFuture<Integer>(updateAll(table, values));
        }
    }

    /**
     * Targets the single row whose pk column equals id. The count is -1 when the update throws.
     */
    public synchronized Future<Integer> updateByIdAsync(final String table,
            final long id, final ContentValues values) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Integer>() {
                public Integer call() throws Exception {
                    return updateById(table, id, values);
                }
            });
        } else {
            return new ImmediateFuture<Integer>(updateById(table, id, values));
        }
    }

    /**
     * Removes all rows but keeps the table and its schema. The Future holds false when the DELETE
     * failed.
     */
    public synchronized Future<Boolean> deleteAllAsync(final String table) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return deleteAll(table);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(deleteAll(table));
        }
    }

    /**
     * The list contents are written into the SQL text, not bound as arguments; see deleteIn.
     */
    public synchronized Future<Boolean> deleteInAsync(final String table,
            final String column, final List<?> values) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeDeleteIn(DatabaseManager.this, table, column, values);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(deleteIn(table, column, values));
        }
    }

    /**
     * Uses the pk column that createTable defines, so this works for tables built by that method.
     * The int key is widened to long for deleteByColumnAsync.
     */
    public synchronized Future<Boolean> deleteByPrimaryKeyAsync(
        final String table,
        final int primaryKey
    ) {
        return deleteByColumnAsync(table, "pk", primaryKey);
    }

    public synchronized Future<Boolean> deleteByColumnAsync(final String table,
            final String column, final long value) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeDeleteByColumn(DatabaseManager.this, table, column, value);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(
                deleteByColumn(table, column, value)
            );
        }
    }

    /**
     * The null check runs before any thread decision, so a missing runnable throws at the call
     * site even on the UI thread rather than inside the Future.
     */
    public synchronized Future<Boolean> runTransactionAsync(
        final ThrowingRunnable runnable
    ) {
        if (runnable == null) {
            throw new IllegalArgumentException("callable must not be null");
        }
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeRunTransaction(DatabaseManager.this, runnable);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(runTransaction(runnable));
        }
    }

    /**
     * Passes a null default, so the column is added without a DEFAULT clause.
     */
    public synchronized Future<Boolean> addColumnAsync(
        final String column,
        final String table,
        final DataType dataType,
        final boolean indexed
    ) {
        return addColumnWithDefaultAsync(column, table, dataType, indexed, null);
    }

    /**
     * The ColumnType form of addColumnAsync: each ColumnType constant maps to the DataType of the
     * same name.
     */
    public synchronized Future<Boolean> addColumn(
        final String column,
        final String table,
        final ColumnType columnType,
        final boolean indexed
    ) {
        // Java's Enum.valueOf throws IllegalArgumentException when the ColumnType constant has no
        // same-named DataType, so the two enums must keep matching names.
        return addColumnAsync(column, table, DataType.valueOf(columnType.name()), indexed);
    }

    /**
     * The boolean covers both the ALTER TABLE and, when indexed is true, the index creation; see
     * addColumnWithDefault.
     */
    public synchronized Future<Boolean> addColumnWithDefaultAsync(
        final String column,
        final String table,
        final DataType dataType,
        final boolean indexed,
        final String defaultValue
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeAddColumn(DatabaseManager.this, column, table, dataType, indexed, defaultValue);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(addColumnWithDefault(column, table, dataType, indexed, defaultValue));
        }
    }

    /**
     * The Future holds false both for a missing column and for any error reading the table, such
     * as the table not existing.
     */
    public synchronized Future<Boolean> hasColumnAsync(final String column,
            final String table) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeHasColumn(DatabaseManager.this, column, table);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(hasColumn(column, table));
        }
    }
    /**
     * The index name is the two column names and the table name joined, then "Index"; see
     * createCompositeIndex for a worked statement.
     */
    public synchronized Future<Boolean> createCompositeIndexAsync(
        final String column1,
        final String column2,
        final String table,
        final boolean enforceUnique
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeCreateCompositeIndex(
                            DatabaseManager.this, column1, column2, table, enforceUnique);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(
                createCompositeIndex(column1, column2, table, enforceUnique));
        }
    }

    /**
     * Runs ALTER TABLE ... DROP column without a transaction. SQLite rejects the statement for
     * some columns, and that rejection is reported as false.
     */
    public synchronized Future<Boolean> dropColumnAsync(final String column,
            final String table) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeDropColumn(DatabaseManager.this, column, table);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(dropColumn(column, table));
        }
    }

    public synchronized Future<Boolean> dropTableAsync(final String table) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeDropTable(DatabaseManager.this, table);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(dropTable(table));
        }
    }

    /**
     * Creates a table with only an autoincrement pk column. Other columns are added afterwards
     * with addColumnWithDefault.
     */
    public synchronized Future<Boolean> createTableAsync(final String table) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return invokeCreateTable(DatabaseManager.this, table);
                }
            });
        } else {
            return new ImmediateFuture<Boolean>(createTable(table));
        }
    }

    /**
     * Opening from the UI thread is deferred to the executor with no Future to wait on. Since the
     * executor is single-threaded, any operation submitted after this call runs after the open.
     */
    public synchronized void openAsync() {
        if (ThreadUtils.isCallingOnUiThread()) {
            executor.submit(new Runnable() {
                public void run() {
                    open(DatabaseManager.this);
                }
            });
        } else {
            open();
        }
    }

    /**
     * On the UI thread the close is queued behind earlier submitted work, so pending operations
     * still see an open database.
     */
    public synchronized void close() {
        if (ThreadUtils.isCallingOnUiThread()) {
            executor.submit(new Runnable() {
                public void run() {
                    closeDatabase(DatabaseManager.this);
                }
            });
        } else {
            closeDatabase();
        }
    }

    /**
     * Not synchronized, unlike the other entry points; executeInTransaction itself is
     * synchronized, so the monitor is taken on whichever thread runs the work.
     */
    public void runInTransaction(final Runnable runnable) {
        if (ThreadUtils.isCallingOnUiThread()) {
            executor.submit(new Runnable() {
                public void run() {
                    invokeExecuteInTransaction(DatabaseManager.this, runnable);
                }
            });
        } else {
            executeInTransaction(runnable);
        }
    }

    /**
     * Builds an AND of equality tests, one per entry in whereColumns, bound positionally to
     * whereValues; see queryWhereAllCursor. The mapper must extract everything it needs, because
     * the cursor is closed as soon as map returns.
     */
    public <T> Future<T> queryAllColumnsAsync(
        final String table,
        final String[] columns,
        final String[] whereColumns,
        final String[] whereValues,
        final String orderBy,
        final CursorMapper<T> mapper
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<T>() {
                public T call() throws Exception {
                    final Cursor cursor = invokeQueryWhereAllCursor(
                        DatabaseManager.this,
                        table,
                        columns,
                        whereColumns,
                        whereValues,
                        orderBy
                    );
                    // Closing in finally releases the cursor even when the mapper throws. On the
                    // executor, that exception reaches the caller as an ExecutionException from
                    // Future.get.
                    try {
                        return mapper.map(cursor);
                    } finally {
                        cursor.close();
                    }
                }
            });
        } else {
            final Cursor cursor =
                    queryWhereAllCursor(
                            table, columns, whereColumns, whereValues, orderBy);
            try {
                return new ImmediateFuture<T>(mapper.map(cursor));
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * where uses ? placeholders that are bound from args in order. For example, where "a=? AND
     * b>?" with args {"x","3"}.
     */
    public <T> Future<T> queryWhereArgsAsync(
        final String table,
        final String[] columns, 
        final String where, 
        final String[] args,
        final CursorMapper<T> mapper
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<T>() {
                public T call() throws Exception {
                    final Cursor cursor = invokeQueryWhereArgsCursor(
                        DatabaseManager.this,
                        table,
                        columns,
                        where,
                        args
                    );
                    try {
                        return mapper.map(cursor);
                    } finally {
                        cursor.close();
                    }
                }
            });
        } else {
            final Cursor cursor =
                queryWhereArgsCursor(table, columns, where, args);
            try {
                return new ImmediateFuture<T>(mapper.map(cursor));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Filters on a single column equal to value, bound as a ? argument, and sorts by orderBy. A
     * null orderBy leaves the row order to SQLite.
     */
    public <T> Future<T> queryColumnOrderedAsync(
        final String table,
        final String[] columns,
        final String column,
        final String value,
        final String orderBy,
        final CursorMapper<T> mapper
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<T>() {
                public T call() throws Exception {
                    final Cursor cursor = invokeQueryColumnOrderedCursor(
                        DatabaseManager.this,
                        table,
                        columns,
                        column,
                        value,
                        orderBy
                    );
                    try {
                        return mapper.map(cursor);
                    } finally {
                        cursor.close();
                    }
                }
            });
        } else {
            final Cursor cursor =
                    queryColumnOrderedCursor(
                            table, columns, column, value, orderBy);
            try {
                return new ImmediateFuture<T>(mapper.map(cursor));
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * Same as queryColumnOrderedAsync with no ordering; both reach queryColumnOrderedCursor.
     */
    public <T> Future<T> queryWhereEqualsAsync(
        final String table,
        final String[] columns,
        final String column,
        final String value,
        final CursorMapper<T> mapper
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<T>() {
                public T call() throws Exception {
                    final Cursor cursor = invokeQueryColumnEqualsCursor(
                        DatabaseManager.this,
                        table,
                        columns,
                        column,
                        value
                    );
                    try {
                        return mapper.map(cursor);
                    } finally {
                        cursor.close();
                    }
                }
            });
        } else {
            final Cursor cursor =
                queryColumnEqualsCursor(table, columns, column, value);
            try {
                return new ImmediateFuture<T>(mapper.map(cursor));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * selection is passed as literal SQL with no bound arguments, so any values in it must be
     * written into the string by the caller.
     */
    public <T> Future<T> queryWhereAsync(
        final String table,
        final String[] columns,
        final String selection,
        final CursorMapper<T> mapper
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<T>() {
                public T call() throws Exception {
                    final Cursor cursor = invokeQueryWhereCursor(
                        DatabaseManager.this,
                        table,
                        columns,
                        selection
                    );
                    try {
                        return mapper.map(cursor);
                    } finally {
                        cursor.close();
                    }
                }
            });
        } else {
            final Cursor cursor = queryWhereCursor(table, columns, selection);
            try {
                return new ImmediateFuture<T>(mapper.map(cursor));
            } finally {
                cursor.close();
            }
        }
    }

    /** The queryWhereAsync form the stores call. */
    public <T> Future<T> queryWhere(
        final String table,
        final String[] columns,
        final String selection,
        final CursorMapper<T> mapper
    ) {
        return queryWhereAsync(table, columns, selection, mapper);
    }

    /**
     * Returns every row of the table with the given columns; a null columns array selects all of
     * them.
     */
    public <T> Future<T> queryAllAsync(
        final String table,
        final String[] columns,
        final CursorMapper<T> mapper
    ) {
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<T>() {
                public T call() throws Exception {
                    final Cursor cursor =
                        invokeQueryCursor(DatabaseManager.this, table, columns);
                    try {
                        return mapper.map(cursor);
                    } finally {
                        cursor.close();
                    }
                }
            });
        } else {
            final Cursor cursor = queryCursor(table, columns);
            try {
                return new ImmediateFuture<T>(mapper.map(cursor));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Perform a raw SQL query against the database,
     * and mapping the returned Cursor instance to a
     * return type T.  Since this API avoids the security
     * guarantees afforded by the compiled SQL-like interface,
     * only allow use of this method if you cannot use the
     * available APIs.
     * @param sql The SQL query to run.  Any argument substitution is
     * the responsibility of the caller.  No safety guarantees are
     * made about the SQL string you provide.
     */
    public <T> Future<T> rawQuery(
            final String sql,
            final CursorMapper<T> mapper) {
        // Unlike the write methods, a failing query is not swallowed: rawCursor throws
        // IllegalArgumentException, either directly or through the Future.
        if (ThreadUtils.isCallingOnUiThread()) {
            return executor.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    final Cursor cursor = invokeRawCursor(DatabaseManager.this, sql);
                    try {
                        return mapper.map(cursor);
                    } finally {
                        cursor.close();
                    }
                }
            });
        } else {
            final Cursor cursor = rawCursor(sql);
            try {
                return new ImmediateFuture<T>(mapper.map(cursor));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Runs one statement inside a transaction and reports true only when execSQL returned
     * normally. On failure, markTransactionSuccessful is skipped, so the transaction ends without
     * being marked successful and SQLite rolls the statement back.
     */
    public boolean executeSqlWithArgs(final String sql, final String [] args) {
        boolean result = false;
        try {
            beginTransaction();
            if (args == null) {
                database.execSQL(sql);
            } else {
                database.execSQL(sql, args);
            }
            markTransactionSuccessful();
            result = true;
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
        } finally {
            // Ending in finally closes the transaction on both paths. Otherwise a failed statement
            // would leave the database inside an open transaction, and later writes would join it.
            endTransaction();
        }
        return result;
    }

    /**
     * Returns the row id from insertOrThrow, narrowed to int. For example, a new row with id 17
     * returns 17. Any exception leaves insertedId at its initial 0.
     */
    public int insert(final String table, final ContentValues values) {
        int insertedId = 0;
        try {
            beginTransaction();
            insertedId = (int)database.insertOrThrow(table, null, values);
            markTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
        } finally {
            endTransaction();
        }
        return insertedId;
    }

    /**
     * Starts from -1 so that a caller can tell a failure apart from an update that matched 0 rows.
     */
    public int updateAll(final String table, final ContentValues values) {
        int updatedCount = -1;
        try {
            beginTransaction();
            updatedCount = database.update(table, values, null, null);
            markTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
        } finally {
            endTransaction();
        }
        return updatedCount;
    }

    /**
     * Builds the where clause from the numeric id; for example, id 42 gives " pk = 42". On failure
     * the exception is only logged, without reaching errorListener, and -1 is returned.
     */
    public int updateById(final String table, final long id, final ContentValues values) {
        int updatedCount = -1;
        try {
            beginTransaction();
            updatedCount = database.update(table, values, " pk = " + id, null);
            markTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
        } finally {
            endTransaction();
        }
        return updatedCount;
    }

    /**
     * For example, table "moves" executes "DELETE FROM moves". result starts true and turns false
     * only in the catch block.
     */
    public synchronized boolean deleteAll(final String table) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DELETE FROM ").append(table);
        boolean result = true;
        try {
            beginTransaction();
            database.execSQL(buffer.toString());
            markTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            result = false;
        } finally {
            endTransaction();
        }
        return result;
    }

    /**
     * The joined values go straight into the statement text. For example, table t, column c and a
     * join result of 1,2 produce "DELETE FROM t WHERE c IN (1,2)". Any exception returns false
     * with no log entry and no errorListener call.
     */
    public boolean deleteIn(final String table, final String column,
            final List<?> values) {
        String delete = String.format("DELETE FROM %s WHERE %s IN (%s)", 
            table, column, HashUtils.join(values, ","));
        try {
            beginTransaction();
            database.execSQL(delete);
            markTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            endTransaction();
        }
    }

    /**
     * For example, ("games", "pk", 7) executes "DELETE FROM games WHERE pk = 7". The finally block
     * ends the transaction before either return value is delivered.
     */
    public boolean deleteByColumn(final String table, final String column,
            final long value) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DELETE FROM ").append(table).append(" ")
              .append("WHERE ").append(column).append(" = ").append(value);
        try {
            beginTransaction();
            database.execSQL(buffer.toString());
            markTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            return false;
        } finally {
            endTransaction();
        }
        return true;
    }

    /**
     * Everything the runnable writes through this manager joins one transaction. An exception from
     * it skips markTransactionSuccessful, so all of those writes are rolled back and false is
     * returned.
     */
    public boolean runTransaction(final ThrowingRunnable runnable) {
        try {
            beginTransaction();
            runnable.run();
            markTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            return false;
        } finally {
            endTransaction();
        }
        return true;
    }

    /**
     * Android's SQLiteDatabase transactions nest, so a write method called inside runTransaction
     * joins the outer transaction. An inner failure then rolls back the whole outer one.
     */
    public void beginTransaction() {
        if (transactionsEnabled) {
            if (database != null) {
                database.beginTransaction();
            }
        }
    }
    public void markTransactionSuccessful() {
        if (transactionsEnabled) {
            if (database != null) {
                database.setTransactionSuccessful();
            }
        }
    }

    /**
     * Checks inTransaction so that it does nothing when beginTransaction did nothing, for example
     * because database was null. Failures while ending are logged and reported, and they turn the
     * result false instead of propagating.
     */
    public boolean endTransaction() {
        boolean result = false;
        try {
            if (transactionsEnabled) {
                if ((database != null)
                        && (database.inTransaction())) {
                    database.endTransaction();
                }
            }
            result = true;
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
        }
        return result;
    }

    /**
     * Exceptions from the runnable are logged and reported but not rethrown, and the caller gets
     * no success flag; runTransaction is the form that returns one.
     */
    public synchronized void executeInTransaction(final Runnable runnable) {
        beginTransaction();
        try {
            runnable.run();
            markTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "transaction runnable failed", ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
        } finally {
            endTransaction();
        }
    }

    // Static accessors used by the anonymous callables and runnables above.

    public static boolean invokeDeleteByColumn(DatabaseManager dm, String table,
            String column, long value) {
        return dm.deleteByColumn(table, column, value);
    }

    public static boolean invokeExecuteSqlWithArgs(DatabaseManager dm,
                                                        String sql, String[] args) {
        return dm.executeSqlWithArgs(sql, args);
    }

    public static boolean invokeRunTransaction(DatabaseManager dm,
            ThrowingRunnable callable) {
        return dm.runTransaction(callable);
    }

    public static Cursor invokeRawCursor(DatabaseManager dm, final String sql) {
        return dm.rawCursor(sql);
    }

    public static Cursor invokeQueryCursor(DatabaseManager dm,
            final String table, final String[] columns) {
        return dm.queryCursor(table, columns);
    }

    public static Cursor invokeQueryWhereCursor(DatabaseManager dm,
            final String table, final String[] columns,
            final String selection) {
        return dm.queryWhereCursor(table, columns, selection);
    }

    public static Cursor invokeQueryWhereArgsCursor(DatabaseManager dm,
            final String table, final String[] columns, final String where,
            final String[] args) {
        return dm.queryWhereArgsCursor(table, columns, where, args);
    }

    public static Cursor invokeQueryColumnEqualsCursor(DatabaseManager dm,
            final String table, final String[] columns,
            final String column, final String value) {
        return dm.queryColumnEqualsCursor(table, columns, column, value);
    }

    public static Cursor invokeQueryColumnOrderedCursor(
        DatabaseManager dm,
        final String table,
        final String columns[],
        final String column,
        final String value,
        final String orderBy
    ) {
        return dm.queryColumnOrderedCursor(table, columns, column, value, orderBy);
    }

    public static boolean invokeDeleteIn(DatabaseManager dm,
            final String table, final String column, final List values) {
        return dm.deleteIn(table, column, values);
    }

    public static Cursor invokeQueryWhereAllCursor(
        DatabaseManager dm,
        final String table,
        final String[] columns,
        final String[] whereColumns,
        final String[] whereValues,
        final String orderBy
    ) {
        return dm.queryWhereAllCursor(table, columns, whereColumns, whereValues, orderBy);
    }

    public static void invokeExecuteInTransaction(DatabaseManager dm,
            final Runnable runnable) {
        dm.executeInTransaction(runnable);
    }

    public static void open(DatabaseManager dm) {
        dm.open();
    }

    public static void closeDatabase(DatabaseManager dm) {
        dm.closeDatabase();
    }

    public static boolean invokeCreateCompositeIndex(
        DatabaseManager dm,
        final String column1,
        final String column2,
        final String table,
        final boolean enforceUnique
    ) {
        return dm.createCompositeIndex(column1, column2, table, enforceUnique);
    }

    public static boolean invokeHasColumn(DatabaseManager dm,
            final String column, final String table) {
        return dm.hasColumn(column, table);
    }

    public static boolean invokeAddColumn(
        final DatabaseManager dm,
        final String column,
        final String table,
        final DataType dataType,
        final boolean indexed,
        final String defaultValue
    ) {
        return dm.addColumnWithDefault(column, table, dataType, indexed, defaultValue);
    }

    public static boolean invokeDropColumn(DatabaseManager dm,
            final String column, final String table) {
        return dm.dropColumn(column, table);
    }

    public static boolean invokeDropTable(DatabaseManager dm,
            final String table) {
        return dm.dropTable(table);
    }

    public static boolean invokeCreateTable(DatabaseManager dm,
            final String table) {
        return dm.createTable(table);
    }


    /**
     * Static entry the OpenHelper callbacks use to set the field through the synchronized
     * setDatabase.
     */
    public static void assignDatabase(final DatabaseManager manager,
            final SQLiteDatabase database) {
        manager.setDatabase(database);
    }


    public synchronized void setDatabase(final SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * A thin pass-through to SQLiteDatabase.query with where and args as given and no grouping or
     * ordering.
     */
    public Cursor queryWhereArgsCursor(final String table, final String[] columns,
        final String where, final String[] args)
    {
        return database.query(table, columns, where, args, null, null, null);
    }

    public Cursor queryColumnEqualsCursor(final String table,
            final String[] columns, final String column, final String value) {
        return queryColumnOrderedCursor(table, columns, column, value, null);
    }

    public Cursor queryColumnOrderedCursor(
        final String table,
        final String[] columns,
        final String column,
        final String value,
        final String orderBy
    ) {
        // The value is always bound as a single ? argument. For example, column "color" and value
        // "white" query with "color=?" and {"white"}.
        return queryOrderedCursor(table, columns, column + "=?", new String[] {value}, orderBy);
    }

    /**
     * Despite the parameter name, whereColumn is a full selection string, and its placeholders are
     * bound from whereValues in order.
     */
    public Cursor queryOrderedCursor(
        final String table,
        final String[] columns,
        final String whereColumn,
        final String[] whereValues,
        final String orderBy
    ) {
        return database.query(table, columns, whereColumn, whereValues, null, null, orderBy);
    }

    public Cursor queryWhereCursor(final String table, final String[] columns,
            final String selection) {
        return database.query(table, columns, selection, null, null, null, null);
    }

    public Cursor queryCursor(final String table, final String[] columns) {
        return database.query(table, columns, null, null, null, null, null);
    }

    /**
     * The empty argument array means the SQL must contain no ? placeholders. The SQL text is
     * included in the thrown exception's message.
     */
    public Cursor rawCursor(final String sql) {
        try {
            return database.rawQuery(sql, new String[0]);
        } catch (Exception e) {
            Log.e(TAG, name, e);
            throw new IllegalArgumentException("Could not create cursor for sql: " + sql, e);
        }
    }

    public Cursor queryWhereAllCursor(
        final String table,
        final String[] columns,
        final String[] whereColumns,
        final String[] whereValues,
        final String orderBy
    ) {
        // For example, whereColumns {"a","b"} joined by TextUtils.join gives "a" + "=? AND " +
        // "b", and the trailing "=?" completes it to "a=? AND b=?". whereValues must supply one
        // value per column in the same order.
        String whereClause = TextUtils.join("=? AND ", whereColumns) + "=?";
        return database.query(table, columns, whereClause, whereValues, null, null, orderBy);
    }

    /**
     * Does nothing if a database is already assigned and open, so repeated calls are harmless.
     * getWritableDatabase creates or upgrades the file as needed and runs the OpenHelper
     * callbacks, which assign the field as well.
     */
    public void open() {
        if (database == null || !database.isOpen()) {
            try {
                database = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                // On failure, the method only gathers diagnostics and always ends by throwing. The
                // message lists free space, the state of the parent directory, and whether the
                // database file exists and can be read and written.
                File file = context.getDatabasePath(name);
                if (file == null) {
                    throw new SQLiteException("Error opening database: We have no idea where to put the file.");
                }

                StringBuilder details = new StringBuilder();

                File filesDir = context.getFilesDir();
                if (filesDir != null) {
                    // Creates the files directory if it is missing, so StorageInfo has an existing
                    // directory to measure for the available-space line.
                    if (!filesDir.exists()) {
                        filesDir.mkdir();
                    }

                    details.append("Available space: " + StorageInfo.get().describe(filesDir) + "\n");
                } else {
                    details.append("Reference file came back null, therefore we cannot output the available space");
                }

                File parentDir = file.getParentFile();
                if (parentDir == null) {
                    details.append("The database file has no parent.\n");
                } else {
                    if (!parentDir.exists()) {
                        details.append("The database directory does not exist.\n");
                    }
                    if (!parentDir.isDirectory()) {
                        details.append("The database directory is not a directory.\n");
                    }
                    if (!parentDir.canRead()) {
                        details.append("The database directory cannot be read.\n");
                    }
                    if (!parentDir.canWrite()) {
                        details.append("The database directory cannot be written.\n");
                    }
                }
                if (!file.exists()) {
                    details.append("The database file does not exist.\n");
                }
                if (!file.canRead()) {
                    details.append("The database file cannot be read.\n");
                }
                if (!file.canWrite()) {
                    details.append("The database file cannot be written.\n");
                }
                // Thrown as a new SQLiteException whose message is the collected details; the
                // exception caught from getWritableDatabase is not attached to it.
                throw new SQLiteException(details.toString());
            }
        }
    }

    /**
     * Resetting the field to null after close makes a later open() reopen through the helper, and
     * makes the transaction helpers do nothing meanwhile.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Builds the index name from the column name, the table name and "Index". For example, column
     * "score" on table "games" gives "CREATE INDEX scoregamesIndex ON games (score)". The
     * statement fails if that index name already exists.
     */
    public boolean updateColumnToIndex(final String column, final String table) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("CREATE INDEX ")
              .append(column).append(table).append("Index")
              .append(" ON ").append(table)
              .append(" (").append(column).append(')');
        boolean result = true;
        try {
            database.execSQL(buffer.toString());
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            result = false;
        }
        return result;
    }

    public boolean createCompositeIndex(final String columnName1,
            final String columnName2, final String tableName,
            final boolean enforceUnique) {
        StringBuilder buffer = new StringBuilder();
        // For example, ("white", "black", "games", true) gives "CREATE UNIQUE INDEX
        // whiteblackgamesIndex ON games (white,black)". When enforceUnique is false, an empty
        // string takes the place of UNIQUE, which leaves two spaces that SQLite accepts.
        buffer.append("CREATE ")
              .append((enforceUnique) ? "UNIQUE" : "")
              .append(" INDEX ")
              .append(columnName1).append(columnName2).append(tableName)
              .append("Index")
              .append(" ON ").append(tableName)
              .append(" (").append(columnName1).append(',')
              .append(columnName2).append(')');
        boolean result = true;
        try {
            database.execSQL(buffer.toString());
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            result = false;
        }
        return result;
    }

    /**
     * Reads the column names of the table through a query that returns at most one row, so the
     * check works even on an empty table. A missing table or any other error returns false.
     */
    public boolean hasColumn(final String column, final String table) {
        boolean result = true;
        Cursor c = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("SELECT * ").append("FROM ").append(table)
                 .append(" LIMIT 0,1");
            c = database.rawQuery(query.toString(), null);
            int index = c.getColumnIndex(column);
            // Cursor.getColumnIndex returns -1 when the result has no column with that name.
            if (index == -1) {
                result = false;
            }
        } catch (Exception ex) { 
            result = false; 
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Runs outside any transaction, unlike the row-level writes, so it is applied immediately and
     * cannot be rolled back by runTransaction.
     */
    public boolean dropColumn(final String column, final String table) {
        boolean result = true;
        try {
            String deleteColumn = "ALTER TABLE " + table + 
                                 " DROP " + column;
            database.execSQL(deleteColumn);
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            result = false;
        }
        return result;
    }

    /**
     * Fails, and returns false, if the table does not exist, since the statement has no IF EXISTS.
     */
    public boolean dropTable(final String table) {
        boolean result = true;
        try {
            String command = "DROP TABLE " + table;
            database.execSQL(command);
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            result = false;
        }
        return result;
    }

    public boolean createTable(final String table) {
        boolean result = true;
        try {
            // For example, table "games" gives "CREATE TABLE games(pk INTEGER PRIMARY KEY
            // AUTOINCREMENT)". That pk column is the one updateById and deleteByPrimaryKeyAsync
            // rely on.
            String sql = "CREATE TABLE " + table + "(pk INTEGER PRIMARY KEY AUTOINCREMENT)";
            database.execSQL(sql);
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            result = false;
        }

        return result;
    }
    
    /**
     * The type mapping runs before the try block, so a null dataType throws from the switch
     * instead of returning false.
     */
    public boolean addColumnWithDefault(
        final String column,
        final String table,
        final DataType dataType,
        final boolean indexed,
        final String defaultValue
    ) {
        String strDataType;
        switch (dataType) {
            case Bool: {
                strDataType = "NUMERIC";
                break;
            }
            case Date: {
                strDataType = "TEXT";
                break;
            }
            case Double: {
                strDataType = "REAL";
                break;
            }
            case Int: {
                strDataType = "NUMERIC";
                break;
            }
            case Long: {
                strDataType = "NUMERIC";
                break;
            }
            case String: {
                strDataType = "TEXT";
                break;
            }
            case Data: {
                strDataType = "BLOB";
                break;
            }
            default: {
                throw new IllegalArgumentException("Unsupported database pDataType: " + dataType);
            }
        }

        boolean result = true;
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append("ALTER TABLE ")
                  .append(table)
                  .append(" ADD ")
                  .append(column)
                  .append(' ')
                  .append(strDataType);

            // The default is appended verbatim after DEFAULT, so a text default must carry its own
            // SQL quotes. For example, "'none'" gives "ALTER TABLE t ADD c TEXT DEFAULT 'none'",
            // while "0" gives a numeric default.
            if (defaultValue != null) {
                buffer.append(" DEFAULT " + defaultValue);
            }

            database.execSQL(buffer.toString());
        } catch (Exception ex) {
            Log.e(TAG, name, ex);
            if (errorListener != null) {
                errorListener.onError(ex);
            }
            result = false;
        }
        // Short-circuit evaluation skips index creation when the ALTER failed. When the ALTER
        // succeeds and indexed is true, the result is whatever updateColumnToIndex returns;
        // otherwise it is the ALTER's own result.
        return result && (!indexed || updateColumnToIndex(column, table));
    }

    @Override
    public String toString() {
        // For example, a manager for "games.db" at version 2 prints "DatabaseManager for
        // games.db:2".
        return "DatabaseManager for " + name + ":" + version;
    }
}
