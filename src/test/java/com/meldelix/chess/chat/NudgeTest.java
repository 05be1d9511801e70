package com.meldelix.chess.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.datamodel.WFGame;

/** Nudging the opponent from the game list (GameListFragment.onGameOpened -> GameManager.sendNudge). */
public class NudgeTest extends ChatTestBase {

    private Object nudge(long gameId) throws InterruptedException {
        WFGame game = ServiceRegistry.getGameManager().getGame(gameId);
        Object[] box = new Object[1];
        ServiceRegistry.getGameManager().sendNudge(game, into(box));
        waitFor(() -> box[0] != null);
        return box[0];
    }

    @Test
    public void nudgeReachesTheOpponentsGame() throws Exception {
        long gameId = startGame();

        assertEquals("done", nudge(gameId));

        assertNotNull(bob.game(gameId).getAsJsonObject("game_data").get("nudged"));
        assertNotNull(ServiceRegistry.getGameManager().getGame(gameId).getNudgeTimestamp());
    }

    @Test
    public void nudgeOnAFinishedGameFailsAndStampsNothing() throws Exception {
        long gameId = startGame();
        assertEquals(200, bob.move(gameId, 0, 99, 0, 0, 0));

        assertEquals(ServiceErrorCode.UnexpectedFailure, nudge(gameId));
        assertNull(ServiceRegistry.getGameManager().getGame(gameId).getNudgeTimestamp());
    }
}
