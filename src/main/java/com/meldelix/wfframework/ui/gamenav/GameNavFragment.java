/*
 * A game fragment whose refreshViews and onGameLoaded overrides both do nothing.
 */
package com.meldelix.wfframework.ui.gamenav;

import com.meldelix.chess.BaseGameFragment;

public class GameNavFragment extends BaseGameFragment
{
    @Override
    public void refreshViews()
    {

    }

    @Override
    public void onGameLoaded()
    {

    }
}
