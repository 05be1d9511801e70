package com.meldelix.chess;

import android.widget.RelativeLayout;

import com.meldelix.chess.ui.gamenav.ChessGameNavFragment;

/**
 * Board host for the game navigation screen. It serves the move history it was constructed with.
 */
public class GameNavBoardController extends GameNavBoardHost {
    final GameMoveHistory gameController;
    final ChessGameNavFragment navFragment;

    public GameNavBoardController(ChessGameNavFragment navFragment, GameBoardFragment fragment, RelativeLayout root, GameMoveHistory gameController) {
        super(fragment, root);
        this.navFragment = navFragment;
        this.gameController = gameController;
    }

    @Override
    public GameMoveHistory getSession() {
        // The presenter's constructor asks for the session before this field is set; until then the
        // presenter's own session, the game manager's current game, is the same history.
        return this.gameController != null ? this.gameController : (GameMoveHistory) this.session;
    }
}
