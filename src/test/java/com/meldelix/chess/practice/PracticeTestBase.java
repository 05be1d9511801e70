package com.meldelix.chess.practice;

import android.content.Intent;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import com.meldelix.chess.ChessGameController;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * A practice game as the create screen starts it: from the game list (which starts the ads), the
 * game is created at a level, made current, and the game entry screen opens with a plain intent
 * (GameListActivity.openGameScreen).
 */
public abstract class PracticeTestBase extends GameScreenTestBase {
    protected WFGame game;

    protected GameBoardFragment openPractice(int level) throws InterruptedException {
        signInAsGuest();
        openGameList();
        game = (WFGame) await(box -> ((ChessGameController) ServiceRegistry.getGameCenter()).createPracticeGameWithDifficulty(into(box), level, false));
        await(box -> ServiceRegistry.getGameController().makeGameCurrent(game.getGameId(), into(box)));
        FragmentActivity screen = Robolectric.buildActivity(ChessGameActivity.class, new Intent(app, ChessGameActivity.class)).setup().get();
        waitFor(() -> false);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameBoardFragment) {
                surfaceArrives(((GameBoardFragment) f).gameController.getBoardView());
                return (GameBoardFragment) f;
            }
        }
        throw new AssertionError("no board on " + screen.getSupportFragmentManager().getFragments());
    }

    /** I play e2-e4 by touch and confirm it in the prompt. */
    protected static void playE4(GameBoardFragment screen) throws InterruptedException {
        tap(screen.gameController.getBoardView(), 4, 2, true);
        tap(screen.gameController.getBoardView(), 4, 4, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
    }

    /** The moves of the current (practice) game. */
    protected static List<WFMove> moves() {
        return ServiceRegistry.getGameManager().getCurrentGame().getMoves();
    }
}
