/*
 * Game fragment subclass whose reloadGame and refreshGameState both return without doing anything.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.game.BaseGameFragment;

public class GameFragmentStub extends BaseGameFragment {
    @Override
    public void reloadGame() {

    }

    @Override
    public void refreshGameState() {

    }
}
