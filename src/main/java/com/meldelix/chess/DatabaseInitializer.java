/*
 * Maps database lifecycle events onto table operations of ManagerLocator's data home. A create
 * runs the open tasks. An upgrade runs either the upgrade tasks and then the open tasks, or
 * migrate.
 */
package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;

public class DatabaseInitializer implements DatabaseManager.LifecycleListener
{
	private String handle_=null;

	public DatabaseInitializer(String handle)
	{
		this.handle_ = handle;
		// A null handle is only reported to Crashlytics; construction continues.
		if (handle == null)
		{
			IllegalArgumentException ex = new IllegalArgumentException("Initialized database initializer with null handle: " + this.getClass().getSimpleName());
			Crashlytics.logException(ex);
		}
	}

	@Override
	public void onCreate()
	{
		runOpenTasks();
	}

	@Override
	public void onUpgrade(int oldVersion, int newVersion)
	{
		// Only a rise to exactly version 100 takes this branch, e.g. 99 to 100; 100 to 101, or 150
		// down to 100, goes to migrate.
		if (oldVersion < newVersion && newVersion == 100)
		{
			runUpgradeTasks();
			runOpenTasks();
		}
		else
		{
			migrate(oldVersion, newVersion);
		}
	}

	@Override
	public void onOpen() { }

	protected void migrate(int oldVersion, int newVersion)
	{
		ManagerLocator.getDataHome().notifyTables(oldVersion, newVersion);
	}

	protected void runOpenTasks()
	{
		ManagerLocator.getDataHome().suspendTables();
	}

	protected void runUpgradeTasks()
	{
		ManagerLocator.getDataHome().resumeTables();
	}
}
