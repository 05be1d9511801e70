/*
 * Receives engine options and shows them in a new practice-mode options dialog through the game
 * fragment; engine errors are ignored.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

import java.util.List;

public class PracticeModeCallback implements OptionsListener {
    final ChessGameFragment fragment;

    public PracticeModeCallback(ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptions(List<UciOption> options) {
        // This local shadows the field, so this.fragment below still means the game fragment.
        PracticeModeOptionsDialogFragment fragment = new PracticeModeOptionsDialogFragment();
        fragment.setOptions(options);

        this.fragment.showDialogFragment(fragment);
    }

    @Override
    public void onError(EngineError e) {}
}
