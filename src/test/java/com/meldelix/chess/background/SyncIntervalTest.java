package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/** WFSyncService skips a background poll that comes within the user's interval; a forced sync always runs. */
public class SyncIntervalTest extends BackgroundTestBase {

    @Test
    public void backgroundPollWithinTheIntervalIsSkippedButForceSyncs() throws Exception {
        annPlaysBob();
        runSyncJob("Background");
        waitFor(() -> WFSyncService.getLastSyncTime() > 0 && !ManagerLocator.getGameManager().syncInProgress);
        long chat = bob.chat(game, "still there?");

        runSyncJob("Background");
        waitFor(() -> ManagerLocator.getChatManager().hasChatMessage(chat));
        assertFalse(ManagerLocator.getChatManager().hasChatMessage(chat));

        runSyncJob("Force");
        waitFor(() -> ManagerLocator.getChatManager().hasChatMessage(chat));
        assertTrue(ManagerLocator.getChatManager().hasChatMessage(chat));
    }
}
