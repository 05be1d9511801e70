package com.meldelix.chess;

import android.content.res.Configuration;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class ConfigChangeRunnable implements Runnable {

    final Configuration configuration;
    final ChessGameFragment fragment;

    /**
     * @param fragment fragment that receives the configuration
     * @param configuration configuration to apply
     * @brief constructor for setting up the callback reference to the fragment
     */
    public ConfigChangeRunnable(final ChessGameFragment fragment, final Configuration configuration) {
        this.fragment = fragment;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        // Applies the configuration captured at construction, which may differ from the one
        // current when this runs.
        ChessGameFragment.dispatchConfigurationChanged(this.fragment, this.configuration);
    }
}
