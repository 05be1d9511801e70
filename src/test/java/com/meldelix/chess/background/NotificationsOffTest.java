package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.meldelix.chess.ManagerLocator;

/** With notifications turned off in the options, a background sync still stores the game but posts nothing. */
public class NotificationsOffTest extends BackgroundTestBase {

    @Test
    public void notificationsTurnedOffInOptionsShowNothing() throws Exception {
        annPlaysBob();
        // The options screen's NotificationsEnabled switch writes this preference.
        ManagerLocator.getUserManager().getPreferences().setNotificationsEnabled(false);
        runSyncJob("Background");
        waitFor(() -> ManagerLocator.getGameManager().getGame(game) != null && ManagerLocator.getGameManager().getGame(game).isYourTurn());
        assertTrue(ManagerLocator.getGameManager().getGame(game).isYourTurn());
        assertEquals(0, notifications().size());
    }
}
