package com.meldelix.chess.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import com.meldelix.chess.ChessGameController;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ThreadMode;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFUser;

/** The game-list and game-create jobs, each through GameManager and the server client. */
@SuppressWarnings("unchecked")
public class GameListJobsTest extends GameListTestBase {

    /** A waiting search tops the list; the next searching player is paired into it, with me (its creator) as white. */
    @Test
    public void randomOpponentIsPairedIntoCreatorsGame() throws Exception {
        WFGame waiting = (WFGame) call(cb -> games().createRandomGame(cb));
        assertEquals(WFGameDisplayState.MATCHMAKING, waiting.getDisplayState());
        assertEquals(waiting.getGameId(), sections().get("your").get(0).getGameId());

        WFGame paired = (WFGame) asOther(cb -> client().createRandomGame(app, null, WFGameCreationType.Random, cb, ThreadMode.BackgroundThreadCallbackToUI));
        assertEquals(waiting.getGameId(), paired.getGameId());
        assertEquals(me.getUserId(), paired.getCreatedByUserId());
    }

    /** The user search's lookup by name, then a UserName game: mine to move first. */
    @Test
    public void newGameByUsername() throws Exception {
        WFUser found = (WFUser) call(cb -> ServiceRegistry.getUserCenter().getUserByName(other.getName(), cb));
        WFGame game = (WFGame) call(cb -> games().createGameOfType(found.getUserId(), cb, WFGameCreationType.UserName));

        assertEquals(other.getUserId(), game.getOpponentId());
        assertEquals(WFGameDisplayState.MOVE_USER, game.getDisplayState());
        assertEquals(game.getGameId(), sections().get("your").get(0).getGameId());
    }

    /** Nudging the opponent of a running game is accepted by the server and counted on the game. */
    @Test
    public void nudgeOpponent() throws Exception {
        WFGame game = (WFGame) call(cb -> games().createGameOfType(other.getUserId(), cb, WFGameCreationType.UserName));

        assertEquals("done", call(cb -> games().sendNudge(game, cb)));
        assertEquals(1, games().getGame(game.getGameId()).getNumNudgesSentSinceDisplayStateChange());
    }

    /** Opening a listed game makes it the current game. */
    @Test
    public void openGameMakesItCurrent() throws Exception {
        WFGame game = (WFGame) call(cb -> games().createGameOfType(other.getUserId(), cb, WFGameCreationType.UserName));

        GameSession session = (GameSession) call(cb -> games().loadGame(game.getGameId(), cb));
        assertNotNull(session);
        assertEquals(game.getGameId(), games().getCurrentGameId());
    }

    /** A hidden game leaves the list, also after the list is reloaded from the store. */
    @Test
    public void hiddenGameLeavesTheList() throws Exception {
        WFGame game = (WFGame) call(cb -> games().createGameOfType(other.getUserId(), cb, WFGameCreationType.UserName));

        games().hideGame(game.getGameId());
        assertTrue(sections().get("your").isEmpty());
        waitFor(() -> false);
        games().reloadAll();
        assertFalse(games().getGames().stream().anyMatch(g -> g.getGameId() == game.getGameId()));
    }

    /** A practice game is local (negative id, no server), against the computer, at the chosen level. */
    @Test
    public void practiceGameAgainstComputer() throws Exception {
        WFGame game = (WFGame) call(cb -> ((ChessGameController) games()).createPracticeGameWithDifficulty(cb, 3, false));

        assertTrue(game.getGameId() < 0);
        assertTrue(game.isPracticeModeCreateType());
        assertEquals(-1L, game.getOpponentId());
        assertEquals("3", games().getGame(game.getGameId()).getCustomData().get("practiceModeDifficulty"));
    }
}
