package com.meldelix.chess;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class DatabaseManager2 implements DatabaseManager.ErrorListener
{
	private static final String TAG = DatabaseManager2.class.getSimpleName();

	private String databaseHandle;
	protected Context context;

	protected DatabaseManager getDatabase()
	{
		return DatabaseManager.getInstance(this.databaseHandle);
	}

	protected DatabaseInitializer createInitializer(String handle)
	{
		return new DatabaseInitializer(handle);
	}

	/**
	 * Must run before clearUserData or getPreferences, since context is set only here.
	 */
	public void initialize(Context context_, String handle, String databaseName, int version)
	{
		context = context_.getApplicationContext();

		this.databaseHandle = handle;

		// A null handle is only logged, and setup continues with it.
		if (handle == null)
		{
			IllegalArgumentException ex = new IllegalArgumentException("Initialized database data home with null handle: " + this.getClass().getSimpleName());
			Crashlytics.logException(ex);
		}

		DatabaseManager dbm = DatabaseManager.create(handle, context_.getApplicationContext(), databaseName, version, createInitializer(handle));
		// The listener is attached before open() so errors during opening reach Crashlytics.
		dbm.setErrorListener(this);

		// The stores are initialised before open(), with the same handle as the database.
		initTables(context_.getApplicationContext(), handle);

		// From the UI thread the open runs on the database executor, so the stores' create and
		// upgrade work, which waits on the executor, runs inline there instead of deadlocking.
		dbm.openAsync();
	}

	/**
	 * Opens the app's database: the game type is its handle. The version is the one the app's
	 * database is created at.
	 */
	public void init(Context context_, String databaseName, String gameType, String gwfServerUrl, String zapiServerUrl)
	{
		initialize(context_, gameType, databaseName, 192);
		// Both server clients read the game type and the two base URLs from the config store.
		ManagerLocator.getApiClient().configure(context_, gameType, gwfServerUrl, zapiServerUrl);
		ManagerLocator.getRemoteService().initialize(context_, gameType, gwfServerUrl, zapiServerUrl);
		ManagerLocator.getPrivacyManager().register();
	}

	/**
	 * Drops and recreates every table and clears the stored user, then reports on the callback.
	 */
	public void resetDatabase(ServiceCallback<Void> callback)
	{
		try
		{
			resumeTables();
			suspendTables();
			clearUserData();
		}
		catch (Exception e)
		{
			onError(e);
			callback.onError(ErrorCode.UnexpectedFailure, e.getMessage());
			return;
		}
		callback.onComplete(null);
	}

	protected void initTables(Context context, String handle)
	{
		ManagerLocator.getGameDataStore().init(context, handle);
		ManagerLocator.getChatDataStore().init(context, handle);
		ManagerLocator.getMoveDataStore().init(context, handle);
		ManagerLocator.getUserDataStore().init(context, handle);
		ManagerLocator.getInventoryDataStore().init(context, handle);
		ManagerLocator.getLeaderboardDataStore().init(context, handle);
	}

	public void clearUserData()
	{
		// Resets the stored user id and preferences, then clears the in-memory caches. No tables
		// are dropped here.
		ServiceLocator.getSettings().setLong("CurrentUserId", -1L);
		WFUserPreferences prefs = new WFUserPreferences(this.context);
		prefs.clear();
		unloadTables();
	}

	/**
	 * The runnable runs in a transaction on the database registered under databaseHandle.
	 */
	public void runOnDatabase(Runnable runnable)
	{
		getDatabase().runInTransaction(runnable);
	}

	/** The sync callbacks' name for runOnDatabase. */
	public void post(Runnable runnable)
	{
		runOnDatabase(runnable);
	}

	/** The user preferences, which hold the app's settings from the server (lapser badging). */
	public WFUserPreferences getConfig()
	{
		return getPreferences();
	}

	public void unloadTables()
	{
		ManagerLocator.getUserDataStore().clearCache();
		ManagerLocator.getMoveDataStore().clearCache();
		ManagerLocator.getChatDataStore().clearCache();
		ManagerLocator.getGameDataStore().clearCache();
		ManagerLocator.getInventoryDataStore().clearCache();
		ManagerLocator.getLeaderboardDataStore().clearCache();
	}

	/**
	 * Only the move, game and chat caches are cleared. User, inventory and leaderboard caches
	 * stay.
	 */
	public void refreshTables()
	{
		ManagerLocator.getMoveDataStore().clearCache();
		ManagerLocator.getGameDataStore().clearCache();
		ManagerLocator.getChatDataStore().clearCache();
	}

	public WFUserPreferences getPreferences()
	{
		// Returns a new preferences wrapper on each call.
		return new WFUserPreferences(this.context);
	}

	/**
	 * Calls createTables on all six stores, in a fixed order.
	 */
	public void suspendTables()
	{
		ManagerLocator.getGameDataStore().createTables();
		ManagerLocator.getMoveDataStore().createTables();
		ManagerLocator.getUserDataStore().createTables();
		ManagerLocator.getChatDataStore().createTables();
		ManagerLocator.getInventoryDataStore().createTables();
		ManagerLocator.getLeaderboardDataStore().createTables();
	}

	/**
	 * Calls dropTables on all six stores, in the same order as suspendTables.
	 */
	public void resumeTables()
	{
		ManagerLocator.getGameDataStore().dropTables();
		ManagerLocator.getMoveDataStore().dropTables();
		ManagerLocator.getUserDataStore().dropTables();
		ManagerLocator.getChatDataStore().dropTables();
		ManagerLocator.getInventoryDataStore().dropTables();
		ManagerLocator.getLeaderboardDataStore().dropTables();
	}

	/**
	 * Every store gets the same version pair.
	 */
	public void notifyTables(int oldVersion, int currentVersion)
	{
		ManagerLocator.getGameDataStore().upgradeTables(oldVersion, currentVersion);
		ManagerLocator.getMoveDataStore().upgradeTables(oldVersion, currentVersion);
		ManagerLocator.getUserDataStore().upgradeTables(oldVersion, currentVersion);
		ManagerLocator.getChatDataStore().upgradeTables(oldVersion, currentVersion);
		ManagerLocator.getInventoryDataStore().upgradeTables(oldVersion, currentVersion);
		ManagerLocator.getLeaderboardDataStore().upgradeTables(oldVersion, currentVersion);
	}

	@Override
	public void onError(Exception ex)
	{
		// Errors are only logged and never rethrown.
		Crashlytics.logException(ex);
	}
}
