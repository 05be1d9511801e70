/*
 * Background task that runs a game-manager sync with the service's poll type and then reports the
 * sync finished; if the sync throws, that report is skipped.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.appmodel.sync.WFSyncService;

public class SyncServiceTask extends BackgroundTask<Void, Void> {
	final WFSyncService syncService;

	public SyncServiceTask(WFSyncService syncService) {
		this.syncService = syncService;
	}

	@Override
	protected Void doInBackground(Void... param) {
		ManagerLocator.getGameManager().syncWithType(WFSyncService.getPollType(syncService), false);
		WFSyncService.onSyncFinished();
		return null;
	}
}
