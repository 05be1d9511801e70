/*
 * Callback that receives the Graveyard passed to onResized.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.view.Graveyard;

public interface GraveyardResizeListener {
    void onResized(Graveyard graveyard);
}
