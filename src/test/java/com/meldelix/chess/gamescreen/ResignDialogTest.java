package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.meldelix.chess.GameOverDialogs;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

/** I resign from the board after my first move; the server stores it and the loss dialog shows (not held back). */
public class ResignDialogTest extends GameScreenTestBase {

    @Test
    public void resigningShowsTheLossDialog() throws Exception {
        long gameId = startGameAgainstOpponent();
        resignAfterMyFirstMove(gameId);

        assertEquals(WFMove.MetaMoveResign, moves(gameId).get(1).getAsJsonObject().get("from_x").getAsInt());
        assertEquals(WFGame.WFGameDisplayState.RESIGNED_USER, ServiceRegistry.getGameManager().getGame(gameId).getDisplayState());
        assertNotNull("the loss dialog", GameOverDialogs.currentDialog);
        assertTrue(GameOverDialogs.currentDialog.isShowing());
    }
}
