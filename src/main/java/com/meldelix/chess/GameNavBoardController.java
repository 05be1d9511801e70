package com.meldelix.chess;

import android.widget.RelativeLayout;

import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.chess.ui.gamenav.ChessGameNavFragment;

/**
 * Board host for the game navigation screen. It serves the move history it was constructed with.
 */
public class GameNavBoardController extends GameNavBoardHost {
    final GameMoveHistory gameController;
    final ChessGameNavFragment navFragment;

    public GameNavBoardController(ChessGameNavFragment navFragment, ChessGameFragment fragment, RelativeLayout root, GameMoveHistory gameController) {
        super(fragment, root);
        this.navFragment = navFragment;
        this.gameController = gameController;
    }

    @Override
    public GameMoveHistory getGameHistory() {
        return this.gameController;
    }
}
